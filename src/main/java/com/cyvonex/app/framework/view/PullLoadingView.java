/*
 * Shows a pull-down refresh indicator from an inflated layout, playing one scale animation on a
 * red image and another on a green image together. startAnim and stopAnim set the flag that
 * isAnimPlaying reports. Nothing checks the flag before starting, so calling startAnim twice
 * starts both animations again.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvonex.app.framework.R;

/**
 * description：下拉刷新动画自定义 <br>
 */

public class PullLoadingView extends FrameLayout {

    private ImageView mRedImage;
    private ImageView mGreenImage;
    private boolean isAnimPlaying = false;
    private Animation mRedAnimation;
    private Animation mGreenAnimation;

    public PullLoadingView(Context context) {
        super(context);
        // inflate attaches the layout to this frame, which is why the findViewById calls below can
        // find both images.
        inflate(context, R.layout.lib_framework_layout_pull_loading, this);

        // Both animations are loaded once here and reused on every startAnim.
        mRedAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_red);
        mGreenAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_green);

        mRedImage = findViewById(R.id.img_red);
        mGreenImage = findViewById(R.id.img_green);
    }

    private void setAnimPlaying(boolean animPlaying) {
        isAnimPlaying = animPlaying;
    }

    public boolean isAnimPlaying(){
        return isAnimPlaying;
    }

    public void startAnim() {
        mRedImage.startAnimation(mRedAnimation);
        mGreenImage.startAnimation(mGreenAnimation);
        setAnimPlaying(true);
    }

    /**
     * Clearing the animations returns both images to their unanimated state.
     */
    public void stopAnim() {
        mRedImage.clearAnimation();
        mGreenImage.clearAnimation();
        setAnimPlaying(false);
    }
}
