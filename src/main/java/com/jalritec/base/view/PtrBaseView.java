/*
 * Pull-to-refresh frame whose own header shows an arrow, a spinning image and a tip text;
 * subclasses add the content view. It registers itself as the frame's UI handler, so the frame's
 * callbacks drive the header: reset and prepare show the arrow, crossing the refresh offset while
 * touching flips the arrow and swaps the tip, refresh begin spins the loading image, and
 * completion hides both images with a success tip. The three rotations are built once in
 * initConfig and reused.
 */
package com.jalritec.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalritec.base.R;
import com.jalritec.base.util2.AnimationUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 *下拉刷新控件基类
 */
public abstract class PtrBaseView extends PtrFrameLayout implements PtrUIHandler {

    /**************下拉刷新View****************/
    private View headerView;//header布局
    private TextView tipsView;//刷新文本
    private ImageView arrowView;//箭头按钮
    private ImageView loadingView;//加载图片

    /**************动画*******************/
    private RotateAnimation flipUpAnimation;//箭头从0度翻转到-180度
    private RotateAnimation flipDownAnimation;//箭头从-180度翻转回0度
    private RotateAnimation loadingAnimation;//加载图片从0度旋转到360度

    private Context context;

    public PtrBaseView(Context context) {
        this(context,null);
    }

    public PtrBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Header views must be inflated before initConfig installs the header and builds the
     * animations used on them.
     */
    public PtrBaseView(Context context, AttributeSet attrs, int styleId) {
        super(context, attrs, styleId);
        this.context = context;
        initViews();
        initConfig();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Inflated with no parent; setHeaderView later attaches it to the frame.
        headerView = LayoutInflater.from(context).inflate(R.layout.header_ptr, null);
        tipsView = (TextView) headerView.findViewById(R.id.tv_refresh_tips);
        arrowView = (ImageView) headerView.findViewById(R.id.iv_arrow);
        loadingView = (ImageView) headerView.findViewById(R.id.iv_loading);
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        setHeaderView(headerView);

        // Without this registration none of the onUI callbacks below would run.
        addPtrUIHandler(this);
        setResistance(1.7f);//手指移动位置和header移动位置的比例
        setRatioOfHeaderHeightToRefresh(1.2f);//header移动几个header布局高度松手刷新
        setDurationToClose(200);//从刷新位置回到header高度位置花费的时间
        // Time in ms for the header to close after a refresh.
        setDurationToCloseHeader(1000);
        setPullToRefresh(false);//下拉到位时不立即刷新，松手后刷新
        setKeepHeaderWhenRefresh(true);//刷新时保持header一直在屏幕上
        disableWhenHorizontalMove(true);//当水平滑动自动禁止并允许其内的listView进行滑动

        // Spins around its own centre, 500 ms per turn, repeating without end until cleared.
        loadingAnimation = AnimationUtils.createRotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                500,
                null
        );
        loadingAnimation.setRepeatMode(-1);
        loadingAnimation.setRepeatCount(Animation.INFINITE);

        flipUpAnimation = AnimationUtils.createRotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                200,
                null
        );
        // Keeps the arrow at -180 degrees after the flip ends, so it stays turned until flipped
        // back or cleared.
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = AnimationUtils.createRotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                200,
                null
        );
        flipDownAnimation.setFillAfter(true);
    }


    /**
     * 显示下拉刷新状态
     */
    private void showPullDownState(){
        // Clearing the kept rotation returns the arrow to 0 degrees before it is shown again.
        arrowView.clearAnimation();
        arrowView.setVisibility(VISIBLE);

        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);

        tipsView.setText("下拉刷新");
    }

    /**
     * 隐藏箭头
     */
    private void hideArrow(){
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout layout, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // The library derives this from header height times the 1.2 ratio, e.g. a 100 px header
        // gives 120 px.
        int offset = layout.getOffsetToRefresh();//刷新偏移量

        final int lastPosY = indicator.getLastPosY();//上次偏移位置Y
        final int currentPosY = indicator.getCurrentPosY();//当前移动偏移位置Y

        // Only a move that crosses the offset acts, e.g. offset 120, last 118, current 125 flips
        // the arrow up; moves on the same side change nothing.
        if (currentPosY < offset && lastPosY >= offset){
            //回到刷新高度以下
            if (isUnderTouch && status == PTR_STATUS_PREPARE){
                arrowView.clearAnimation();
                arrowView.startAnimation(flipDownAnimation);
                tipsView.setText("下拉刷新");
            }
        }else if (currentPosY > offset && lastPosY <= offset){
            //超过刷新高度
            if (isUnderTouch && status == PTR_STATUS_PREPARE){
                arrowView.clearAnimation();
                arrowView.startAnimation(flipUpAnimation);
                tipsView.setText("释放刷新");
            }
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        //加载中状态
        hideArrow();
        loadingView.setVisibility(VISIBLE);

        // Clearing first restarts the spin from 0 degrees.
        loadingView.clearAnimation();
        loadingView.startAnimation(loadingAnimation);

        tipsView.setText("正在刷新");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        //加载完成
        hideArrow();
        // The spinner stops and the success tip stays until reset or prepare restores the pull
        // state.
        loadingView.setVisibility(GONE);
        loadingView.clearAnimation();

        tipsView.setText("刷新成功");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showPullDownState();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        showPullDownState();
    }
}
