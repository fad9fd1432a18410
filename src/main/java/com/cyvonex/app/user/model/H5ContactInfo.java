/*
 * Public-field subset of a contact: name, birthday, and arrays of mobiles and emails.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

@Keep
public class H5ContactInfo {

    public String contactName;
    public String[] contactMobiles;
    public String[] emails;
    public String birthday;

}
