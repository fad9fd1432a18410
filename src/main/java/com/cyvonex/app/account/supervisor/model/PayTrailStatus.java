package com.cyvonex.app.account.supervisor.model;

public class PayTrailStatus {

    public boolean payStatus ; // 是否付费 true ,是 false 不是
    /**
     * Whether the student has a trial; stored as "paid" or "unpaid" like payStatus.
     */
    public boolean trialStatus;

}
