/*
 * Callback that receives the current space string after a change.
 */
package com.cyvonex.app.preferences.iinterface;

public interface SpaceListener {
    void onSpaceChanged(String currentSpace);
}
