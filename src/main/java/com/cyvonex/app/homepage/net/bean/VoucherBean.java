/*
 * Public-field voucher model: title strings, a draw URL, a long expiredTime and a list of DataList
 * rows, each row holding only string fields such as colors and prices.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class VoucherBean {
    public String buttonTitle;
    public String mainTitle;
    public String viceTitle;
    public List<DataList> dataList;
    public String bigTitle;
    public String drawUrl;
    public long expiredTime;

    @Keep
    public static class DataList{
        public String couponTypeName;
        public String userName;
        public String time;
        public String outerName;
        public String discountPrice;
        public String backgroundColor;
        public String fontColor;
    }
}
