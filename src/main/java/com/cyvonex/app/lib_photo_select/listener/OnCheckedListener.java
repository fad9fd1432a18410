/*
 * Receives the new checked state of the original-picture option each time it changes.
 */
package com.cyvonex.app.lib_photo_select.listener;

/**
 * Told when the "original picture" box is checked or unchecked.
 */
public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
