/*
 * Builds a parent-area panel made of a title bar, a row of tabs and a pager that the user cannot
 * swipe. On construction it inflates the layout, sets a fixed default title, and asks
 * ParentCenterRepository for post data that may replace the title and add a clickable subtitle.
 * The caller then passes tab models to createTabAndPager, which builds one CustomTabView and one
 * ChildRecyclerView page per model. Tab clicks and customToSelectTab keep the pager position and
 * the selected tab in step, and studyOnResume refreshes only the visible page.
 */
package com.cyvonex.app.study.parentcenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.study.controler.studing.model.ParentPostNum;
import com.cyvonex.app.study.parentcenter.adapter.ParentCenterPagerAdapter;
import com.cyvonex.app.study.view.CustomTabView;
import com.cyvonex.app.study.view.StudyTitleView;
import com.cyvonex.app.uicomponents.widget.NoScrollViewPager;

import app.tracking3.ParentTracking;

import ui.DensityUtils;

import java.util.ArrayList;

import app.parentcenter.ParentCenterRepository;

import app.nav.RouterManager;

import account.AccountManager;

public class ParentCenterView extends LinearLayout {
    private LinearLayout linearLayout;
    private Context mContext;
    /**
     * Pages in the same order as tabList; addListView clears and refills it on every
     * createTabAndPager call.
     */
    public ArrayList<ChildRecyclerView> viewList = new ArrayList<>();
    private ParentCenterPagerAdapter mPagerAdapter;
    public NoScrollViewPager mViewPager;
    private LinearLayout ll_tab;
    private StudyTitleView mStudyTitleView;
    /**
     * tab 标签集合
     */
    private ArrayList<CustomTabView> customTabViews = new ArrayList<>();
    /**
     * Models behind the current tabs and pages; customToSelectTab reads it to find a tab by its
     * value.
     */
    private ArrayList<ParentCenterTabModel> tabList = new ArrayList<>();

    public ParentCenterView(@NonNull Context context) {
        this(context, null);
    }

    public ParentCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before getTitleData because the repository callback writes into
     * mStudyTitleView, which init looks up.
     */
    public ParentCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        getTitleData();
    }

    private void getTitleData() {
        // The context is cast to LifecycleOwner, so hosting this view in a context that is not one
        // throws ClassCastException. Both error handlers do no UI work, so on failure the default
        // title from init stays.
        ParentCenterRepository.getInstance().loadPostNumLive((LifecycleOwner) mContext, AccountManager.getInstance(mContext).getUserId(), new ParentResultProcessor<ParentPostNum>() {
            @Override
            public boolean onException(int what, Throwable exception) {
                return false;
            }

            @Override
            public void onSuccess(ParentPostNum response) {
                // An empty or null mainTitle keeps the current title.
                if(!TextUtils.isEmpty(response.mainTitle)) {
                    mStudyTitleView.setTitleText(response.mainTitle, true);
                }
                // A non-empty subtitle shows the right image and opens the publish screen on tap;
                // otherwise the image is hidden.
                if(!TextUtils.isEmpty(response.subTitle)) {
                    mStudyTitleView.setImgRightVisiable(true);
                    mStudyTitleView.setSubTitleText(response.subTitle, true, view -> { onPublishClick(response, view); });
                } else {
                    mStudyTitleView.setImgRightVisiable(false);
                }
            }

            @Override
            public boolean onBusinessError(int what, ParentBusinessException exception) {
                return false;
            }

            @SensorsDataInstrumented
            private void onPublishClick(ParentPostNum response, View view) {
                RouterManager.getInstance().buildPostcard("/app/parentcenter/publishcontent")
                        .withString("title", response.subTitle)
                        .navigation();
                ParentTracking.trackMyCenterClick(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void init(Context context) {
        mContext = context;
        // Attaching to this view (true) makes the inflated layout this view's own child content.
        View view = LayoutInflater.from(context).inflate(R.layout.m_study_parent_center, this, true);
        linearLayout = view.findViewById(R.id.ll);
        mViewPager = view.findViewById(R.id.viewPager);
        ll_tab = view.findViewById(R.id.ll_tab);
        mStudyTitleView = view.findViewById(R.id.txv_title_parent_center);
        mStudyTitleView.setTitleText("\u5bb6\u957f\u4e13\u533a", true);
        mStudyTitleView.setSubTitleText("", false, null);
        // Padding is 16 dp left, 28 dp top, 16 dp right and 0 bottom, converted to pixels for the
        // device density.
        mStudyTitleView.setPadding(DensityUtils.dp2px(getContext(), 16.0F),
                DensityUtils.dp2px(getContext(), 28.0F), DensityUtils.dp2px(getContext(), 16.0F), 0);
    }

    public void createTabAndPager(ArrayList<ParentCenterTabModel> tabModels, int threadTypeId) {
        // Null or empty input returns at once and leaves the previous tabs and pages in place.
        if (tabModels == null || tabModels.size() == 0) return;
        // Old tab views are removed first, so repeated calls replace the tabs instead of stacking
        // them.
        for (CustomTabView oldTab : customTabViews) ll_tab.removeView(oldTab);
        customTabViews.clear();
        for (ParentCenterTabModel item : tabModels) {
            if(item == null) continue;
            CustomTabView customTabView = new CustomTabView(mContext);
            customTabView.setTextViewText(item.name);
            // Only the item at list position 0 starts selected.
            if (tabModels.indexOf(item) == 0) {
                //默认选中
                customTabView.setTextViewSelected(true);
            } else {
                customTabView.setTextViewSelected(false);
                customTabView.setImageViewVisiable(false);
            }
            // This runs after the selection branch, so the hot flag alone decides whether the
            // tab's image shows.
            if (item.hot) {
                customTabView.setImageViewVisiable(true);
            } else {
                customTabView.setImageViewVisiable(false);
                customTabView.setPadding();
            }
            ll_tab.addView(customTabView);
            customTabViews.add(customTabView);
            //选择标签
            customTabView.setOnClickListener(v -> {
                // The index is looked up at click time, and only the clicked tab is marked
                // selected while the pager moves to it.
                int indexTab = customTabViews.indexOf(customTabView);
                ParentTracking.trackTabSelect(getContext(),item.name);
                //vp切换
                mViewPager.setCurrentItem(indexTab);
                for (int i = 0; i < customTabViews.size(); i++) {
                    if (indexTab == i) {
                        customTabViews.get(i).setTextViewSelected(true);
                    } else {
                        customTabViews.get(i).setTextViewSelected(false);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Keeps a reference to the caller's list; addListView reads tabList, so the pages must be
        // built after this assignment.
        tabList = tabModels;
        addListView();
        mPagerAdapter = new ParentCenterPagerAdapter(viewList, tabList);
        mViewPager.setAdapter(mPagerAdapter);
        //跳转到指定的tab页面调用
        customToSelectTab(threadTypeId);
    }

    private void addListView() {
        viewList.clear();
        for (ParentCenterTabModel item : tabList) {
            ChildRecyclerView childRecyclerView = new ChildRecyclerView(getContext(), item);
            viewList.add(childRecyclerView);
        }
    }

    /**
     * 自定义选择tab
     */
    public void customToSelectTab(int threadTypeId) {
        // Does nothing until tabs exist. The 700 ms delay runs the selection on the UI thread
        // after the adapter was just set.
        if(tabList == null || tabList.size() == 0) return;
        postDelayed(() -> {
            // An id of 0 leaves the current tab selected.
            if (threadTypeId != 0) {
                for (ParentCenterTabModel item : tabList) {
                    // Matches on the decimal text of the id: with tab values "3" and "7", id 7
                    // gives index 1, so page 1 and tab 1 become selected. If several tabs match,
                    // the last match wins.
                    if (item.value.equals(String.valueOf(threadTypeId))) {
                        int index = tabList.indexOf(item);
                        //vp切换tab
                        mViewPager.setCurrentItem(index);
                        //对应的tab选中
                        for (int k = 0; k < customTabViews.size(); k++) {
                            if (index == k) {
                                customTabViews.get(k).setTextViewSelected(true);
                            } else {
                                customTabViews.get(k).setTextViewSelected(false);
                            }
                        }
                    }
                }
            }
        }, 700);
    }

    public ChildRecyclerView getChildRecyclerView(int position) {
        // Returns null when no pages exist; otherwise position must be between 0 and
        // viewList.size() minus 1.
        ChildRecyclerView recyclerView = null;
        if (viewList.size() > 0) {
            recyclerView = viewList.get(position);
        }
        return recyclerView;
    }

    public void setHeight(int height){
        // Relies on the inflated container already having layout params, and sets a fixed pixel
        // height on it.
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        layoutParams.height = height;
        linearLayout.setLayoutParams(layoutParams);
    }

    public void studyOnResume() {
        // Refreshes only the page currently shown, and does nothing before createTabAndPager has
        // built pages.
        ChildRecyclerView childRecyclerView = getChildRecyclerView(mViewPager.getCurrentItem());
        if (childRecyclerView != null) {
            childRecyclerView.notifyDataById();
        }
    }
}
