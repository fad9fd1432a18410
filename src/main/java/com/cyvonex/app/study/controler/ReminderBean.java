/*
 * Keep-annotated response model for reminder display type, unread indicator and count.
 */
package com.cyvonex.app.study.controler;

import androidx.annotation.Keep;

@Keep
public class ReminderBean {
    public int showType;
    public int hasUnRead;
    public int unreadMessageCount;
}
