package app.util4;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.d_2;
import com.bumptech.glide.load.resource.bitmap.j;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.load.resource.bitmap.u_2;
import com.melderio.cyvonex.engine.utils.TipsManager;

import common.FileLogWriter;

public class ImageLoader {

    /**
     * Always rounds with a 50 dp radius.
     */
    public static void loadImage(Context context, String text, ImageView imageView, int resId) {
        int radiusDp = 50;
        loadRoundedImage(context, text, imageView, resId, radiusDp);
    }

    public static void loadRoundedImage(Context context, String text, ImageView imageView, int resId, float radiusDp) {
        // Keep the currently shown drawable as placeholder; fall back to the given resource
        Drawable placeholder;
        // An empty view falls back to the given resource.
        if (imageView.getDrawable() == null) {
            placeholder = ResourcesCompat.getDrawable(context.getResources(), resId, null);

        } else {
            placeholder = imageView.getDrawable();
        }
        // Reuses the current drawable as placeholder so a reload does not flash back to the
        // resource image.
        d_2.D(context).load(text).o0(placeholder).F0(
                new j(), new u_2(TipsManager.dpToPx(context, radiusDp))
        ).i(com.bumptech.glide.load.engine.e_2.ALL).x0(false).Z0(imageView);
    }

    public static void loadImageIfAlive(Context context, String text, ImageView imageView, int resId) {
        // Only an Activity context can be checked; a destroyed or finishing activity skips the
        // load, other contexts always load.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        d_2.D(context).load(text).o(resId).u1(FileLogWriter.transitionOptions()).F0(
                new j(), new l()
        ).i(com.bumptech.glide.load.engine.e_2.ALL).x0(false).Z0(imageView);
    }

}
