/*
 * Returns Glide's default cross-fade options; pass them to transition() so every image fades in
 * the same way.
 */
package imageload;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * The app's image transitions: a short cross-fade when an image arrives.
 */
public class ImageTransitions {

    public static DrawableTransitionOptions defaultTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
