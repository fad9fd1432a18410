/*
 * Callbacks for contact operations: a queried contact list, the boolean outcome of an insert, or
 * missing contacts permission.
 */
package com.cyvonex.app.user.iinterface;

import com.cyvonex.app.user.model.ContactInfo;

import java.util.List;

public interface IContactListener {
    void queryContactSuccess(List<ContactInfo> contactInfoList);

    void notifyInsertResult(boolean result);

    void noContactPermission();
}
