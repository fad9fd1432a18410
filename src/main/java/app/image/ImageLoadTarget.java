/*
 * Thin abstract Glide SimpleTarget; the no-argument constructor keeps SimpleTarget's default size,
 * and the other asks for width × height pixels.
 */
package app.image;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * A Glide target for callers that take the loaded resource themselves (onResourceReady), at the
 * picture's own size.
 */
public abstract class ImageLoadTarget<T> extends SimpleTarget<T> {

    public ImageLoadTarget() {
        super();
    }

    public ImageLoadTarget(int width, int height) {
        super(width, height);
    }
}
