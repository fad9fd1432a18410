/*
 * The network form of tab tips: an outer type and a list of TipBean entries, each with its own
 * type, key and value.
 */
package com.cyvonex.app.home.net.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class TabTipsBean {
    /**
     * Defaults to -1, which remains when no type value is assigned.
     */
    public int type = -1;
    public ArrayList<TipBean> tipList;

    @Keep
    public class TipBean {
        public int type = -1;
        public String key;
        public String value;
    }
}
