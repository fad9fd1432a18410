/*
 * Sets an animated GIF from an app resource on a GifImageView, using the android-gif-drawable
 * library.
 */
package util;

import android.content.Context;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifUtils {
    public static void loadGif(Context context, GifImageView imageView, int resId) {
        GifDrawable gifFromResource = null;
        try {
            gifFromResource = new GifDrawable(context.getResources(), resId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (gifFromResource != null) {
            imageView.setImageDrawable(gifFromResource);
        }
    }
}
