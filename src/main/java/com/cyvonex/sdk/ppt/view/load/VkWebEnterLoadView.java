/*
 * A RelativeLayout that inflates the PPT loading layout into itself and drives a looping Lottie
 * animation above a tip text. showEnterLoading and hiddenEnterLoading switch visibility and start
 * or stop the animation together. setContainerType moves the animation up or down. Detaching from
 * the window stops the animation and drops its listeners.
 */
package com.cyvonex.sdk.ppt.view.load;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvonex.sdk.ppt.R;

import app.common2.DisplayUtils2;

/**
 * ppt加载view
 */
public class VkWebEnterLoadView extends RelativeLayout implements VkIWebEnterLoadView {

    /**
     * 加载动画View
     */
    private LottieAnimationView mLottieLoading;

    /**
     * 加载提示文字
     */
    private TextView mTvLoadTips;

    /**
     * 上下文
     */
    private Context context;

    public VkWebEnterLoadView(Context context) {
        super(context);
        // Each constructor stores the context before init(), because init inflates with it and
        // setContainerType later converts dp with it.
        this.context = context;
        init();
    }

    public VkWebEnterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VkWebEnterLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Passing this as the root puts the layout's children directly under this RelativeLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.vk_web_ppt_loading_layout,
                this);
        mTvLoadTips = findViewById(R.id.tv_loading_tips);
        mLottieLoading = findViewById(R.id.lottie_view_loading);
        initDionAnim();
    }

    /**
     * 初始化动画
     */
    private void initDionAnim() {
        // REVERSE with INFINITE plays the animation forward, then backward, and repeats until
        // cancelled; images used by the JSON are read from the named assets folder.
        mLottieLoading.setRepeatMode(ValueAnimator.REVERSE);
        mLottieLoading.setRepeatCount(ValueAnimator.INFINITE);
        mLottieLoading.setImageAssetsFolder("vk_web_ppt_lottie_loader");
        mLottieLoading.setAnimation("vk_web_ppt_lottie_loader.json");
    }


    @Override
    public void hiddenEnterLoading() {
        if (mLottieLoading != null)
            mLottieLoading.cancelAnimation();
        this.setVisibility(GONE);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onDetachedFromWindow() {
        // Stops playback and removes every listener so the detached view gets no more animation
        // callbacks.
        if (null != mLottieLoading) {
            mLottieLoading.cancelAnimation();
            mLottieLoading.clearAnimation();
            mLottieLoading.removeAllAnimatorListeners();
            mLottieLoading.removeAllUpdateListeners();
            mLottieLoading.removeAllLottieOnCompositionLoadedListener();
        }
        if (null != mTvLoadTips)
            mTvLoadTips.setText("");

        super.onDetachedFromWindow();
    }

    /**
     * 设置在指定容器中显示状态
     *
     * @param containerType 容器类型
     */
    public void setContainerType(String containerType) {
        // The cast requires the animation view's parent in the layout to be a LinearLayout, and
        // containerType must be non-null; "1" gives a top margin of 147 dp, any other value 260
        // dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLottieLoading.getLayoutParams();
        params.topMargin = ((containerType.equals("1")) ? DisplayUtils2.dpToPx(this.context,
                147) : DisplayUtils2.dpToPx(this.context, 260));
        mLottieLoading.setLayoutParams(params);
    }

    @Override
    public void showEnterLoading() {
        this.setVisibility(VISIBLE);
        // Playback starts only when not already running, so repeated calls don't restart the
        // animation from its first frame.
        if (null != mLottieLoading && !mLottieLoading.isAnimating()) {
            mLottieLoading.playAnimation();
        }
    }
}
