/*
 * Shows one PPT page in a zoomable PhotoView, with loading and error overlays on top. The view
 * starts out loading, and a repeating ValueAnimator cycles the loading text through one, two and
 * three dots. setImage and showErrorAndSetReloadListener end the loading state by stripping and
 * cancelling the animator. isLoadingShowing stops showLoading from stacking update listeners and
 * lets the animation resume when the view is reattached.
 */
package com.cyvonex.app.ppt.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvonex.app.ppt.R;

import uk.co.senab.photoview.PhotoView;

public class PPTImageView extends RelativeLayout {

    private TextView tv;

    private RelativeLayout loadingLayout;

    private View errorLayout;

    private View reloadLayout;

    private ValueAnimator valueAnimator;

    private PhotoView mPhotoView;

    private boolean isLoadingShowing = false;

    public PPTImageView(Context context) {
        super(context);
        initialize(context);
    }

    private void hideError() {
        errorLayout.setVisibility(GONE);
    }

    /**
     * Listeners are removed as well as cancelled, so the next showLoading starts with exactly one
     * update listener. Without this, each loading round would add another listener.
     */
    private void hideLoading() {
        valueAnimator.removeAllListeners();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.cancel();
        loadingLayout.setVisibility(GONE);
        isLoadingShowing = false;
    }

    private void initialize(Context context) {
        inflate(context, R.layout.m_ppt_layout_ppt_iv_with_loading, this);
        mPhotoView = (PhotoView) findViewById(R.id.ppt_image);
        // Zoom tops out at 2x; setDefaultScale returns the page to 1x.
        mPhotoView.setMaximumScale(2);
        tv = (TextView) findViewById(R.id.tv_ppt_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        reloadLayout = findViewById(R.id.rl_reload);
        // The 0 to 1 values are never read; only the animated fraction drives the dots.
        valueAnimator = ValueAnimator.ofInt(0, 1);
        showLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancelled the animator but kept its listener, so this restarts the
        // same one, but only while loading is still shown.
        if (isLoadingShowing && !valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel only, without removing listeners, so a reattach can resume the animation.
        valueAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void setDefaultScale() {
        mPhotoView.setScale(1);
    }

    public void setImage(Drawable drawable) {
        hideError();
        hideLoading();
        mPhotoView.setImageDrawable(drawable);
    }

    public void setOnTapListener(GestureDetector.OnDoubleTapListener listener) {
        mPhotoView.setOnDoubleTapListener(listener);
    }

    /**
     * The error overlay stays until showLoading or setImage hides it.
     */
    public void showErrorAndSetReloadListener(OnClickListener listener) {
        hideLoading();
        errorLayout.setVisibility(VISIBLE);
        reloadLayout.setOnClickListener(listener);
    }

    public void showLoading() {
        hideError();
        // Returning early while loading keeps a second listener from being attached to the same
        // animator.
        if (isLoadingShowing) {
            return;
        }
        isLoadingShowing = true;
        loadingLayout.setVisibility(VISIBLE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public float lastFraction;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The text is left alone while the label is hidden.
                if (tv.getVisibility() == VISIBLE) {
                    lastFraction = animation.getAnimatedFraction();
                    // Over the 1-second cycle, fraction 0.2 gives ".  " and 0.5 gives ".. ". Both
                    // 0.7 and exactly 0 fall into the else branch and give "...".
                    if (lastFraction > 0f && lastFraction <= 0.33) {
                        tv.setText(".  ");

                    } else if (lastFraction > 0.33 && lastFraction < 0.66) {
                        tv.setText(".. ");
                    } else {
                        tv.setText("...");

                    }
                }
            }
        });
        valueAnimator.setDuration(1000);
        // The animation repeats until hideLoading or a detach cancels it.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.start();
    }
}
