/*
 * Read-only response body: no setters, so the show flag and count are filled by deserialization.
 */
package com.cyvonex.app.lib.im.model.remote;

/** Server answer: whether there are new teacher messages and how many. */
public class ContactNewBean {
    private boolean show;
    private int showCount;

    public boolean isShow() {
        return show;
    }

    public int getShowCount() {
        return showCount;
    }
}
