/*
 * A clickable text span drawn in a fixed colour without underline, which passes clicks to an
 * optional listener and reports each click to the analytics helper.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowAllSpan extends ClickableSpan {

    public OnSpanClickListener clickListener;
    public Context context;
    /**
     * Stored by setExpanded; neither drawing nor click handling in this span reads it.
     */
    public boolean expanded = false;

    public ShowAllSpan(Context context, OnSpanClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setExpanded(boolean value) {
        expanded = value;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // With no listener the tap still reaches the analytics call.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Overrides the default link look, so the span keeps this colour and never shows an
        // underline.
        ds.setColor(Color.parseColor("#979DA6"));
        ds.setUnderlineText(false);
    }

    public interface OnSpanClickListener {
        void onClick(View view);
    }
}
