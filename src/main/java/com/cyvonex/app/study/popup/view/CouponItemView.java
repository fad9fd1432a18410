/*
 * One coupon row inflated from its own layout: setData fills price, student name and time, colors
 * the price and currency sign, and draws the coupon's type name as a rounded tag in front of its
 * name. Colors come from strings on the coupon; those that fail to parse are skipped and the
 * defaults stay.
 */
package com.cyvonex.app.study.popup.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.popup.net.model.CouponPopupInfo;

import span.RoundedTagSpan;

public class CouponItemView extends LinearLayout {

    private TextView discountPriceTextView;
    private TextView couponNameTextView;
    private TextView userNameTextView;
    private TextView timeTextView;
    private TextView renminbiSingleTextView;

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
        LayoutInflater.from(getContext()).inflate(R.layout.m_sub_layout_item_coupon, this, true);
        discountPriceTextView = findViewById(R.id.discountPriceTextView);
        couponNameTextView = findViewById(R.id.couponNameTextView);
        userNameTextView = findViewById(R.id.userNameTextView);
        timeTextView = findViewById(R.id.timeTextView);
        renminbiSingleTextView = findViewById(R.id.renminbiSingleTextView);
    }

    public void setData(CouponPopupInfo.CouponInfo couponInfo) {
        // A null coupon leaves the row as inflated.
        if (couponInfo == null) {
            return;
        }
        // The price color comes from the tag text color; if parsing throws, both price views keep
        // the layout's colors.
        try {
            int priceColor = Color.parseColor(couponInfo.typeNameTextColor);
            discountPriceTextView.setTextColor(priceColor);
            renminbiSingleTextView.setTextColor(priceColor);
        } catch (Exception e) {
        }
        discountPriceTextView.setText(couponInfo.discountPrice);
        userNameTextView.setText(couponInfo.studentName);
        timeTextView.setText(couponInfo.time);



        String title = couponInfo.typeName == null ? "" : couponInfo.typeName;
        String content = couponInfo.name == null ? "" : couponInfo.name;
        // Type name and coupon name share one TextView: with typeName "VIP" and name "Math" the
        // text is "VIPMath" and the tag spans indexes 0 to 2.
        SpannableString sp = new SpannableString(title + content);
        // Fallback tag colors, used when the coupon's own colors are missing or unparsable.
        int titleTextColor = Color.parseColor("#FF6422");
        int titleBackgroundColor = Color.parseColor("#FFEFE7");
        // Order matters: if the background parses but the text color fails, the new background
        // stays with the default text color; if the background fails, both keep their defaults.
        try {
            titleBackgroundColor = Color.parseColor(couponInfo.typeNameBackgroundColor);
            titleTextColor = Color.parseColor(couponInfo.typeNameTextColor);
        } catch (Exception e) {
        }
        RoundedTagSpan what = new RoundedTagSpan(getContext(), titleBackgroundColor, title);
        what.setTextColor(titleTextColor);
        what.setHorizontalPadding(2.0f);
        what.setCornerRadius(3);
        what.enableFillHeight();
        what.setSpacing(2);
        what.setTextSizeWithUnit(8.0f, TypedValue.COMPLEX_UNIT_DIP);
        sp.setSpan(what, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponNameTextView.setText(sp);
    }
}
