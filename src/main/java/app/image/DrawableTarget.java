/*
 * Glide ImageView target that turns a loaded resource of any type into a Drawable through the
 * subclass's toDrawable, then shows it in the view, first wrapping it in a FixedSizeDrawable when
 * the view's layout params give an explicit size.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.FixedSizeDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public abstract class DrawableTarget<T> extends ImageViewTarget<T> {
    @Deprecated
    public DrawableTarget(ImageView imageView, boolean waitForLayout) {
        super(imageView, waitForLayout);
    }

    public DrawableTarget(ImageView imageView) {
        super(imageView);
    }

    public abstract Drawable toDrawable(T T);

    @Override
    public void setResource(@Nullable T resource) {
        // Layout params can be null, and MATCH_PARENT and WRAP_CONTENT are negative, so only
        // explicit pixel sizes on both axes pass the check below.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Drawable d = toDrawable(resource);
        // Fix the drawable to the view's explicit size when one is set
        if (layoutParams != null && layoutParams.width > 0 && layoutParams.height > 0) {
            d = new FixedSizeDrawable(d, layoutParams.width, layoutParams.height);
        }
        view.setImageDrawable(d);
    }
}
