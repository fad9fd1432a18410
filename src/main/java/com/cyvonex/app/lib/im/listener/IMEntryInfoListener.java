/*
 * Single callback that receives an updated ContactEntrance for the chat entry.
 */
package com.cyvonex.app.lib.im.listener;

import com.cyvonex.app.lib.im.model.local.ContactEntrance;

public interface IMEntryInfoListener {
    void onUpdate(ContactEntrance entrance);
}
