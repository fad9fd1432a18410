/*
 * Drives a pull-to-refresh header that inflates a layout with a red and a green image and plays
 * one loaded animation on each while a refresh is pending or running. A single flag records
 * whether the animations are playing, so repeated start or stop callbacks neither restart nor
 * re-clear them. getRefreshView must run before the pull callbacks, because it creates the images
 * and animations they use.
 */
package com.cyvonex.app.me.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cyvonex.app.me.R;
import com.cyvonex.widget.pulltorefresh.PullToRefresh.BaseRefreshHeader;

public class MeRefreshHeader extends BaseRefreshHeader {

    private boolean mAnimationShow = false;
    private ImageView mGreenImage;
    private ImageView mRedImage;
    private Animation mRedAnimation;
    private Animation mGreenAnimation;

    /**
     * Pulling clears any running animation, so each new drag starts from still images.
     */
    @Override
    public boolean onStartPull(float offsetHeight, int refreshHeaderHeight) {
        clearAnimation();
        return true;
    }

    /**
     * Reaching the release point starts the animations. onStartRefreshing calls the same guarded
     * method, so a release followed by a refresh starts them only once.
     */
    @Override
    public boolean onReleaseToRefresh(float offsetHeight, int refreshHeaderHeight) {
        startAnimation();
        return true;
    }

    @Override
    public void onStartRefreshing() {
        startAnimation();
    }

    @Override
    public void onStopRefresh() {
        clearAnimation();
    }

    private void startAnimation() {
        if (!mAnimationShow) {
            mAnimationShow = true;
            mRedImage.startAnimation(mRedAnimation);
            mGreenImage.startAnimation(mGreenAnimation);
        }
    }

    private void clearAnimation() {
        if (mAnimationShow) {
            mRedImage.clearAnimation();
            mGreenImage.clearAnimation();
            mAnimationShow = false;
        }
    }

    @Override
    public View getRefreshView(Context context, RecyclerView parent) {
        // The view is inflated with attachToRoot set to false, so it is returned without being
        // added to parent.
        mRefreshView = LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_pull_loading, parent, false);
        mRedImage = (ImageView) mRefreshView.findViewById(R.id.img_red);
        mGreenImage = (ImageView) mRefreshView.findViewById(R.id.img_green);
        mRedAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_red);
        mGreenAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_green);
        return mRefreshView;
    }

}
