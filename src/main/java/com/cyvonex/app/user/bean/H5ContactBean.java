/*
 * Response body carrying a result code, a message, a parent id and a list of contact entries.
 */
package com.cyvonex.app.user.bean;

import androidx.annotation.Keep;

import com.cyvonex.app.user.model.H5ContactInfo;

import java.util.List;

@Keep
public class H5ContactBean {
    public int result;
    public String message;
    public String parentId;
    public List<H5ContactInfo> contactsList;
}
