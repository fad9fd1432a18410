/*
 * Callback pair for an entry view: onEntyShow gets the entry state, onMessageNew the unread state.
 */
package com.cyvonex.app.lib.im.iview;

import com.cyvonex.app.lib.im.model.local.ContactEntrance;
import com.cyvonex.app.lib.im.model.local.ContactNew;

/** A view showing the teacher-chat entry and its unread count. */
public interface IIMEntryView {
    void onEntyShow(ContactEntrance entrance);

    void onMessageNew(ContactNew contactNew);
}
