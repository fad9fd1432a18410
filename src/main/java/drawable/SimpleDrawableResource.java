package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A simple {@link Resource} wrapping any {@link Drawable}.
 */
public final class SimpleDrawableResource extends BaseDrawableResource<Drawable> {

  private SimpleDrawableResource(Drawable drawable) {
    super(drawable);
  }

  /** Wraps the given Drawable, or returns null if it is null. */
  @Nullable
  public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
    if (drawable != null) {
      return new SimpleDrawableResource(drawable);
    }
    return null;
  }

  @NonNull
  @Override
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public int getSize() {
    // This assumes 4 bytes per pixel, so 100x50 gives 20000. Drawables without an intrinsic size
    // report -1, so -1 x 50 x 4 = -200, which is clamped to 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  // Do nothing.
  @Override
  public void recycle() { }
}
