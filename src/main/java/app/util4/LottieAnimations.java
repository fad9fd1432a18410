/*
 * Starts looping Lottie animations on a given view. Three methods differ only in the asset: a
 * fixed chat-loading file, or one picked by VariantHelper. restartLoadingAnimation cancels
 * whatever is playing and posts the chat-loading animation to the given Handler, so it starts on
 * that handler's thread when the queue reaches it.
 */
package app.util4;

import android.os.Handler;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;

import app.variant.VariantHelper;

public class LottieAnimations {

    public static void playChatLoading(LottieAnimationView animationView) {
        // With AUTOMATIC, Lottie picks hardware or software rendering itself.
        animationView.setRenderMode(RenderMode.AUTOMATIC);
        animationView.setAnimation("ai_study_chat_loading_lottie.json");
        // -1 is Lottie's infinite repeat count, so the animation loops until it is cancelled.
        animationView.setRepeatCount(-1);
        animationView.playAnimation();
    }

    public static void playCachedAnimation(LottieAnimationView animationView) {
        animationView.setRenderMode(RenderMode.AUTOMATIC);
        animationView.setAnimation(VariantHelper.getBottomLoadingAnimation());
        animationView.setRepeatCount(-1);
        animationView.playAnimation();
    }

    public static void playAlternateAnimation(LottieAnimationView animationView) {
        animationView.setRenderMode(RenderMode.AUTOMATIC);
        animationView.setAnimation(VariantHelper.getFunAnimation());
        animationView.setRepeatCount(-1);
        animationView.playAnimation();
    }

    public static void restartLoadingAnimation(Handler handler, LottieAnimationView animationView) {
        // Stop the current animation and start the chat loading animation again
        animationView.cancelAnimation(); // Cancel current animation
        // The posted task touches the view, so the handler must run on the view's thread; the
        // cancel above happens right away on the calling thread.
        handler.post(() -> playChatLoading(animationView));
    }

}
