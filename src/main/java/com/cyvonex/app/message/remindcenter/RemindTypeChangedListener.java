/*
 * Callback that receives a message key and its new tip type code.
 */
package com.cyvonex.app.message.remindcenter;

public interface RemindTypeChangedListener {
    void onRemindTypeChanged(String messageKey, int tipType);
}
