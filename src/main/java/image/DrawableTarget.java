/*
 * Base Glide target whose subclasses handle the loaded resource and, if they wish, the failure.
 */
package image;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target for a loaded image that a view shows itself (the courseware's white board): it gets
 * the image or the failure; a cleared load leaves the view as it is.
 */
public abstract class DrawableTarget<T> extends CustomTarget<T> {
    /**
     * Left empty, so when Glide clears the request the image already shown stays.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
