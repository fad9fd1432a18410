/*
 * Holds a company contact name and its mobile numbers, with @Keep preventing shrinking or
 * renaming. The getter returns the stored array itself, so callers share it.
 */
package com.cyvonex.app.user.bean;

import androidx.annotation.Keep;

@Keep
public class ContactBean {

    private String contactCompany;
    private String[] contactCompanyMobiles;

    public String getContactCompany() {
        return contactCompany;
    }

    public String[] getContactCompanyMobiles() {
        return contactCompanyMobiles;
    }

    public void setContactCompany(String contactCompany) {
        this.contactCompany = contactCompany;
    }

    public void setContactCompanyMobiles(String[] contactCompanyMobiles) {
        this.contactCompanyMobiles = contactCompanyMobiles;
    }
}
