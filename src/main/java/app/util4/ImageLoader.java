/*
 * Loads images from a URL or path string into ImageViews through Glide. Each image is
 * center-cropped, then given rounded corners or cut to a circle, with DiskCacheStrategy.ALL and
 * memory caching. loadImage is loadRoundedImage with a 50 dp radius. The rounded path keeps what
 * the view already shows as its placeholder. The circular path drops the request for a finishing
 * or destroyed Activity and shows resId only on error.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melderio.cyvonex.engine.utils.TipsManager;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageLoader {

    public static void loadImage(Context context, String text, ImageView imageView, int resId) {
        // The radius is in dp; loadRoundedImage converts it to pixels with TipsManager.dpToPx.
        int radiusDp = 50;
        loadRoundedImage(context, text, imageView, resId, radiusDp);
    }

    public static void loadRoundedImage(Context context, String text, ImageView imageView, int resId, float radiusDp) {
        // Keep the currently shown drawable as placeholder; fall back to the given resource
        Drawable placeholder;
        if (imageView.getDrawable() == null) {
            // resId is used only when the view is empty, for example on its first load.
            placeholder = ResourcesCompat.getDrawable(context.getResources(), resId, null);

        } else {
            placeholder = imageView.getDrawable();
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image
        // that fills the view.
        Glide.with(context).load(text).placeholder(placeholder).transform(
                new CenterCrop(), new RoundedCorners(TipsManager.dpToPx(context, radiusDp))
        ).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(false).into(imageView);
    }

    public static void loadImageIfAlive(Context context, String text, ImageView imageView, int resId) {
        // Contexts that are not an Activity skip this check and always load.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Glide.with rejects a destroyed Activity, so such requests return here instead of
            // starting.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        // There is no placeholder; resId is shown only if the load fails, and a successful result
        // fades in.
        Glide.with(context).load(text).error(resId).transition(DrawableTransitionOptions.withCrossFade()).transform(
                new CenterCrop(), new CircleCrop()
        ).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).skipMemoryCache(false).into(imageView);
    }

}
