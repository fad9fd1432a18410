/*
 * Holds one link string, which stays null until assigned.
 */
package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

@Keep
public class LinkListInfo {
    public String aiClassListLink;

    public LinkListInfo() {
    }
}
