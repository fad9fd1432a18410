/*
 * Counterpart to CustomConfigListener for entries delivered already split into string pairs.
 */
package com.cyvonex.app.lib.rc.iinterface;

import java.util.Map;

/** Receives a remote config entry whose text is a flat JSON object, as a key/value map (null when absent). */
public interface KVConfigListener {
    void onConfigComming(Map<String, String> config);
}
