/*
 * Preference store for message data, holding the last message request timestamp.
 */
package com.cyvonex.app.message.db.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("message")
public interface Message {
    long lastMessageRequestTimestamp = 0L;
}
