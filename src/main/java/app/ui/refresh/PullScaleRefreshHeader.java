/*
 * Pull-to-refresh header whose background image grows with the pull distance and whose loading
 * image spins only while refreshing. onPulling measures the header and the background on the first
 * pull where they have size. It then scales the background from 0 as the pull goes past the
 * background's own height toward the header's full height, and hides the spinner meanwhile.
 * Release resets the background to full size, onRefreshing shows the spinning loader and
 * onRefreshFinished hides it. onCreateView must run first, and the rotation animation is built
 * once and reused.
 */
package app.ui.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.framework.R;

import pullheader.BasePullHeader;

public class PullScaleRefreshHeader extends BasePullHeader {

    public static final String TAG = "CustomHeader";
    public View loadingView;
    public View backgroundView;
    public Animation rotateAnimation;
    /**
     * Full header height, read from rootView on the first pull that sees a positive height; 0
     * until then.
     */
    public int maxHeight;
    /**
     * Background height plus its top and bottom margins; the background stays at scale 0 until the
     * pull passes this distance.
     */
    public int triggerHeight;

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
    public boolean onReleaseToRefresh(float scrollY, int touchDistance) {
        // Snaps the background to its natural size whatever scale the pull left it at.
        backgroundView.setScaleX(1f);
        backgroundView.setScaleY(1f);
        return true;
    }

    @Override
    public boolean onPulling(float scrollY, int touchDistance) {
        if (maxHeight <= 0) {
            // Read again on each pull while the view still reports 0 height, for example before
            // its first layout.
            maxHeight = this.rootView.getHeight();
        }
        if (triggerHeight <= 0) {
            // The cast requires the background's parent to be a FrameLayout; any other parent
            // throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundView.getLayoutParams();
            int sum = params.topMargin + backgroundView.getHeight() + params.bottomMargin;
            triggerHeight = sum;
        }
        // 超出背景图高度的部分按比例缩放背景图
        float scale = scrollY - triggerHeight;
        if (scale <= 0f) {
            scale = 0f;
        }

        if (scale > 0) {
            // Example: trigger 100, max 300, pull 200 gives (200 − 100) / (300 − 100) = 0.5. A
            // pull of 80 stays at 0, and a pull of 400 gives 1.5, since nothing caps the scale at
            // 1.
            scale = (scale) / (maxHeight - triggerHeight);
        }

        backgroundView.setScaleX(scale);
        backgroundView.setScaleY(scale);
        // The spinner stays hidden throughout pulling; only onRefreshing shows it.
        hideLoading();
        return true;
    }

    @Override
    public void onRefreshing() {
        showLoading();
    }

    @Override
    public void onRefreshFinished() {
        hideLoading();
    }

    public final void initRotateAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(
                0f,
                359f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
        }
    }

    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        initRotateAnimation();
        // Skips restarting when the view is already spinning, so repeated refresh callbacks don't
        // jump the rotation back to 0°.
        if (loadingView.getAnimation() == null) {
            loadingView.startAnimation(rotateAnimation);
        }
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.INVISIBLE);
        if (loadingView.getAnimation() != null) {
            loadingView.clearAnimation();
        }
    }
}
