/*
 * A clickable row showing one service's name, status and subtitle, with the status and subtitle
 * tinted by a colour string from the bean. bindData fills the texts and installs a click handler
 * that routes to the service's jump link and reports the click with the service id. A null bean
 * leaves the row and any earlier listener as they were.
 */
package com.cyvonex.app.module_services.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_services.R;
import com.cyvonex.app.module_services.bean.ServicesProgressBean;

import app.nav.RouterManager;

import lorrimex.ServiceTracker;

public class ServiceProgressItemView extends RelativeLayout {
    private Context mContext;

    private TextView itemName;

    private TextView itemValues;

    private TextView itemDesc;

    public ServiceProgressItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ServiceProgressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ServiceProgressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.service_common_item, this);
        itemName = findViewById(R.id.item_name);
        itemValues = findViewById(R.id.item_value);
        itemDesc = findViewById(R.id.item_desc);
    }

    public void bindData(ServicesProgressBean.ServiceList serviceList) {
        if (serviceList == null) {
            return;
        }
        String name = serviceList.getName();
        String status = serviceList.getStatus();
        String sub = serviceList.getSubTitle();

        if (!TextUtils.isEmpty(name)) {
            itemName.setText(name);
        }

        // Color.parseColor throws on a null or malformed string such as "red-ish", and the catch
        // keeps the #D0D0D0 fallback; a value such as #FF8800 tints both the status and the
        // subtitle.
        int statusColor = Color.parseColor("#D0D0D0");
        String color = serviceList.getColor();

        try {
            statusColor = Color.parseColor(color);
        } catch (Exception e) {
            // 颜色无法解析时使用默认颜色
        }
        itemValues.setTextColor(statusColor);
        itemDesc.setTextColor(statusColor);

        // Null status and subtitle become empty strings, so a reused row never keeps text from an
        // earlier bind; the name, by contrast, changes only when it is non-empty.
        if (status == null) {
            status = "";
        }

        itemValues.setText(status);

        if (sub == null) {
            sub = "";
        }
        itemDesc.setText(sub);

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The jump link is read at tap time, not at bind time; the id is turned into a
                // string by concatenation before tracking.
                if (!TextUtils.isEmpty(serviceList.getJumpLink())) {
                    RouterManager.getInstance().buildPostcard(serviceList.getJumpLink()).navigation();
                    ServiceTracker.trackServiceProgressClick(mContext, "" + serviceList.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
