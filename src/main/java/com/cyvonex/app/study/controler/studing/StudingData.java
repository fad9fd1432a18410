/*
 * Response model for the study cards: a list of cards and a text for an unpaid state. Keep
 * preserves the field names that JSON mapping relies on.
 */
package com.cyvonex.app.study.controler.studing;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class StudingData {

    @Keep
    public static class Item {
        public String icon;
        public String title;
        public String subTitle;
        public String link;
        public boolean used;
        public boolean showMsgPoint;
    }

    public ArrayList<Item> cards;
    public String studyUnpayText;
}
