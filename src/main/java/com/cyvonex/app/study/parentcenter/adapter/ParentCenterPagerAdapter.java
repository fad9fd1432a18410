/*
 * Supplies a ViewPager with a fixed, pre-built list of ChildRecyclerView pages and takes tab
 * titles from a parallel list of tab models. The same page objects are reused for the adapter's
 * whole life: instantiateItem re-attaches them and destroyItem leaves them in place.
 * setPrimaryItem tracks the visible page in currentView so each page can learn when it gains or
 * loses user visibility.
 */
package com.cyvonex.app.study.parentcenter.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;
import com.cyvonex.app.study.parentcenter.view.ChildRecyclerView;

import java.util.ArrayList;

public class ParentCenterPagerAdapter extends PagerAdapter {
    /**
     * Each position indexes both this list and tabModels, so the two must stay aligned, with
     * tabModels at least as long as this list.
     */
    public ArrayList<ChildRecyclerView> pageViews;
    public ArrayList<ParentCenterTabModel> tabModels;

    /**
     * The page last reported visible; null until the pager first calls setPrimaryItem.
     */
    public ChildRecyclerView currentView = null;

    public ParentCenterPagerAdapter(ArrayList<ChildRecyclerView> pageViews, ArrayList<ParentCenterTabModel> tabModels) {
        this.pageViews = pageViews;
        this.tabModels = tabModels;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabModels.get(position).name;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ChildRecyclerView pageView = pageViews.get(position);
        // 如果子View已经在容器中，则先移除
        if (container == pageView.getParent()) {
            // destroyItem never detaches pages, so a page can still be a child here, and adding it
            // again without removing it first would fail.
            container.removeView(pageView);
        }
        container.addView(pageView); //添加到ViewPager
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position,@NonNull Object object) {
        //当前页面
        ChildRecyclerView view = (ChildRecyclerView) object;
        // 通知之前的页面不可见，当前页面可见
        if (view != currentView) {
            // The previous page is told it is hidden only when the primary page actually changes.
            if(currentView != null) {
                currentView.onUserVisibleChange(false);
            }
        }
        // ViewPager calls setPrimaryItem on every update pass, so the current page can receive
        // repeated visible-true notifications.
        view.onUserVisibleChange(true);
        currentView = view;
    }
}
