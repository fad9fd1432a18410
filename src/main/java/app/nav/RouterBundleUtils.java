/*
 * Turns bundle extras into URI query parameters, one per key, using each value's toString.
 */
package app.nav;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

public class RouterBundleUtils {

    /**
     * bundle不为空，附加到uri
     */
    public static Uri appendBundleToUri(Bundle bundle, Uri uri) {
        if (bundle == null || uri == null) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        Iterator iterator = bundle.keySet().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if (TextUtils.equals(key, "NTeRQWvye18AkPd6G")) {
                continue;
            }
            if (TextUtils.equals(key, RouterConstants.FLAG_EXTERNAL_ACCESS)) {
                continue;
            }
            Object value = bundle.get(key);
            if (value == null) {
                continue;
            }
            builder.appendQueryParameter(key, value.toString());
        }

        return builder.build();
    }
}
