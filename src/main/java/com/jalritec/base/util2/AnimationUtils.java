package com.jalritec.base.util2;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 *动画帮助类
 */
public final class AnimationUtils {

    /**
     * 旋转动画
     * @param fromDegrees 起始角度
     * @param toDegrees 结束角度
     * @param pivotXType 旋转中心X的类型
     * @param pivotXValue 旋转中心X
     * @param pivotYType 旋转中心Y的类型
     * @param pivotYValue 旋转中心Y
     * @param duration 动画时长
     * @param appearListener 动画监听，可为null
     * @return 返回旋转动画
     */
    public static RotateAnimation createRotateAnimation(float fromDegrees,
                                                        float toDegrees,
                                                        int pivotXType,
                                                        float pivotXValue,
                                                        int pivotYType,
                                                        float pivotYValue,
                                                        long duration,
                                                        Animation.AnimationListener appearListener){
        // Pivot types are Animation constants; with RELATIVE_TO_SELF and 0.5f on both axes the
        // view rotates around its centre. Duration is in milliseconds.
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
        rotate.setDuration(duration);
        // A null listener is skipped, so a new animation simply has no listener.
        if (appearListener != null){
            rotate.setAnimationListener(appearListener);
        }
        return  rotate;
    }
}
