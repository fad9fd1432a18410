/*
 * Holds one reminder item's public fields, kept by @Keep so that shrinking leaves their names
 * unchanged.
 */
package com.cyvonex.app.home.model;

import androidx.annotation.Keep;

@Keep
public class AiRemindInfo {
    public String id;
    public String content;
    public String iconUrl;
    public int type;
    public String typeName;
    public long onlineClassId;
    public String linkUrl;
    public boolean advertisement;
}
