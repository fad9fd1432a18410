/*
 * Loads a list of regions for the phone-number login and returns the one the user picks. onCreate
 * styles the status bar, finds the views, sets up the adapter on an empty list, then calls
 * initData. The request uses regionCode, or "86" when it is empty. Its result shows either the
 * list, the empty view or the network-error view, and both error views retry through initData. A
 * row tap logs the choice, sets the region's countryCode as the "regionCode" extra with
 * NewRegionPhoneView.RESULT_CODE, and finishes with a slide-down animation.
 */
package com.cyvonex.app.user.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.controller.adapter.RegionListAdapter;
import com.cyvonex.app.user.model.RegionInfo;
import cn.com.cyvonex.engine.suits.vkloginui.view.NewRegionPhoneView;

import statusbar.StatusBarUtils2;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;

import app.account.login.AccountLoginApi;

import app.login2.LoginTracker;

@Route(path = "/user/login/region")
public class RegionSelectActivity extends BaseAppCompatActivity {

    public View statusBar;
    public RecyclerView regionList;
    public EmptyDataView emptyView;
    public NetErrorView netErrorView;

    @Autowired
    public String regionCode = "";

    /**
     * Replaced by the response list on success, and the selection listener reads this field, so a
     * position refers to the list last passed to setRegions.
     */
    public List<RegionInfo> regions;

    public RecyclerView.LayoutManager layoutManager;
    public RegionListAdapter regionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_user_activity_region_select);
        applyStatusBarStyle();
        // initView must come before initRecyclerView, which uses regionList.
        initView();
        initRecyclerView();
        initData();
    }

    public final void applyStatusBarStyle() {
        StatusBarUtils2.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils2.setStatusBarTranslucent(this, true);
        StatusBarUtils2.setStatusBarLightMode(this, true);
    }

    public final void initRecyclerView() {
        regions = new ArrayList<>();
        // The cast holds because regions was just assigned an ArrayList; the adapter starts empty.
        regionAdapter = new RegionListAdapter(RegionSelectActivity.this, (ArrayList<RegionInfo>) regions);
        layoutManager = new LinearLayoutManager(RegionSelectActivity.this, RecyclerView.VERTICAL, false);
        regionList.setLayoutManager(layoutManager);
        regionList.setAdapter(regionAdapter);
        regionAdapter.setOnItemSelectedListener(new RegionListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // position indexes the current regions field.
                LoginTracker.trackAreaCodeOption(RegionSelectActivity.this, regions.get(position).id);
                Intent intentReceiver = new Intent();
                intentReceiver.putExtra("regionCode", regions.get(position).countryCode);
                // The caller reads the code under the "regionCode" key together with this result
                // code.
                setResult(NewRegionPhoneView.RESULT_CODE, intentReceiver);
                finish();
                overridePendingTransition(R.anim.m_user_activity_out_without_anim, R.anim.m_user_activity_out_to_bottom);
            }
        });
    }

    /**
     * Only one of the list, the empty view and the error view is visible at a time.
     */
    public void showEmptyPage() {
        regionList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    public void showNetErrorPage() {
        regionList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    public final void initView() {
        statusBar = findViewById(R.id.statusbar);
        // The placeholder view takes the system status bar height, because the bar is translucent
        // and the content draws under it.
        statusBar.getLayoutParams().height = StatusBarUtils2.getStatusBarHeight();
        regionList = findViewById(R.id.rv_region);
        emptyView = findViewById(R.id.emptyDataView);
        netErrorView = findViewById(R.id.networkErrorView);
        // Retry on the empty view and on the error view both call initData again.
        emptyView.setOnRefreshClickListener(retryListener);
        emptyView.setEmptyText("地区加载失败");
        emptyView.setGravityCenter();
        netErrorView.setOnRefreshClickListener(retryListener);
        netErrorView.setOnCheckNetClickListener(checkNetListener);
        netErrorView.setGravityCenter();
    }


    /**
     * Logs the close and finishes with the same exit animation as a selection, but sets no result.
     */
    public void onBack(View view) {
        LoginTracker.trackAreaCodeClose(this);
        finish();
        overridePendingTransition(R.anim.m_user_activity_out_without_anim, R.anim.m_user_activity_out_to_bottom);
    }

    public void initData() {
        AccountLoginApi.getRegionList(RegionSelectActivity.this, TextUtils.isEmpty(regionCode) ? "86" : regionCode, new ParentResultProcessor<List<RegionInfo>>() {
            @Override
            public void onSuccess(List<RegionInfo> data) {
                // A null or empty response shows the empty page, not an empty list.
                if (data != null && data.size() != 0) {
                    regionList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.GONE);
                    regions = data;
                    regionAdapter.setRegions(regions);
                } else {
                    showEmptyPage();
                }
            }

            @Override
            public boolean onException(int crmStatus, Throwable e) {
                // Exceptions and business errors both show the network error page.
                showNetErrorPage();
                return false;
            }

            @Override
            public boolean onBusinessError(int httpStatus, ParentBusinessException e) {
                showNetErrorPage();
                return false;
            }
        });
    }

    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initData();
        }
    };
    public View.OnClickListener checkNetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the system detection route from the network error view.
            RouterManager.getInstance().buildPostcard("/app/systemdetected")
                    .navigation(v.getContext());
        }
    };
}
