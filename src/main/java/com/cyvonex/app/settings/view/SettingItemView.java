/*
 * One clickable settings row. It shows an Item's primary title and secondary text, and on click it
 * routes to the Item's url through RouterManager and records the title with ParentSettingTracker.
 * Each constructor inflates the row layout, so bindData can be called right after construction.
 */
package com.cyvonex.app.settings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.settings.R;
import com.cyvonex.app.settings.net.bean.FastAppSettingBean;

import app.settings.ParentSettingTracker;

import app.nav.RouterManager;

public class SettingItemView extends RelativeLayout {

    private TextView itemName;
    private TextView itemValues;
    /**
     * Kept for ParentSettingTracker, which needs a Context when a click comes in.
     */
    private Context mContext;

    public SettingItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.setting_common_item, this);
        itemName = findViewById(R.id.item_name);
        itemValues = findViewById(R.id.item_value);
    }


    /**
     * Each call sets a new click listener, which replaces the one from any earlier call. The view
     * therefore always acts for the last bound item.
     */
    public void bindData(final FastAppSettingBean.Item item) {
        itemName.setText(item.getPrmyTitle());
        itemValues.setText(item.getSdryTitle());
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The url is read when the click happens, so a later setUrl on the same item takes
                // effect without calling bindData again.
                String url = item.getUrl();
                // With a null or empty url, a click neither navigates nor records the menu title.
                if (!TextUtils.isEmpty(url)) {
                    RouterManager.getInstance().buildPostcard(url).navigation();
                    ParentSettingTracker.trackMenuTitleClick(mContext, item.getPrmyTitle());
                }
                // This sits outside the url check, so the analytics SDK gets every click, even one
                // that went nowhere.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
