/*
 * Holds star and medal counts, both starting at zero, in a PreferenceModel subclass that the Keep
 * annotation protects from removal or renaming during code shrinking.
 */
package com.cyvonex.app.homepage.babycenter.model;

import android.support.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

@Keep
public class BabyInfo extends PreferenceModel {

    private int starCount = 0;
    private int medalCount = 0;

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public void setMedalCount(int medalCount) {
        this.medalCount = medalCount;
    }
}
