/*
 * DialogConfig plus the never-remind checkbox state, updated on each toggle.
 */
package com.cyvonex.zalrera.commonui.dialog;

public class NeverDialogParams extends DialogConfig {
    public boolean neverRemind;
}
