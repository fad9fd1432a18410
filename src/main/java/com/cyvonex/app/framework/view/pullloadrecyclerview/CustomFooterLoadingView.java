/*
 * Provides the load-more footer for a pull-to-load list. The footer layout is inflated once and
 * cached. While the user pulls, releases or waits for loading, two translate animations play on
 * its red and green images, and they are cleared when loading stops. The isAnimPlaying flag guards
 * startAnim and stopAnim, so repeated callbacks do not restart or re-clear the animations.
 */
package com.cyvonex.app.framework.view.pullloadrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.framework.R;

import footer.TipsManager;

/**
 * 向上滑动（加载更多）footer
 */

public class CustomFooterLoadingView extends TipsManager {

    public View loadingView;
    public ImageView redImage;
    public ImageView greenImage;
    public boolean isAnimPlaying;
    public Animation redAnimation;
    public Animation greenAnimation;

    public CustomFooterLoadingView(Context context) {
        greenAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_translate_anim_green);
        // Only the animations are loaded here. The image fields are set in getLoadingView, so
        // startAnim and stopAnim need that call to have happened first.
        redAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_translate_anim_red);
    }

    @Override
    public View getLoadingView(Context context, RecyclerView recyclerView) {
        // Returning the cached view means later calls get the same footer, even with a different
        // context or RecyclerView.
        if (this.loadingView != null) {
            return loadingView;
        } else {
            loadingView = LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_refresh_foot, recyclerView, false);
            redImage = loadingView.findViewById(R.id.img_red);
            greenImage = loadingView.findViewById(R.id.img_green);
            return loadingView;
        }
    }

    @Override
    public boolean onStartPull(float offsetY, int scrollState) {
        startAnim();
        return true;
    }

    @Override
    public void onStartLoading() {
        startAnim();
    }

    @Override
    public boolean onReleaseToLoad(float offsetY, int scrollState) {
        startAnim();
        return true;

    }

    @Override
    public void onStopLoading() {
        stopAnim();
    }

    public final void startAnim() {
        if (!isAnimPlaying) {
            isAnimPlaying = true;
            greenImage.startAnimation(greenAnimation);
            redImage.startAnimation(redAnimation);
        }
    }


    public final void stopAnim() {
        if (isAnimPlaying) {
            greenImage.clearAnimation();
            redImage.clearAnimation();
            isAnimPlaying = false;
        }

    }
}
