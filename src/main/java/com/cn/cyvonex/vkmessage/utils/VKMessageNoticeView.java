/*
 * Inflates one of two notice layouts into itself, chosen by container type, and keeps that
 * layout's tv_notice TextView for callers to fill.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One notice row of VKMessageView: a scrolling text on the notice background; container type "1"
 * (courseware beside the video) uses the narrow row.
 */
public class VKMessageNoticeView extends LinearLayout {
    private final TextView textView;

    public VKMessageNoticeView(Context context, String containerType) {
        super(context);
        // "1".equals is null-safe: a null container type, or any other value, picks the normal
        // layout.
        LayoutInflater.from(context).inflate("1".equals(containerType)
                ? R.layout.vk_message_notice_small_layout : R.layout.vk_message_notice_layout, this);
        textView = findViewById(R.id.tv_notice);
    }

    public TextView getTextView() {
        return textView;
    }
}
