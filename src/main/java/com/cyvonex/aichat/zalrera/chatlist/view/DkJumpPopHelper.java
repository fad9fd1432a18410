/*
 * Places a one-time guide popup inside a RelativeLayout so that it sits just above an anchor view,
 * with its arrow lined up on the anchor's center. The popup view is inflated once and reused, and
 * showAboveView does nothing while it is attached. Tapping its OK button detaches it and stores a
 * boolean preference under AI_CHAT_STOP_TALK_GUIDE. removePopView can also detach it at any time.
 */
package com.cyvonex.aichat.zalrera.chatlist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.zalrera.aichat.R;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

import app.util3.PrefsHelper;

public class DkJumpPopHelper implements View.OnClickListener {
    /**
     * Preference key set to true when the user confirms the guide.
     */
    public static final String AI_CHAT_STOP_TALK_GUIDE = "ai_chat_stop_talk_guide";
    public final Context context;
    public View popView;

    public DkJumpPopHelper(Context context) {
        this.context = context;
    }

    /**
     * Does nothing if the popup was never inflated or is already detached; the inflated view is
     * kept for the next show.
     */
    public void removePopView() {
        if (popView != null && popView.getParent() != null) {
            ((ViewGroup) popView.getParent()).removeView(popView);
        }
    }

    public void showAboveView(View anchorView, RelativeLayout group) {
        if (popView != null && popView.getParent() != null) {
            return;
        }
        if (popView == null) {
            popView = LayoutInflater.from(context).inflate(R.layout.ai_chat_jump_pop, null);
        }
        int[] location = new int[2];
        group.getLocationOnScreen(location);
        int parentLeft = location[0];
        int parentTop = location[1];

        int[] hostLocation = new int[2];
        anchorView.getLocationOnScreen(hostLocation);
        int hostLeft = hostLocation[0];
        int hostTop = hostLocation[1];

        // 获取弹出框的高度
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popViewHeight = popView.getMeasuredHeight();
        // Shift so the arrow center meets the anchor center: arrow margin plus half the arrow
        // width, minus half the anchor width. For example, 20 + 16/2 - 48/2 = 4, so the popup
        // starts 4px left of the anchor.
        int arror = (context.getResources().getDimensionPixelOffset(R.dimen.ai_chat_setting_tips_arrow_margin) + context.getResources().getDimensionPixelOffset(R.dimen.ai_chat_setting_tips_arrow_width) / 2 - anchorView.getWidth() / 2);
        int paddingLeft = hostLeft - parentLeft-arror;
        // Coordinates are relative to the group, and subtracting the popup height puts its bottom
        // edge at the anchor's top.
        int paddingTop = hostTop - parentTop - popViewHeight;
        // When the group fits system windows, the status bar height is also subtracted from the
        // top margin.
        if (group.getFitsSystemWindows()) {
            paddingTop = paddingTop - ScreenUtils.getStatusBarHeight();
        }
        // 将弹出框放置在 host 的正上方
        // 使用 MarginLayoutParams 设置边距
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = paddingLeft;
        layoutParams.topMargin = paddingTop;
        group.addView(popView, layoutParams);
        // The listener is set on each show; onClick only handles the OK button id.
        popView.findViewById(R.id.ai_chat_base_stop_ok).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the OK button detaches the popup and records the flag; every click is still
        // reported to the tracker.
        if (v.getId() == R.id.ai_chat_base_stop_ok) {
            removePopView();
            PrefsHelper.putBoolean(context, AI_CHAT_STOP_TALK_GUIDE, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
