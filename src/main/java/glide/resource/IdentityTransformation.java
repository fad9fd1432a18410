/*
 * Glide transformation that hands back the input resource unchanged, shared as one instance for
 * every type parameter.
 */
package glide.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * A {@link Transformation} that returns the passed resource directly.
 */
public final class IdentityTransformation<T> implements Transformation<T> {
  public static final Transformation<?> INSTANCE = new IdentityTransformation<>();

  private IdentityTransformation() {
    // Do nothing.
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static <T> IdentityTransformation<T> getInstance() {
    // The unchecked cast works for any T because transform never reads or builds a T.
    return (IdentityTransformation<T>) INSTANCE;
  }

  @NonNull
  @Override
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
      int outWidth, int outHeight) {
    return resource;
  }

  /**
   * Writes nothing into the digest, so this transformation adds no bytes to the disk cache key.
   */
  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
