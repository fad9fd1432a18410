/*
 * Clickable text span that draws its text in a chosen color with no underline, shadow or
 * background, and on a tap hands both the clicked view and itself to its listener. Passing the
 * span back lets one listener serve many spans and tell them apart, for example by the tag the
 * tagged subclass carries.
 */
package com.cyvonex.app.study.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 家长中心的 点击主题色 span
 */
public class ParentCenterClickThemeSpan extends ClickableSpan {
    public int color;
    public OnClickListener listener;
    /**
     * Sentinel checked in updateDrawState: a span holding this value draws with a fixed hex color
     * instead, so passing this same int as an explicit color does not draw that int.
     */
    public static final int DEFAULT_COLOR = -206;

    public ParentCenterClickThemeSpan(OnClickListener listener) {
        this(DEFAULT_COLOR, listener); // 默认是 -206的
    }

    public ParentCenterClickThemeSpan(int color, OnClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(@NonNull View widget) {
        // A null listener is allowed; the click is then only tracked.
        if (null != listener) {
            listener.onClick(widget, ParentCenterClickThemeSpan.this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        if (color == DEFAULT_COLOR){
            ds.setColor(Color.parseColor("#FF2F3338"));
        }else{
            ds.setColor(color);
        }
        // These three steps run after the base class has styled the text, so they remove the
        // shadow, the underline and the background color that it would otherwise leave.
        ds.clearShadowLayer();
        ds.setUnderlineText(false);
        ds.bgColor = Color.TRANSPARENT;

    }

    /**
     * 持有一个 标签的 ClickThemeSpan
     */
    public class TaggedClickThemeSpan extends ParentCenterClickThemeSpan{
        public String tag;
        public TaggedClickThemeSpan(OnClickListener listener) {
            super(listener);
        }

        public TaggedClickThemeSpan(int color, OnClickListener listener) {
            super(color, listener);
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }


    public interface OnClickListener<T extends ParentCenterClickThemeSpan> {
        /**
         * @param widget 被点击的控件
         * @param clickThemeSpan 点击的时候，把自己回传到 接口中
         */
        void onClick(View widget, T clickThemeSpan);
    }
}
