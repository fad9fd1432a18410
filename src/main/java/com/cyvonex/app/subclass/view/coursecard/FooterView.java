/*
 * Builds a footer that inflates one layout holding a banner carousel and a recent-class list, then
 * lets the host push data into each part: banner items go straight to the banner layout, and a
 * recent-class model goes to the embedded list view, which also fires an exposure tracking event.
 */
package com.cyvonex.app.subclass.view.coursecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.net.model.RecentClassListModel;
import com.cyvonex.app.subclass.net.model.TabCardInfo;
import com.cyvonex.app.subclass.view.banner.BannerAdapter;
import com.cyvonex.app.subclass.view.banner.BannerLayout;

import lib.common.module.subclass.track.SubClassTracker;
import lib.common.module.subclass.view.listener.BannerItemClickListener;

import java.util.ArrayList;

/**
 * Description:底部View，包含两部分内容:
 *             1、Banner
 *             2、最近两周课程列表（RecentClassView）
 */

public class FooterView extends RelativeLayout {

    public Context mContext;
    public BannerLayout bannerLayout;
    public RecentClassView recentClassView;
    /**
     * Created as a field initializer, so it already exists when the constructors call init() and
     * initViews() attaches it to the banner.
     */
    public BannerAdapter.OnItemClickListener bannerOnItemClickListener = new BannerItemClickListener(this);

    public FooterView(Context context) {
        super(context);
        init();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        initViews();
    }

    private void initViews(){
        // Uses the application context, falling back to the current activity's when the view has
        // no context; both the inflation below and the exposure tracking in setRecentClass use
        // this value.
        mContext = getContext() == null ? BaseActivityLifecycle.getCurrentActivity().getApplicationContext() : getContext().getApplicationContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_sub_layout_pay_header, this);
        bannerLayout = findViewById(R.id.bannerLayout);
        bannerLayout.setOnItemClickListener(bannerOnItemClickListener);
        recentClassView = findViewById(R.id.recentClassView);
    }

    /**
     * 设置Banner列表
     */
    public void setBannerList(ArrayList<TabCardInfo.BannerList> bannerList) {
        bannerLayout.setBannerItemList(bannerList);
    }

    public void setRecentClass(RecentClassListModel recentClassModel) {
        recentClassView.setData(recentClassModel);
        // Reports an exposure on every call, even when the model is null or its class list is
        // empty.
        SubClassTracker.trackRecentClassExpose(mContext);
    }

}
