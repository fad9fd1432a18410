/*
 * Preference-backed counterpart of the study card data. Its names differ from StudingData (action
 * for link, canBeUsed for used, unPayHint for studyUnpayText), so copying between them must map
 * each field by hand.
 */
package com.cyvonex.app.study.viewmodel;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.ArrayList;

@Keep
public class StudingInfo extends PreferenceModel {

    @Keep
    public static class Item {
        public String icon;
        public String title;
        public String subTitle;
        public String action;
        public boolean canBeUsed;
        public boolean showMsgPoint;
    }

    public ArrayList<Item> cards;
    public String unPayHint;
}
