/*
 * Shows an empty-data page inflated into this frame and turns taps on its refresh button into a
 * callback set through setOnRefreshClickListener. Each click is also reported to the Sensors Data
 * click tracker.
 */
package com.cyvonex.app.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;

/**
 * 空数据视图
 */
public class EmptyDataView extends FrameLayout implements View.OnClickListener {

    /**
     * Callback for the refresh button. It stays null until set, and while null a tap is only
     * tracked.
     */
    public OnClickListener mOnRefreshClickListener;

    public EmptyDataView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing true attaches the inflated content as a child of this frame. Every constructor
        // runs this, so each instance owns exactly one copy of the page.
        View view = inflater.inflate(R.layout.m_study_layout_emptypage, this, true);
        view.findViewById(R.id.btn_refresh).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_refresh) {
            if (mOnRefreshClickListener != null) {
                mOnRefreshClickListener.onClick(v);
            }
        }
        // Runs after forwarding for any clicked view, whether or not a listener was set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置刷新点击监听事件
     */
    public void setOnRefreshClickListener(OnClickListener onRefreshClickListener) {
        mOnRefreshClickListener = onRefreshClickListener;
    }
}
