/*
 * Holds the data for the adult-course section: header fields, a tip image and two card lists.
 * AdultClassesLayout and its card views read these through public fields.
 */
package com.cyvonex.app.subclass.adult;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AdultClassesInfo {

    @Keep
    public static class CardInfo {

        public String cardName;//卡片的title
        public String enName;//卡片的英文title
        public String bgUrl;//卡片背景
        public String detailUrl;//查看详情的url
        public String actionName;//button的title
        public String actionColor;//button的颜色
        public String action;//button的路由跳转地址
        public String icon;//icon的链接地址
        public String cardNoteName;//接在卡片title后的附注
    }

    public String tag;
    public String cnName;
    public String enName;
    public String bgUrl;
    public String adultCardImage;
    /**
     * Only the first entry is shown, in AdultClassSingleItem.
     */
    public List<CardInfo> listAdultCardZero;
    /**
     * Laid out as rows of AdultClassItemView cards.
     */
    public List<CardInfo> listAdultCardV1;
}
