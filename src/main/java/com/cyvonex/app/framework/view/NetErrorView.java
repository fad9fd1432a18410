/*
 * Shows a network-error page with two buttons, refresh and check, inflated into this frame. Both
 * buttons route their clicks to onClick, which picks one of two replaceable listeners by view id.
 * The check listener starts out as a default that opens a system-detection screen through the
 * router. The refresh listener stays null, and that button does nothing until a listener is set.
 * Each click that reaches onClick is then reported to the analytics tracker.
 */
package com.cyvonex.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.R;

import app.nav.RouterManager;

public class NetErrorView extends FrameLayout implements View.OnClickListener{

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
        // Passing this with attachToRoot true makes the layout's buttons children of this frame,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.lib_framework_layout_errorpage,this,true);
        findViewById(R.id.btn_check).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
        // The default is assigned during construction, so a later setOnCheckNetClickListener call
        // replaces it, and setting null makes the check button do nothing.
        mOnCheckNetClickListener = new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // A view whose id matches neither button triggers no listener but is still tracked below.
        if (id == R.id.btn_refresh) {
            if (mOnRefreshClickListener != null) {
                mOnRefreshClickListener.onClick(view);
            }
        } else if (id == R.id.btn_check) {
            if (mOnCheckNetClickListener != null) {
                mOnCheckNetClickListener.onClick(view);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Neither field has an initializer, so the default assigned in init is kept; the refresh
     * listener stays null until its setter is called.
     */
    private OnClickListener mOnRefreshClickListener;
    private OnClickListener mOnCheckNetClickListener;

    public void setOnCheckNetClickListener(OnClickListener onCheckNetClickListener) {
        mOnCheckNetClickListener = onCheckNetClickListener;
    }

    public void setOnRefreshClickListener(OnClickListener onRefreshClickListener) {
        mOnRefreshClickListener = onRefreshClickListener;
    }

}
