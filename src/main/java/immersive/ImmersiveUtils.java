/*
 * Delegates to DialogWindowHelper.hideSystemUi, so the window's immersive behaviour is defined in
 * one place.
 */
package immersive;

import android.view.Window;

import com.cyvonex.zalrera.commonui.dialog.DialogWindowHelper;

/**
 * Immersive windows: the system bars hide and come back only for a swipe.
 */
public class ImmersiveUtils {

    public static void setImmersive(Window window) {
        DialogWindowHelper.hideSystemUi(window);
    }
}
