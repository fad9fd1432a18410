/*
 * Shows the AI speaking history screen as two tabs, exam speaking and daily speaking, over a pager
 * that cannot be swiped. Tab clicks move the pager, and the pager's page-change listener calls
 * selectTab, which keeps both tabs' selected states in step and logs a tracking event for the tab
 * shown. setupTabs also selects the first tab once when the views are set up.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.activity;

import eventbus.EventBusUtils;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.base.DKBaseThemeActivity;
import com.cyvonex.aichat.zalrera.ketpetchoose.adapter.AiHistoryAdapter;
import com.cyvonex.aichat.zalrera.ketpetchoose.view.NoScrollViewPager;
import com.cyvonex.aichat.zalrera.ketpetchoose.view.TopTabView;
import com.cyvonex.zalrera.aichat.R;

import app.track.speaking.SpeakingAiTracker;

import base.BasePresenter;


@Route(path = "/app/aihistory")
public class AiHistoryActivity extends DKBaseThemeActivity implements View.OnClickListener {

    /**
     * Tab labels by pager position: index 0 is the exam page and index 1 the daily page, and
     * setupTabs, onClick and selectTab all rely on this order.
     */
    public String[] titles = {"考试口语","日常口语"};

    public TopTabView examTab;
    public TopTabView everydayTab;
    public NoScrollViewPager viewPager;



    /**
     * No presenter: this screen only hosts the pager and its fragments.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_history;
    }

    @Override
    public void registerEventBus() {
        EventBusUtils.register(this);
        super.registerEventBus();
    }

    @Override
    public void initData() {
        AiHistoryAdapter pagerAdapter = new AiHistoryAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setCurrentItem(0);
        // onClick's setCurrentItem also reaches onPageSelected when the page actually changes, so
        // tab state and tracking are updated from this one listener.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initView() {
        LinearLayoutCompat lin = findViewById(R.id.ai_history_linear);
        examTab = findViewById(R.id.ai_history_tab_exam);
        everydayTab = findViewById(R.id.ai_history_tab_everyday);
        viewPager = findViewById(R.id.ai_history_tab_viewpager);
        // Top padding equal to the status bar height keeps the tab row from sitting under the
        // status bar.
        lin.setPadding(0, TipsManager.getStatusBarHeight(this),0,0);
        setupTabs();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.ai_history_tab_exam){
            viewPager.setCurrentItem(0);
        }else if (view.getId() == R.id.ai_history_tab_everyday){
            viewPager.setCurrentItem(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void setupTabs(){
        examTab.setTitle(titles[0]);
        everydayTab.setTitle(titles[1]);
        examTab.setOnClickListener(this);
        everydayTab.setOnClickListener(this);
        selectTab(0);
    }

    /**
     * Any index other than 0 is treated as the daily tab; each call also fires a tracking event,
     * including the initial call from setupTabs.
     */
    public final void selectTab(int index){
        if (index == 0){
            examTab.setSelected(true);
            everydayTab.setSelected(false);
            SpeakingAiTracker.logTestHistoryClick();
        }else {
            examTab.setSelected(false);
            everydayTab.setSelected(true);
            SpeakingAiTracker.logChatHistoryClick();
        }
    }

}
