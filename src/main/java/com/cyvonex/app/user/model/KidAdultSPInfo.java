/*
 * Serializable preference model that pairs a kid ID with an adult ID. Both are primitive longs, so
 * an ID that was never set reads as 0.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

import java.io.Serializable;

@Keep
public class KidAdultSPInfo extends PreferenceModel implements Serializable {

    private long kidId;
    private long adultId;

    public long getAdultId() {
        return adultId;
    }

    public long getKidId() {
        return kidId;
    }

    /**
     * Plain setter with no validation; any long value is stored.
     */
    public void setAdultId(long adultId) {
        this.adultId = adultId;
    }

    public void setKidId(long kidId) {
        this.kidId = kidId;
    }
}
