/*
 * Mutable holder with public fields and no checks or logic. PopupRepository writes it directly, so
 * any field it does not set stays null, or zero for expiredTime.
 */
package com.cyvonex.app.study.popup.net.model;

import java.util.List;

/**
 * What the coupon popup (CouponPopupView) shows, made by PopupRepository from a "voucher" popup:
 * the titles, the button and where it leads (actionType "INTERFACE" claims the coupons first), and
 * the coupons themselves.
 */
public class CouponPopupInfo {
    public String bigTitle;
    public String mainDesc;
    public String subDesc;
    public String buttonContent;
    public String buttonUrl;
    public String actionType;
    public long expiredTime;
    /**
     * Null when no coupons were set; nothing here guards against a null or empty list.
     */
    public List<CouponInfo> couponInfoList;

    /** One coupon row (CouponItemView). */
    public static class CouponInfo {
        public String name;
        public String studentName;
        public String discountPrice;
        public String time;
        public String typeName;
        public String typeNameBackgroundColor;
        public String typeNameTextColor;
        public String couponNo;
    }
}
