/*
 * Single flag filled by the JSON reader; if the answer lacks it, it stays false, so the icon is
 * hidden by default.
 */
package com.cyvonex.app.subclass.net.model;

import androidx.annotation.Keep;

/**
 * Answer of /gw/pangolin/api/studyData/enter: whether the course tab shows its side icon (the
 * study plan entry).
 */
@Keep
public class SlideIconInfo {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
