package glide.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * A simple {@link com.bumptech.glide.load.engine.Resource} for wrapping actual resource objects.
 *
 * <p>{@link SimpleResource} is expected to be used only with resources that do
 * not need to be recycled.
 *
 * @param <T> the type of resources wrapped by this class.
 */
public class SimpleResource<T> implements Resource<T> {
  public final T data;

  public SimpleResource(@NonNull T data) {
    this.data = Preconditions.checkNotNull(data);
  }

  @NonNull
  @Override
  public final T get() {
    return data;
  }

  @NonNull
  @Override
  public Class<T> getResourceClass() {
    // Reports the runtime class of data, which may be a subclass of T.
    @SuppressWarnings("unchecked") // Cast back to T due to type erasure.
    Class<T> result = (Class<T>) data.getClass();
    return result;
  }

  @Override
  public final int getSize() {
    // The size is always 1, whatever memory the wrapped object actually uses.
    return 1;
  }

  // Self contained resources do not need to be recycled.
  @Override
  public void recycle() {}
}
