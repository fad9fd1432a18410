/*
 * Shows a retry row with two buttons. The retry button hands control back to the host through the
 * callback, while the network-check button opens a routed page by itself.
 */
package com.cyvonex.app.user.register.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.user.R;

import uikit.DensityUtils;

import app.nav.RouterManager;

public class RetryRequestView extends LinearLayout implements IOperateView<Void> {

    private OperationCallback<Void> callback;

    public RetryRequestView(Context context) {
        super(context);
        init();
    }

    public RetryRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetryRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        // Padding of 25dp horizontally and 30dp vertically is converted to pixels for the current
        // screen density.
        setPadding(DensityUtils.dp2px(getContext(), 25),
                DensityUtils.dp2px(getContext(), 30),
                DensityUtils.dp2px(getContext(), 25),
                DensityUtils.dp2px(getContext(), 30));

        // The layout is inflated after orientation and padding are set, so its children are laid
        // out horizontally inside that padding.
        LayoutInflater.from(getContext()).inflate(R.layout.m_user_view_chat_retry_request, this, true);

        findViewById(R.id.btn_retry).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (callback != null) {
                    // The result type is Void, so null is the only value that can be passed; the
                    // call itself is the signal to retry.
                    callback.onOperateComplete(null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.btn_net_check).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Navigates by route path using this view's context; the callback is not involved.
                RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setOperateCallback(OperationCallback<Void> callback) {
        // Replaces any earlier callback; a null callback makes the retry button only record the
        // click.
        this.callback = callback;
    }

}
