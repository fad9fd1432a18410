/*
 * Read-only response body holding one link string, filled by deserialization.
 */
package com.cyvonex.app.lib.im.model.remote;

/** Server answer: the link of the student's teacher chat. */
public class ServiceStatusLinkBean {
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }
}
