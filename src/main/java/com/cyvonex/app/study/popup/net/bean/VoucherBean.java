/*
 * Plain data holder for a voucher popup: titles, button text and a draw address, an expiry time,
 * and a list of coupon rows, all as public fields.
 */
package com.cyvonex.app.study.popup.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VoucherBean {

    public String actionType;
    public String bigTitle;
    public String buttonTitle;
    public String drawUrl;
    public String mainTitle;
    public String viceTitle;
    public long expiredTime;
    public List<DataList> dataList;

    /**
     * One coupon row; every value, price included, is kept as a String.
     */
    @Keep
    public static class DataList {

        public String backgroundColor;
        public String couponNo;
        public String couponTypeName;
        public String discountPrice;
        public String fontColor;
        public String outerName;
        public String time;
        public String userName;
    }
}
