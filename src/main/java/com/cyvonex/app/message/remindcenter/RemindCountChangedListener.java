/*
 * Callback that receives a message key and its new unread count.
 */
package com.cyvonex.app.message.remindcenter;

public interface RemindCountChangedListener {

    void onRemindCountChanged(String messageKey, int unReadCount);
}
