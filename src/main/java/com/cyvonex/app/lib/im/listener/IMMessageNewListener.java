/*
 * Single callback that receives an updated ContactNew with the unread state.
 */
package com.cyvonex.app.lib.im.listener;

import com.cyvonex.app.lib.im.model.local.ContactNew;

public interface IMMessageNewListener {
    void onUpdate(ContactNew contactNew);
}
