/*
 * Declares a preferences group named linklist with one string field, linkList.
 */
package com.cyvonex.app.common.business.linklist;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("linklist")
public interface LinkList {
    String linkList = "";
}
