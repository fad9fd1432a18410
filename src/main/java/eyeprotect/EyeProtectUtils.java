package eyeprotect;

import android.content.Context;
import android.content.Intent;

import app.common2.PrefsUtils;

import com.cyvonex.appengine.eyeshield.EyesSwitchListener;
import com.cyvonex.appengine.eyeshield.FloatSplashActivity;
import com.cyvonex.appengine.eyeshield.FloatingService;

/**
 * Eye protection on and off through the app's eye shield: FloatSplashActivity asks for the overlay
 * permission and starts FloatingService, whose filter lies over the screen; closing stops it. The
 * state is kept as "isEyeOpen" (the help view stores it as well).
 */
public class EyeProtectUtils {
    private static final String KEY_OPEN = "isEyeOpen";

    public static boolean isEyeProtectOpen(Context context) {
        return PrefsUtils.getBoolean(context, KEY_OPEN, false);
    }

    public static void openEyeProtect(final Context context, final EyesSwitchListener listener) {
        final Context app = context.getApplicationContext();
        FloatSplashActivity.launch(context, true, new EyesSwitchListener() {
            @Override
            public void onSuccess() {
                PrefsUtils.putBooleanSync(app, KEY_OPEN, true);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    public static void closeEyeProtect(Context context) {
        context.stopService(new Intent(context, FloatingService.class));
        PrefsUtils.putBooleanSync(context, KEY_OPEN, false);
    }
}
