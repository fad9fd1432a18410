/*
 * Pull-to-refresh header that plays two separate scale animations on a red image and a green
 * image. Plain pulling stops them, reaching the release-to-refresh state and refreshing start
 * them, and finishing a refresh stops them. The animating flag makes start and stop idempotent, so
 * repeated callbacks don't restart the animations mid-cycle. onCreateView must run before any
 * callback since it loads the images and animations.
 */
package app.ui.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.framework.R;

import pullheader.BasePullHeader;

/**
 * Basic drop-down refresh header control with animation effect.
 *
 */
public class DualColorRefreshHeader extends BasePullHeader {

    /**
     * True from startAnimation until the next stopAnimation; only those two methods change it.
     */
    public boolean animating = false;

    public Animation redAnimation;
    public Animation greenAnimation;


    public ImageView redImage;
    public ImageView greenImage;

    @Override
    public View onCreateView(Context context, RecyclerView recyclerView) {
        // Stored in the inherited headerView field rather than in a local.
        headerView = LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_pull_loading, recyclerView, false);
        redImage = headerView.findViewById(R.id.img_red);
        greenImage = headerView.findViewById(R.id.img_green);

        // Loaded once for each view creation and reused by every later start.
        redAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_red);
        greenAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_green);

        return headerView;
    }

    @Override
    public boolean onReleaseToRefresh(float scrollY, int touchDistance) {
        startAnimation();
        return true;
    }

    @Override
    public boolean onPulling(float scrollY, int touchDistance) {
        // The animations run only from the release-to-refresh state onward; a return to plain
        // pulling stops them.
        stopAnimation();
        return true;
    }

    @Override
    public void onRefreshing() {
        startAnimation();
    }


    @Override
    public void onRefreshFinished() {
        stopAnimation();
    }


    public final void stopAnimation() {
        if (animating) {
            redImage.clearAnimation();
            greenImage.clearAnimation();
            animating = false;
        }
    }

    public final void startAnimation() {
        if (!animating) {
            animating = true;
            redImage.startAnimation(redAnimation);
            greenImage.startAnimation(greenAnimation);
        }
    }
}
