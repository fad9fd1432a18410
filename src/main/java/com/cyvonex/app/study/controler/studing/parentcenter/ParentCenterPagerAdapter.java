/*
 * Serves a ViewPager from a fixed list of prebuilt ChildRecyclerView pages, one per tab, reusing
 * the same view objects for the pager's whole life. instantiateItem attaches the stored view and
 * destroyItem leaves it attached. getPageTitle reads names from the parallel tabModels list.
 * setPrimaryItem tracks the current page and tells pages when they become shown or hidden.
 */
package com.cyvonex.app.study.controler.studing.parentcenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvonex.app.study.controler.studing.model.ParentCenterTabModel;

import java.util.ArrayList;

public class ParentCenterPagerAdapter extends PagerAdapter {
    /**
     * pageViews and tabModels must have the same size and order: getCount counts pageViews, while
     * getPageTitle indexes tabModels.
     */
    public ArrayList<ChildRecyclerView> pageViews;
    public ArrayList<ParentCenterTabModel> tabModels;
    public ChildRecyclerView currentView=null;

    public ParentCenterPagerAdapter(ArrayList<ChildRecyclerView> pageViews, ArrayList<ParentCenterTabModel> tabModels){
        this.pageViews=pageViews;
        this.tabModels=tabModels;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view==o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabModels.get(position).name;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ChildRecyclerView ChildRecyclerView=pageViews.get(position);
        // A page may still be attached because destroyItem never removes it, and addView throws
        // for a child that already has a parent, so it is removed from this container first.
        if (container==ChildRecyclerView.getParent()){
            container.removeView(ChildRecyclerView);
        }
        container.addView(ChildRecyclerView);
        return ChildRecyclerView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ChildRecyclerView newView=(ChildRecyclerView) object;
        // ViewPager calls this repeatedly, so the current page can receive true many times; false
        // goes to the old page only when the page actually changes.
        if(newView!=currentView&&currentView!=null){
            currentView.onUserVisibleChange(false);
        }
        newView.onUserVisibleChange(true);
        currentView=newView;
    }
}
