/*
 * Builds the pull-to-refresh loading indicator from a layout with two images and runs a scale
 * animation on each. createView must be called first, because it fills the image and animation
 * fields that startAnimation and stopAnimation use. onRefresh and onReset just map to starting and
 * stopping.
 */
package app.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cyvonex.app.ktv.R;

public class PullLoadingView{
    public ImageView redImage;
    public ImageView greenImage;
    public Animation redAnimation;
    public Animation greenAnimation;

    /**
     * Makes start and stop idempotent: it is set before the animations start and cleared only
     * after both are cleared.
     */
    public boolean animating = false;

    public View createView(Context context, ViewGroup parent) {

        // attachToRoot is false, so the caller decides where and when the returned view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_pull_loading, parent, false);
        redImage = view.findViewById(R.id.img_red);
        greenImage = view.findViewById(R.id.img_green);
        redAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_red);
        greenAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_scale_anim_green);

        return view;
    }

    public void onRefresh() {
        startAnimation();
    }

    public void onReset() {
        stopAnimation();
    }

    /**
     * Does nothing while already animating, so repeated refresh callbacks do not restart the scale
     * from the beginning.
     */
    public final void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        redImage.startAnimation(redAnimation);
        greenImage.startAnimation(greenAnimation);
    }

    public final void stopAnimation() {
        if (!animating) {
            return;
        }
        redImage.clearAnimation();
        greenImage.clearAnimation();
        animating = false;
    }

}
