/*
 * Plain holder of texts, routes, click handlers and flags for a common dialog. By default the
 * dialog can be cancelled and fills the window.
 */
package com.cyvonex.appengine.warmup.bean;

import android.view.View;

public class CommonDialogData {
    public enum DialogSize {
        COMMON, MEDIUM, BIG;
    }

    public enum DialogType {
        SHOW_IMG, SHOW_TITLE, SHOW_IMG_CRY
    }

    public String title;
    public String content;
    public String left;
    public String right;
    public String leftRouter;
    public String rightRouter;
    public DialogType type;
    public DialogType size;
    public boolean showClose;
    public boolean isBig;
    public View.OnClickListener leftClick;
    public View.OnClickListener rightClick;
    public View.OnClickListener closeClick;

    public boolean canCancel = true;
    public boolean isFullWindow = true;
}
