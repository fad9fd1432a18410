/*
 * Decides whether an activity is a room screen. That is the room product activity, or a scheme
 * dispatch activity whose intent data contains the roomkit scheme string. reportScene lets other
 * code apply a keyed scene and does nothing before CrashSceneManager.init.
 */
package app.crashreport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvonex.app.outside.SchemeDispatchActivity;
import com.cyvonex.appengine.product.AERoomProductActivity;

public class RoomActivityHelper {

    public static boolean isRoomActivity(Activity activity) {
        if (activity instanceof SchemeDispatchActivity) {
            Intent intent = activity.getIntent();
            Uri uri = intent.getData();
            if (uri != null) {
                // A substring match, so URIs with extra paths or query parameters after this
                // prefix also count.
                if (uri.toString().contains("vkparentfast://appengine/roomkit")) {
                    return true;
                }
            }
        } else if (activity instanceof AERoomProductActivity) {
            return true;
        }

        return false;
    }

    public static void reportScene(String sceneKey) {
        if (CrashSceneManager.getInstance() != null) {
            CrashSceneManager.getInstance().applySceneForKey(sceneKey);
        }
    }
}
