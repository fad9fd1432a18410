/*
 * Builds a vertical list of buttons, one for each BackInfo, and reports the tapped item's BackInfo
 * through the callback. Buttons appear only after initView is called with data, and each call
 * rebuilds the whole list.
 */
package com.cyvonex.app.user.register.chat.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.register.chat.bean.BackInfo;

import uikit.DensityUtils;

import java.util.List;

public class SingleSelectView extends LinearLayout implements IOperateView<BackInfo> {

    private OperationCallback<BackInfo> callback;

    public SingleSelectView(Context context) {
        this(context, null);
        // Padding and vertical orientation are applied here, after the chained constructors
        // return; the two- and three-argument constructors do not call init.
        init(context);
    }

    public SingleSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context) {
        setPadding(DensityUtils.dp2px(context, 25),
                DensityUtils.dp2px(context, 30),
                DensityUtils.dp2px(context, 25),
                DensityUtils.dp2px(context, 30));

        setOrientation(VERTICAL);
    }

    public void initView(List<BackInfo> data) {
        // The old buttons are removed first, so a null or empty list leaves the view empty.
        removeAllViews();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Each button fills the width and is 50dp tall.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 50));
            // Declared final so each click listener captures its own item.
            final BackInfo info = data.get(i);
            Button btn = new Button(getContext());
            btn.setText(info.show);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            btn.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.m_user_textcolor_selector_white_tranparent)));
            btn.setBackgroundResource(R.drawable.m_user_btn_selector_oragin);
            btn.setGravity(Gravity.CENTER_VERTICAL);
            // The text is centred vertically and starts 25dp from the left edge.
            btn.setPadding(DensityUtils.dp2px(getContext(), 25), 0, 0, 0);
            // Only the first button has no top margin; the buttons after it are spaced 12dp apart.
            if (i == 0) {
                params.topMargin = 0;
            } else {
                params.topMargin = DensityUtils.dp2px(getContext(), 12);
            }
            addView(btn, params);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (callback != null) {
                        // Passes back the same BackInfo object that was given to initView.
                        callback.onOperateComplete(info);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void setOperateCallback(OperationCallback<BackInfo> callback) {
        this.callback = callback;
    }
}
