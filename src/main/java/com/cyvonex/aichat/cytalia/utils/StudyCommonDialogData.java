/*
 * Mutable holder of texts, links, listeners and flags that StudyDialogUtils.createDialog reads to
 * build a dialog; by default it is cancelable, immersive and dismissed on button taps.
 */
package com.cyvonex.aichat.cytalia.utils;

import android.view.View;

public class StudyCommonDialogData {
    public String title;
    public String leftBtnText;
    public String rightBtnText;
    public boolean showClose;
    public CharSequence desc;
    public String leftUrl;
    public String rightUrl;
    public DialogType dialogType;
    public View.OnClickListener closeListener;
    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;
    public boolean extraFlag;
    public boolean cancelable = true;
    public boolean immersive = true;
    public DialogType extraType;
    public boolean dismissOnClick = true;

    /**
     * SHOW_IMG and SHOW_IMG_CRY swap the text title for an image and make the dialog taller; any
     * other value, null included, shows the text title.
     */
    public enum DialogType {
        SHOW_IMG,
        SHOW_TITLE,
        SHOW_IMG_CRY
    }

    public enum DialogSize {
        COMMON,
        MEDIUM,
        BIG
    }
}
