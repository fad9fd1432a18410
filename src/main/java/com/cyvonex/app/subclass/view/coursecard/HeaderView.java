/*
 * Compound header view that inflates a banner carousel and a recent-class view into itself. Each
 * of the three constructors runs init after super, so all of them get the same child views.
 * Callers then fill it through setBannerList and setRecentClass. Banner taps go to a
 * BannerClickListener that holds this header.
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

import shared.app.features.subclass.tracking.StudyTracker;
import shared.app.features.subclass.view.coursecard.BannerClickListener;

import java.util.ArrayList;

public class HeaderView extends RelativeLayout {
    public Context mContext;

    public BannerLayout bannerLayout;
    public RecentClassView recentClassView;

    public HeaderView(Context context) {
        super(context);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
    }

    private void initViews() {
        // The view's application context is used for inflation and for reporting. It comes from
        // BaseActivityLifecycle.e() if getContext() returns null.
        mContext = getContext() == null ? BaseActivityLifecycle.e().getApplicationContext() : getContext().getApplicationContext();
        LayoutInflater.from(mContext).inflate(R.layout.m_sub_layout_pay_header,this);
        bannerLayout = (BannerLayout)findViewById(R.id.bannerLayout);
        // bannerOnItemClickListener is declared lower down, but Java runs field initializers right
        // after super(). It is already set here, not null.
        bannerLayout.setOnItemClickListener(bannerOnItemClickListener);
        recentClassView = (RecentClassView)findViewById(R.id.recentClassView);
    }

    public void setBannerList(ArrayList<TabCardInfo.BannerList> bannerList) {
        bannerLayout.setBannerItemList(bannerList);
    }

    public BannerAdapter.OnItemClickListener bannerOnItemClickListener = new BannerClickListener(this);

    public void setPopLayoutInVisible() {
        recentClassView.setPopLayoutInVisible();
    }

    /**
     * Each call passes the model to the recent-class view and then sends one StudyTracker report,
     * so repeated updates report repeatedly.
     */
    public void setRecentClass(RecentClassListModel recentClassListModel) {
        recentClassView.setData(recentClassListModel);
        StudyTracker.report(mContext);
    }
}
