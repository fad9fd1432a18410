/*
 * Two callbacks with no arguments, one for each direction of change.
 */
package com.cyvonex.app.account.iinterface;

/** Told when the current child turns from unpaid to paid or back. */
public interface CurrentBabyPaidStatusChangedListener {
    void upDataUnPaidToPaid();

    void upDataPaidToUnPaid();
}
