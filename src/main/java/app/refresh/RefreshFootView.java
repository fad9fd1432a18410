/*
 * Builds the footer indicator shown under a refreshing list, with two images that each run a
 * translate animation. It has the same lifecycle as the header indicator in this package:
 * createView fills the fields, onRefresh starts both animations once, and onReset clears them. The
 * animating flag turns repeated calls into no-ops.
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

/* 下拉刷新尾布局 */
public class RefreshFootView {

    public ImageView greenImage;
    public ImageView redImage;
    public Animation greenAnimation;
    public Animation redAnimation;
    public boolean animating = false;
    /**
     * Must run before startAnimation or stopAnimation, otherwise the image and animation fields
     * are still null.
     */
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_framework_layout_refresh_foot, parent, false);
        redImage = view.findViewById(R.id.img_red);
        greenImage = view.findViewById(R.id.img_green);
        greenAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_translate_anim_green);
        redAnimation = AnimationUtils.loadAnimation(context, R.anim.lib_framework_refresh_translate_anim_red);
        return view;
    }

    public void onRefresh() {
        startAnimation();
    }

    public void onReset() {
        stopAnimation();
    }

    public final void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        greenImage.startAnimation(greenAnimation);
        redImage.startAnimation(redAnimation);
    }

    /**
     * Clearing returns each image to its untransformed position; the flag is reset only after both
     * images are cleared.
     */
    public final void stopAnimation() {
        if (!animating) {
            return;
        }
        redImage.clearAnimation();
        greenImage.clearAnimation();
        animating = false;
    }


}
