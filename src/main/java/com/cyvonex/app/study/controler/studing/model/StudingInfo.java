/*
 * Card list with a hint text, shaped like StudingData but naming the link action and the used flag
 * canBeUsed. It extends PreferenceModel.
 */
package com.cyvonex.app.study.controler.studing.model;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.ArrayList;

@Keep
public class StudingInfo extends PreferenceModel {
    public ArrayList<Item> cards;
    public String unPayHint;

    @Keep
    public static class Item {
        public String action;//    https://www.baidu.com
        public boolean canBeUsed;//    false
        public String icon;
        public boolean showMsgPoint;//    false
        public String title;//    查看每日作业
        public String subTitle;//    收获知识
    }
}
