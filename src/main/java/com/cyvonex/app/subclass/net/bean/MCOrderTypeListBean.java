/*
 * Wraps the list of option beans; the getter returns the stored list itself, so changes made
 * through it alter this object.
 */
package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MCOrderTypeListBean {
    public List<MCOrderTypeBean> bookClassMode;

    public List<MCOrderTypeBean> getBookClassMode() {
        return bookClassMode;
    }

    public void setBookClassMode(List<MCOrderTypeBean> bookClassMode) {
        this.bookClassMode = bookClassMode;
    }
}
