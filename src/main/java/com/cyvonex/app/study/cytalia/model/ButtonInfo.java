package com.cyvonex.app.study.cytalia.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ButtonInfo implements Serializable {
    public String icon;
    public String text;
    public String action;
    public boolean showMsgPoint;
    public boolean show;

    /**
     * Null or "" shows no badge; a count above 4 reads "4+".
     */
    public String msgPointText; // 空值（null 或者 “”）不显示，4+ 或 4 这样，超过 4 时加一个 +
    public int msgPointVersion;  // 动态更新 btnKeyMsgPointVersion
}
