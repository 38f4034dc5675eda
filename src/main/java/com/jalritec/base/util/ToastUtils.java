/*
 * Shows a short toast with a custom text layout, placed at the bottom centre just above the bottom
 * bar.
 */
package com.jalritec.base.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.jalritec.base.R;

import org.xutils.common.util.DensityUtil;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        // A null context, null text or empty text shows nothing.
        if (null == context || null == text || "".equals(text)) {
            return;
        }
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.toast_normal, null);
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setView(textView);
        // The y offset is the bottom bar height plus 10 dp. For example, a 50 dp bar at density 2
        // gives 100 + 20 = 120 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.dp_bottom_bar_height) + DensityUtil.dip2px(10));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
