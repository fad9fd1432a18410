/*
 * One coupon card. It inflates its layout into itself, and setData fills the price, user name,
 * validity time and a course-type line from a CouponPopupInfo.CouponInfo. Colors come from the
 * coupon's color strings when they parse and fall back otherwise. The course-type line joins the
 * head and tail texts, and only the head is drawn inside a RoundBackgroundSpan badge.
 */
package com.cyvonex.app.homepage.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvonex.app.homepage.R;
import com.cyvonex.app.homepage.net.model.CouponPopupInfo;
import com.cyvonex.app.homepage.utils.RoundBackgroundSpan;

public class CouponItemView extends LinearLayout {
    private TextView discountPriceTextView, couponNameTextView, userNameTextView, timeTextView,renminbiSingleTextView;

    public CouponItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CouponItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CouponItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_homepage_layout_item_coupon, this, true);
        discountPriceTextView = (TextView) findViewById(R.id.discountPriceTextView);
        couponNameTextView = (TextView) findViewById(R.id.couponNameTextView);
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        renminbiSingleTextView = (TextView) findViewById(R.id.renminbiSingleTextView);
    }


    /**
     * Null info returns at once and leaves the card as it was.
     */
    public void setData(CouponPopupInfo.CouponInfo couponInfo) {
        if (couponInfo == null) {
            return;
        }
        // If mainColor is null or not a valid color, the price and currency sign keep their text
        // colors from the layout, and the rest of setData still runs.
        try {
            int couponColorInt = Color.parseColor(couponInfo.mainColor);
            discountPriceTextView.setTextColor(couponColorInt);
            renminbiSingleTextView.setTextColor(couponColorInt);
        } catch (Exception e) {
        }
        discountPriceTextView.setText(couponInfo.discountPrice);
        userNameTextView.setText(couponInfo.userName);
        timeTextView.setText(couponInfo.validTime);
        // Null parts become empty strings, so the joined text never contains "null" and the span
        // bounds stay valid; for example, head "VIP" and tail " pass" give "VIP pass" with the
        // badge over indices 0 to 3.
        String courseTypeHeadStr = couponInfo.courseTypeHead == null ? "" : couponInfo.courseTypeHead;
        String courseTypeTailStr = couponInfo.courseTypeTail == null ? "" : couponInfo.courseTypeTail;
        String courseTypeStr = courseTypeHeadStr + courseTypeTailStr;
        SpannableString courseTypeSpannable = new SpannableString(courseTypeStr);

        // Fallback badge colors. The two parses in the try run in order, so a valid
        // backgroundColor is kept even when mainColor then fails, and the text color stays at its
        // fallback.
        int backgroundColorInt = Color.parseColor("#FFEFE7");
        int textColorInt = Color.parseColor("#FF6422");
        try {
            backgroundColorInt = Color.parseColor(couponInfo.backgroundColor);
            textColorInt = Color.parseColor(couponInfo.mainColor);
        } catch (Exception e) {
        }
        RoundBackgroundSpan couponTypeBackgroundSpan = new RoundBackgroundSpan(getContext(), backgroundColorInt, courseTypeHeadStr);
        couponTypeBackgroundSpan.setTextColor(textColorInt);
        couponTypeBackgroundSpan.setCornerRadius(2.0F);
        couponTypeBackgroundSpan.setHorizontalPadding(3);
        couponTypeBackgroundSpan.setBold();
        couponTypeBackgroundSpan.setVerticalPadding(2);
        couponTypeBackgroundSpan.setTextSize(8.0F, 1);
        // Exclusive bounds from 0 to the head length cover exactly the head characters; an empty
        // head gives a zero-length span.
        courseTypeSpannable.setSpan(couponTypeBackgroundSpan, 0, courseTypeHeadStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponNameTextView.setText(courseTypeSpannable);
    }
}
