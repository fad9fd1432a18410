/*
 * Pull-to-refresh header for a RecyclerView whose loading image spins while the user pulls, once
 * release would trigger a refresh, and during the refresh. The image is hidden again when the
 * refresh finishes. onCreateView must run first because it inflates the layout and finds the
 * loading view that every other callback uses. The rotation animation is built on first use and
 * reused afterwards.
 */
package app.ui.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.framework.R;

import pullheader.BasePullHeader;

public class CustomRefreshHeader extends BasePullHeader {

    public static final String TAG = "CustomHeader";
    /**
     * The spinning image; null until onCreateView, so any callback before it would fail.
     */
    public View loadingView;
    public View backgroundView;
    public Animation rotateAnimation;
    public View rootView;

    @Override
    public View onCreateView(Context context, RecyclerView recyclerView) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.lib_framework_layout_costom_header_refreshing_view_for_new, recyclerView, false);
        backgroundView = rootView.findViewById(R.id.img_bg);
        loadingView = rootView.findViewById(R.id.img_loading);
        return rootView;
    }

    @Override
    public void onRefreshing() {
        startRotation();
    }

    @Override
    public void onRefreshFinished() {
        stopRotation();
    }

    @Override
    public boolean onReleaseToRefresh(float scrollY, int touchDistance) {
        startRotation();
        return true;
    }

    @Override
    public boolean onPulling(float scrollY, int touchDistance) {
        startRotation();
        return true;
    }

    public final void stopRotation() {
        loadingView.setVisibility(View.INVISIBLE);
        // Clears only when an animation is attached, so calling this again after the view is
        // already stopped does nothing beyond hiding it.
        if (loadingView.getAnimation() != null) {
            loadingView.clearAnimation();
        }
    }

    public final void startRotation() {
        loadingView.setVisibility(View.VISIBLE);
        ensureRotateAnimation();
        // Pull callbacks arrive repeatedly; this check keeps an already spinning view from
        // restarting at 0° on each call.
        if (loadingView.getAnimation() == null) {
            loadingView.startAnimation(rotateAnimation);
        }
    }

    public final void ensureRotateAnimation() {
        if (rotateAnimation == null) {
            // Rotates from 0 to 359 degrees around the view's center; ending at 359 avoids drawing
            // the 0° frame twice when each loop restarts.
            rotateAnimation = new RotateAnimation(
                    0f,
                    359f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            // One turn per second at constant speed, restarting forever until stopRotation clears
            // it.
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
    }
}
