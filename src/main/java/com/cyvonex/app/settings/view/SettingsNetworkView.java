/*
 * Draws a single settings row that is 55dp tall and has 15dp side padding and a selector
 * background. setData puts a title on the row and attaches a click handler. When the handler has a
 * non-empty route, it navigates there and records a function-entry event with that title and
 * route. When the route is null or empty, the tap only reaches the auto-tracking call.
 */
package com.cyvonex.app.settings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.settings.R;

import tracking2.ViptrackEvent;

import ui.DensityUtils;

import app.nav.RouterManager;

public class SettingsNetworkView extends RelativeLayout {

    private Context mContext;
    private TextView mTitle;

    public SettingsNetworkView(Context context) {
        super(context);
        initView(context);
    }

    public SettingsNetworkView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = inflate(mContext, R.layout.m_settings_activity_setting_network, this);
        // The 55dp height is converted to pixels for the current screen density; the width fills
        // the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 55.0F));
        view.setBackground(getResources().getDrawable(R.drawable.m_settings_class_item_selector));
        view.setClickable(true);
        view.setPadding(DensityUtils.dip2px(context, 15.0F), 0, DensityUtils.dip2px(context, 15.0F), 0);
        view.setLayoutParams(layoutParams);

        mTitle = (TextView) findViewById(R.id.txv_title);
    }

    /**
     * Each call replaces the row's click listener, so only the latest title and route are used.
     */
    public void setData(final String title, final String url) {
        mTitle.setText(title);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A null or empty route leaves the row tappable but does no navigation and sends
                // no function-entry event.
                if (TextUtils.isEmpty(url)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                RouterManager.getInstance().buildPostcard(url).navigation(mContext);
                ViptrackEvent.Builder.create("parent_app_click_function_entry")
                                .put("content_title", title)
                                .put("$url", url)
                                .build()
                                .track(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
