/*
 * One page of booked open-class items, plus a hasMore flag telling whether more pages follow.
 */
package com.cyvonex.app.openclass.net.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class OpenClassListResultBean {
    boolean hasMore;
    List<OpenClassItemBean> appBookedOpenClasses;

    /**
     * getList and setList wrap appBookedOpenClasses; the result is null when the list was never
     * set.
     */
    public List<OpenClassItemBean> getList() {
        return appBookedOpenClasses;
    }

    public void setList(List<OpenClassItemBean> appBookedOpenClasses) {
        this.appBookedOpenClasses = appBookedOpenClasses;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
