/*
 * Inflates the parent-center section, with a title, a tab strip and a non-scrolling pager, into
 * this LinearLayout, and builds one ChildRecyclerView page per tab model. createTabAndPager must
 * run with data before the page accessors return anything; until then viewList is empty, so
 * getChildRecyclerView returns null and studyOnResume does nothing. The tab strip is bound to the
 * pager and then refilled by hand with tabs that carry each tab's hot flag.
 */
package com.cyvonex.app.study.controler.studing.parentcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.study.view.StudyTitleTabLayout;
import com.cyvonex.app.study.view.StudyTitleView;
import com.cyvonex.app.uicomponents.widget.NoScrollViewPager;

import ui.DensityUtils;

import java.util.ArrayList;

public class ParentCenterView extends LinearLayout {
    public StudyTitleTabLayout mTabLayout;
    public NoScrollViewPager mViewPager;
    public ArrayList<ChildRecyclerView> viewList = new ArrayList<>();
    public ArrayList<ParentCenterTabModel> tabList = new ArrayList<>();
    public ParentCenterPagerAdapter mPagerAdapter;
    public StudyTitleView mStudyTitleView;
    public LinearLayout linearLayout;
    public ParentCenterView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ParentCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParentCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true places the layout inside this view; all three
        // constructors run this setup.
        View view = LayoutInflater.from(context).inflate(R.layout.m_study_parent_center, this, true);
        linearLayout = (LinearLayout)view.findViewById(R.id.ll);
        mTabLayout = view.findViewById(R.id.tabs);
        mViewPager = view.findViewById(R.id.viewPager);
        mStudyTitleView = view.findViewById(R.id.txv_title_parent_center);
        mStudyTitleView.setTitleText("家长专区",true);
        mStudyTitleView.setSubTitleText("",false,null);
        mStudyTitleView.setPadding(DensityUtils.dp2px(getContext(), 16), DensityUtils.dp2px(getContext(), 28), DensityUtils.dp2px(getContext(), 16), 0);
    }

    public void createTabAndPager(ArrayList<ParentCenterTabModel> tabList){
        // A null or empty list leaves any earlier tabs and pages unchanged.
        if (tabList==null || tabList.size()==0){
            return;
        }
        this.tabList = tabList;
        // viewList is cleared and refilled in place, and the new pager adapter receives this same
        // list object.
        viewList.clear();
        ChildRecyclerView recyclerView;
        for (ParentCenterTabModel tabModel:tabList){
            recyclerView = new ChildRecyclerView(getContext(),tabModel);
            viewList.add(recyclerView);
        }
        mTabLayout.setupWithViewPager(mViewPager,false);
        mPagerAdapter = new ParentCenterPagerAdapter(viewList,this.tabList);
        mViewPager.setAdapter(mPagerAdapter);
        // Any existing tabs are cleared and rebuilt by index, so tab i matches page i.
        mTabLayout.removeAllTabs();
        StudyTitleTabLayout.Tab tab;
        for (int i=0;i<tabList.size();i++) {
            tab = mTabLayout.createTab(i, tabList.get(i).name, tabList.get(i).hot);
            mTabLayout.addTab(tab);
        }
        // The early return guarantees at least one tab, so getTabAt finds a tab for the pager's
        // current item.
        mTabLayout.getTabAt(mViewPager.getCurrentItem()).select();
    }

    public ChildRecyclerView getChildRecyclerView(int position){
        // position is not range-checked and must be a valid index into viewList.
        if (viewList.size()>0){
            return viewList.get(position);
        }
        return null;
    }

    /**
     * height is in pixels and applies to the inner layout, which must already have layout params.
     */
    public void setHeight(int height){
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.height = height;
        linearLayout.setLayoutParams(params);
    }

    public void studyOnResume(){
        // Only the page currently shown in the pager is refreshed.
        ChildRecyclerView recyclerView = getChildRecyclerView(mViewPager.getCurrentItem());
        if (recyclerView != null){
            recyclerView.notifyDataById();
        }
    }

}
