/*
 * Feeds a ViewPager one MeBabyInfoView page per MineBabyHeader in the list given to setList, and
 * reports page taps to an optional listener along with that page's header. Pages are built and
 * added in instantiateItem and removed in destroyItem. getItemPosition returns POSITION_NONE, so
 * after notifyDataSetChanged the pager drops every page and rebuilds it from the current list.
 */
package com.cyvonex.app.me.view.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonex.app.me.net.bean.local.MineBabyHeader;
import com.cyvonex.app.me.view.MeBabyInfoView;

import java.util.List;

public class BabyAdapter extends PagerAdapter {
    public static final int MIN_COUNT = 1;

    private List<MineBabyHeader> mHeaderInfos;
    private OnItemClickListener itemClickListener;

    public BabyAdapter() {
    }

    @Override
    public int getCount() {
        // A null list, as before setList is called, counts as zero pages.
        if (this.mHeaderInfos != null) {
            int count = this.mHeaderInfos.size();
            return count >= 0 ? count : 0;
        }

        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, because instantiateItem returns the view it adds.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final MeBabyInfoView meBabyInfoView = new MeBabyInfoView(container.getContext());
        // Reads the list directly at this position, so the list must still hold that position;
        // call notifyDataSetChanged after setList shrinks the list.
        meBabyInfoView.setBabyInfo(mHeaderInfos.get(position));
        meBabyInfoView.fillDatas(position);

        meBabyInfoView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if(null != itemClickListener) {
                    // The header is looked up by position when the page is tapped, not when it is
                    // built, so the listener gets whatever the list holds at click time.
                    itemClickListener.onItemClick(meBabyInfoView == null ? null : mHeaderInfos.get(position));
                }
            }
        });

        container.addView(meBabyInfoView);
        return meBabyInfoView;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so notifyDataSetChanged destroys and recreates all pages
        // instead of keeping existing ones.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((MeBabyInfoView) object);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setList(List<MineBabyHeader> mHeaderInfos) {
        // Stores the caller's list itself, not a copy, and does not refresh the pager; call
        // notifyDataSetChanged afterwards.
        this.mHeaderInfos = mHeaderInfos;
    }

    public interface OnItemClickListener {
        void onItemClick(MineBabyHeader info);
    }

}
