/*
 * Splits one card's icons into pages and shows each page as a grid inside a ViewPager. updatePages
 * cuts the icon list into pages of spanCount × rowCount icons, and applyDiamondTips copies tip
 * identifications onto matching icons. Both then call notifyDataSetChanged, and because
 * getItemPosition returns POSITION_NONE the pager rebuilds every page view. Each page gets its own
 * StudyExtendAdapter over that page's icons, and all pages share the height measured for page 0.
 */
package com.cyvonex.app.subclass.view.extend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.DiamondTipItem;
import com.cyvonex.app.subclass.net.model.TabCardInfo;

import util.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

public class StudyExtendPagerAdapter extends PagerAdapter {
    public Context context;
    public List<List<TabCardInfo.CardList.Icons>> pages;
    public TabCardInfo.CardList cardList;
    public int spanCount = 4;
    public int rowCount = 2;
    public int pageHeight;

    public StudyExtendPagerAdapter(Context context) {
        super();
        this.context = context;
    }

    public void updatePages(TabCardInfo.CardList cardList) {

        if (cardList == null || cardList.icons == null || cardList.icons.size() == 0){
            return;
        }

        if (pages == null) {
            pages = new ArrayList<>();
        }
        pages.clear();
        // Row count is forced to 1 here, so with the default 4 columns each page holds 4 icons.
        rowCount = 1;

        int pageSize = spanCount * rowCount;

        // The page count is (size - 1) / pageSize + 1; for 9 icons that gives 3 pages, holding
        // indices 0-3, 4-7 and 8.
        for (int i = 0; i <= (cardList.icons.size() - 1) / pageSize; i++) {
            // Pages are subList views over the card's list, holding the same icon objects that the
            // item adapters change in place.
            List<TabCardInfo.CardList.Icons> page = cardList.icons.subList(i * pageSize, Math.min(cardList.icons.size(), (i + 1) * pageSize));
            pages.add(page);
        }
        this.cardList = cardList;

        notifyDataSetChanged();
    }

    public void applyDiamondTips(List<DiamondTipItem> identificationTips) {
        if (this.pages == null) {
            return;
        }
        // A non-null list passed in is changed by the removals below.
        List<DiamondTipItem> list = identificationTips;
        if (list == null) {
            list = new ArrayList<>();
        }

        for (List<TabCardInfo.CardList.Icons> tab : this.pages) {
            if (tab == null) {
                continue;
            }
            for (TabCardInfo.CardList.Icons tabIcon : tab) {
                if (null == tabIcon || tabIcon.capacity == null) {
                    continue;
                }
                for (DiamondTipItem identificationTip : list) {
                    if (identificationTip == null) {
                        continue;
                    }
                    // Each icon takes the identification of the first remaining tip with an equal
                    // capacity, and that tip is removed so no later icon reuses it. The break
                    // right after the removal keeps the loop from iterating over the changed list.
                    if (tabIcon.capacity.equals(identificationTip.capacity)) {
                        tabIcon.identification = identificationTip.identification;
                        // 找到了，多条数据取一个
                        list.remove(identificationTip);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout pager = (FrameLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.m_sub_layout_item_study_extend, container, false);
        RecyclerView recyclerView = pager.findViewById(R.id.recycler_view);
        // Each page view gets its own layout manager, decoration and adapter, since page views are
        // rebuilt from scratch whenever data changes.
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dpToPx(context, 18)));
        StudyExtendAdapter adapter = new StudyExtendAdapter(context, pages.get(position));
        recyclerView.setAdapter(adapter);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        if (position == 0) {
            // measure(0, 0) passes unspecified specs, so the grid reports the height its rows
            // need, and that value is stored for later pages to reuse.
            recyclerView.measure(0, 0);
            pageHeight = recyclerView.getMeasuredHeight();
            // 多页时高度加上15dp
            if (getCount() > 1) {
                pageHeight += DensityUtils2.dpToPx(context, 15);
            }
        }
        recyclerView.getLayoutParams().height = pageHeight;
        container.addView(pager, layoutParams);
        return pager;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
