/*
 * Error page that inflates a layout holding a check button and a refresh button and sends both
 * clicks through one handler. The handler picks a listener by the clicked view's id, calls it only
 * if one has been set, and then reports the click to the Sensors Data tracker. Listeners are read
 * at click time, so they may be set or replaced at any point after construction.
 */
package com.cyvonex.app.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;

public class NetErrorView extends FrameLayout implements View.OnClickListener {

    private OnClickListener mOnCheckNetClickListener;
    private OnClickListener mOnRefreshClickListener;

    public NetErrorView(@NonNull Context context) {
        super(context);
        init();
    }

    public NetErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NetErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_errorpage, this,true);
        // Both buttons share this view as their click listener, and onClick tells them apart by
        // id.
        findViewById(R.id.btn_check).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_refresh){
            if (mOnRefreshClickListener != null) {
                mOnRefreshClickListener.onClick(view);
            }
        } else if(id == R.id.btn_check){
            if (mOnCheckNetClickListener != null) {
                mOnCheckNetClickListener.onClick(view);
            }
        }
        // Tracking runs after dispatch whichever button was pressed and whether or not a listener
        // was set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public void setOnCheckNetClickListener(OnClickListener onCheckNetClickListener) {
        mOnCheckNetClickListener = onCheckNetClickListener;
    }

    public void setOnRefreshClickListener(OnClickListener onRefreshClickListener) {
        mOnRefreshClickListener = onRefreshClickListener;
    }
}
