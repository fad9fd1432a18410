/*
 * Holds a URL string and a boolean flag for the contact-mentor entrance, set and read through
 * plain accessors with no checks.
 */
package com.cyvonex.app.net.repositorys.appbeans;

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
