/*
 * Loads images through Glide with center-crop followed by GlideRoundTransform rounding.
 * loadRoundImage loads a resource and reports back on the main thread through DrawableListener,
 * passing a copied bitmap. Its callbacks return true, so Glide sets nothing on the ImageView
 * itself. loadRoundImageWithPlaceholder loads a URL straight into the view, with placeholder and
 * error drawables and no listener.
 */
package com.cyvonex.app.obvira.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cyvonex.appengine.utils.ApplicationHelper;

public class RoundGlideUtils {
    /**
     * Listener callbacks are posted through this main-looper handler, so they run on the UI thread
     * whichever thread Glide calls back on.
     */
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public interface DrawableListener {
        void onGetDrawable(BitmapDrawable drawable);

        void onError(int errorCode);
    }

    public static BitmapDrawable copyDrawable(BitmapDrawable drawable) {
        return copyBitmapDrawable(drawable);
    }

    @NonNull
    public static BitmapDrawable copyBitmapDrawable(BitmapDrawable drawable) {
        BitmapDrawable drawableCopy;
        Bitmap sourceBitmap = drawable.getBitmap();
        Bitmap copyFromBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        drawableCopy = new BitmapDrawable(ApplicationHelper.getAppContext().getResources(), copyFromBitmap);
        return drawableCopy;
    }

    /**
     * radius and strokeWidth are in dp. A null or empty strokeColor draws no border.
     */
    public static void loadRoundImage(int resId,
                                      ImageView target,
                                      int radius,
                                      String strokeColor, int strokeWidth,
                                      DrawableListener listener
    ) {

        // Loads with the application context, so the request is not tied to an Activity or
        // Fragment lifecycle.
        Glide.with(ApplicationHelper.getAppContext())
                .load(resId)
                .transform(
                        new CenterCrop(),
                        new GlideRoundTransform(ApplicationHelper.getAppContext(), radius, strokeColor, strokeWidth)
                )
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true tells Glide not to deliver the resource to the target, so
                        // only the listener receives the image.
                        getMainHandler().post(() -> notifyDrawable(resource, listener));
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true also stops Glide from applying an error drawable to the
                        // view.
                        getMainHandler().post(() -> notifyError(listener));
                        return true;
                    }

                    // A result that is not a BitmapDrawable reports error code 1, while a failed
                    // load reports 0.
                    public static void notifyDrawable(Drawable resource, DrawableListener listener) {
                        if (resource instanceof BitmapDrawable) {
                            BitmapDrawable copyDrawable = copyDrawable((BitmapDrawable) resource);
                            if (listener != null) {
                                listener.onGetDrawable(copyDrawable);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(1);
                            }
                        }
                    }

                    public static void notifyError(DrawableListener listener) {
                        if (listener != null) {
                            listener.onError(0);
                        }
                    }
                })
                .into(target);
    }

    public static void loadRoundImageWithPlaceholder(
            String imgUrl,
            ImageView target,
            int radius,
            String strokeColor, int strokeWidth,
            Drawable drawablePlaceholder, Drawable drawableError) {
        // CenterCrop runs first, so rounding is applied to the bitmap already cropped to the
        // view's size.
        RequestOptions options = new RequestOptions()
                .transform(
                        new CenterCrop(),
                        new GlideRoundTransform(ApplicationHelper.getAppContext(), radius, strokeColor, strokeWidth
                        ))
                .dontAnimate()
                .placeholder(drawablePlaceholder)
                .error(drawableError);
        // With no listener, Glide itself sets the placeholder, the result or the error drawable on
        // the view.
        Glide.with(ApplicationHelper.getAppContext())
                .load(imgUrl)
                .apply(options)
                .into(target);
    }
}
