/*
 * Wraps a non-null Drawable as a Glide Resource and hands out a fresh copy from its ConstantState
 * on each get when one exists. initialize prepares bitmap data ahead of drawing, and subclasses
 * supply size, resource class and recycling.
 */
package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

/**
 * A base {@link Resource} class for {@link Drawable}s to implement {@link Initializable}.
 */
public abstract class BaseDrawableResource<T extends Drawable> implements Resource<T>, Initializable {

	/**
	 * The constructor rejects null, because Preconditions.checkNotNull throws on it.
	 */
	public final T drawable;

	public BaseDrawableResource(T drawable) {
		this.drawable = Preconditions.checkNotNull(drawable);
	}

	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public final T get() {
		// A new Drawable built from the shared ConstantState lets a caller change per-instance
		// state, such as bounds or alpha, without affecting other holders of this resource.
		final Drawable.ConstantState constantState = drawable.getConstantState();
		if (constantState == null) {
			// Without a ConstantState the same Drawable instance is returned.
			return drawable;
		}
		return (T) constantState.newDrawable();
	}

	@Override
	public void initialize() {
		// Only bitmap and GIF drawables are prepared, a GIF through its first frame; every other
		// Drawable type is left as it is.
		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap().prepareToDraw();
		} else if (drawable instanceof GifDrawable) {
			((GifDrawable) drawable).getFirstFrame().prepareToDraw();
		}
	}
}
