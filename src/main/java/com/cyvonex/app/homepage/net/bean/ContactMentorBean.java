/*
 * Plain data holder for a contact-mentor page URL and an entrance flag, with a getter and setter
 * for each; @Keep stops code shrinking from removing or renaming it, which matters when fields are
 * matched by name.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

@Keep
public class ContactMentorBean {

    private String contactMentorH5Url;
    private boolean contactMentorEntranceStatus;

    public String getContactMentorH5Url() {
        return contactMentorH5Url;
    }

    public void setContactMentorH5Url(String contactMentorH5Url) {
        this.contactMentorH5Url = contactMentorH5Url;
    }

    public boolean isContactMentorEntranceStatus() {
        return contactMentorEntranceStatus;
    }

    public void setContactMentorEntranceStatus(boolean contactMentorEntranceStatus) {
        this.contactMentorEntranceStatus = contactMentorEntranceStatus;
    }
}
