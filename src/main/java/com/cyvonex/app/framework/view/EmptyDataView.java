/*
 * Placeholder view for an empty page, inflated from a layout that holds a message text and a
 * refresh button. Refresh clicks are forwarded to the listener set by the caller, if any, and
 * every click is reported to the Sensors Data tracker.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

public class EmptyDataView extends FrameLayout implements View.OnClickListener {

    private TextView mMsgView;
    private OnClickListener mOnRefreshClickListener;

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

    /**
     * Every constructor calls this, so the message view and the refresh click handler are set up
     * whichever constructor the inflater uses.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lib_framework_layout_emptypage, this, true);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        mMsgView = (TextView) findViewById(R.id.txt_msg);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the refresh button's id triggers the callback; a click is still tracked when no
        // listener has been set.
        if (v.getId() == R.id.btn_refresh && mOnRefreshClickListener != null) {
            mOnRefreshClickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setMsg(CharSequence msg) {
        mMsgView.setText(msg);
    }

    public void setOnRefreshClickListener(OnClickListener onRefreshClickListener) {
        mOnRefreshClickListener = onRefreshClickListener;
    }

}
