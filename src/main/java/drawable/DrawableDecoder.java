package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * A simple {@link ResourceDecoder} that supports the following flow:
 *
 * <ul>
 * <li>If the model loads a {@link Drawable}, return the {@link Drawable}.
 * </ul>
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public boolean handles(@NonNull Drawable source, @NonNull Options option) {
    // Every source is accepted, whatever the options are.
    return true;
  }

  @Nullable
  @Override
  public Resource<Drawable> decode(@NonNull Drawable source, int width, int height,
      @NonNull Options options) {
    // Width and height are ignored and the source is wrapped unchanged. Null comes back only for a
    // null source.
    return SimpleDrawableResource.wrap(source);
  }
}
