/*
 * A clickable row, inflated from service_common_item, that shows a hot topic's type name. When
 * tapped, it routes to the topic's jump link and reports the click with the topic id. bindData
 * sets the text and replaces any earlier click listener.
 */
package com.cyvonex.app.module_services.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_services.R;
import com.cyvonex.app.module_services.bean.FavoriteBean;

import app.nav.RouterManager;

import lorrimex.ServiceTracker;

public class FavoriteItemView extends RelativeLayout {

    /**
     * Kept for the click-tracker call in bindData.
     */
    private Context mContext;

    private TextView itemName;

    private TextView itemValues;

    public FavoriteItemView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public FavoriteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public FavoriteItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.service_common_item,this);
        itemName=findViewById(R.id.item_name);
        itemValues=findViewById(R.id.item_value);
    }

    public void bindData(FavoriteBean.HotTopic bean){
        String name=bean.getTypename();
        String link=bean.getJumpLink();
        // An empty or null name leaves whatever text the row already had.
        if(!TextUtils.isEmpty(name)){
            itemName.setText(name);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The link is read once, at bind time; with an empty link a tap reaches only the
                // auto-track helper, with no navigation and no click report.
                if(!TextUtils.isEmpty(link)){
                    RouterManager.getInstance().buildPostcard(link).navigation();
                    ServiceTracker.trackQuestionsClick(mContext,bean.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
