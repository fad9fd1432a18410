/*
 * One-method callback handing over a config entry's text unparsed.
 */
package com.cyvonex.app.lib.rc.iinterface;

/** Receives the raw text of a remote config entry. */
public interface CustomConfigListener {
    void onConfigComming(String config);
}
