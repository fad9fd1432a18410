/*
 * One callback receiving the old and the new current child id.
 */
package com.cyvonex.app.account.iinterface;

/** Told when the current child changes (old id may be null). */
public interface CurrentBabyChangedListener {
    void onCurrentBabyChanged(String oldBabyId, String newBabyId);
}
