/*
 * Reply body of NetService.getStudyCards: a card list plus one text string. Each Item holds a
 * link, an icon, titles, and the used and showMsgPoint flags.
 */
package com.cyvonex.app.study.controler.studing.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class StudingData {
    public ArrayList<Item> cards;
    public String studyUnpayText;

    @Keep
    public static class Item{
        public boolean used;
        public String link;
        public String icon;
        public boolean showMsgPoint;
        public String title;//    宝贝的个人写卷
        public String subTitle;//    查看教育专家给出的评估报告
    }
}
