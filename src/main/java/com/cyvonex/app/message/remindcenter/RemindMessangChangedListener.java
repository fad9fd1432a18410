/*
 * Callback pair: a key's reminder tip is shown or changed, or hidden, with the hide reason.
 */
package com.cyvonex.app.message.remindcenter;

import app.remind.RemindTip;

public interface RemindMessangChangedListener {
    void onRemindMessageShowOrChange(String key, RemindTip remindTip);

    void onRemindMessageHide(String key,int remindType,boolean isFromLogin);

}
