/*
 * Holds Drawable transition settings for Glide requests, with static factories that each create a
 * new instance and call the matching instance method. The cross-fade methods chain together:
 * crossFade makes a DrawableCrossFadeFactory.Builder, builder builds it into a factory, and
 * viewTransition sets that factory through the inherited transition method.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A {@link TransitionOptions} that contains common options for {@link Drawable}
 * resources.
 */
public final class DrawableTransitionOptions extends TransitionOptions<DrawableTransitionOptions, Drawable> {

	@NonNull
	public static DrawableTransitionOptions withTransitionFactory(@NonNull TransitionFactory<Drawable> factory) {
		// Each factory starts from a new instance, so settings are never shared between callers.
		return new DrawableTransitionOptions().transition(factory);
	}

	@NonNull
	public static DrawableTransitionOptions withCrossFade() {
		return new DrawableTransitionOptions().crossFade();
	}

	@NonNull
	public static DrawableTransitionOptions withCrossFade(int duration) {
		return new DrawableTransitionOptions().crossFade(duration);
	}

	@NonNull
	public static DrawableTransitionOptions withBuilder(@NonNull DrawableCrossFadeFactory.Builder builder) {
		return new DrawableTransitionOptions().builder(builder);
	}

	@NonNull
	public static DrawableTransitionOptions withViewTransition(
		@NonNull DrawableCrossFadeFactory animationOptions) {
		return new DrawableTransitionOptions().viewTransition(animationOptions);
	}

	@NonNull
	public DrawableTransitionOptions crossFade() {
		// Uses the Builder's default duration.
		return builder(new DrawableCrossFadeFactory.Builder());
	}

	@NonNull
	public DrawableTransitionOptions crossFade(int duration) {
		// The duration is passed unchanged to DrawableCrossFadeFactory.Builder, which reads it as
		// milliseconds.
		return builder(new DrawableCrossFadeFactory.Builder(duration));
	}

	@NonNull
	public DrawableTransitionOptions builder(@NonNull DrawableCrossFadeFactory.Builder builder) {
		return viewTransition(builder.build());
	}

	@NonNull
	public DrawableTransitionOptions viewTransition(@NonNull DrawableCrossFadeFactory adapter) {
		// DrawableCrossFadeFactory is a TransitionFactory<Drawable>, so it can be set directly as
		// the transition.
		return transition(adapter);
	}
}
