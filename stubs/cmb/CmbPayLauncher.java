package cmb;

import android.content.Intent;
import android.net.Uri;

import com.cmbchina.ccd.sdk.ICmblifeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the CMB Life SDK's callback handling (not served by any registry): turns the
 * answer intent of the CMB Life app (query "action" and "respCode"...) into a listener call.
 */
public class CmbPayLauncher {

    public static void launch(ICmblifeListener listener, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (listener == null || data == null) {
            throw new IllegalArgumentException("no CMB Life answer in intent");
        }
        Map<String, String> params = new HashMap<>();
        for (String key : data.getQueryParameterNames()) {
            params.put(key, data.getQueryParameter(key));
        }
        String action = params.remove("action");
        listener.onCmblifeCallBack(action, params);
    }
}
