/*
 * Splits a group's icons into grid pages for a ViewPager and shows a tip bubble above an icon when
 * it is tapped. Each page is a RecyclerView with a fixed column count. bindData must run first: it
 * slices the icon list into pages and triggers a full rebuild. instantiateItem measures the first
 * page to fix one height for all pages, then places each bubble inside its page. Closing a bubble
 * updates UtilsBubbleCache, ToolDataCache and the icon, then notifies the callback given at
 * construction.
 */
package com.cyvonex.app.module_services.expresstool;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.cyvonex.app.module_services.R;
import com.cyvonex.app.module_services.bean.UtilsGroupBean;
import com.cyvonex.app.module_services.view.PopTipsParentView;

import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager;

public class UtilsPagerAdapter extends PagerAdapter {

    public Context context;
    public int columnCount = 4;
    public int rowCount = 2;

    public List<List<UtilsGroupBean.Icons>> pages;
    public UtilsGroupBean groupBean;

    public int pageHeight;

    public PopTipsParentView.CloseTipsCallBack closeCallBack;

    public int tipsMargin;

    public UtilsPagerAdapter(Context context, PopTipsParentView.CloseTipsCallBack closeCallBack) {
        this.context = context;
        this.closeCallBack = closeCallBack;
        this.tipsMargin = DensityUtils.dpToPx(context, 16);
    }



    /**
     * Subtracting both views' window coordinates gives targetView's position inside relativeView.
     * For example, (120, 600) minus (20, 400) gives (100, 200).
     */
    public final int[] computeRelativeOffset(View targetView, View relativeView) {
        int[] x = new int[2];
        targetView.getLocationInWindow(x);
        int[] y = new int[2];
        relativeView.getLocationInWindow(y);
        return new int[]{x[0] - y[0], x[1] - y[1]};
    }


    public void bindData(UtilsGroupBean groupBean) {
        // Null or empty groups return here and keep the previously bound pages and groupBean.
        if(groupBean == null || groupBean.icons == null || groupBean.icons.size() == 0) {
            return;
        }
        if (pages == null) {
            pages = new ArrayList<>();
        }
        pages.clear();
        // Rows are count / 4, with a minimum of one. For example, count 8 gives 2 rows and 8 icons
        // per page. Then 13 icons give pageCount (13 - 1) / 8 = 1, so the pages are [0, 8) and [8,
        // 13).
        this.rowCount = groupBean.count / 4 == 0 ? 1 : groupBean.count / 4;
        int maxItemCountOfPage = columnCount * rowCount;
        int pageCount = (groupBean.icons.size() - 1) / maxItemCountOfPage;
        for (int i = 0; i <= pageCount; i++) {
            // subList returns views backed by groupBean.icons, so that list must not change in
            // size while these pages are in use.
            List<UtilsGroupBean.Icons> page = groupBean.icons.subList(maxItemCountOfPage * i, Math.min(groupBean.icons.size(), maxItemCountOfPage * (i + 1)));
            pages.add(page);
        }
        this.groupBean = groupBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so bindData always rebuilds all pages.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = (FrameLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.m_services_layout_item_viewpager_express_tool, container, false);
        RecyclerView recyclerView = page.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(context, 18)));
        UtilsAdapter utilsAdapter = new UtilsAdapter(context, groupBean, pages.get(position));
        recyclerView.setAdapter(utilsAdapter);
        ViewGroup.LayoutParams layoutParams = page.getLayoutParams();
        // Only position 0 measures. Other positions reuse the stored height, so every page matches
        // the first, which is full whenever there is more than one page. With several pages, 15dp
        // is added to that height.
        if (position == 0) {
            recyclerView.measure(0, 0);
            pageHeight = recyclerView.getMeasuredHeight();
            if (getCount() > 1) {
                pageHeight += DensityUtils.dpToPx(context, 15);
            }
        }
        recyclerView.getLayoutParams().height = pageHeight;
        utilsAdapter.setCallBack((view, data) -> {
            if (data != null && !TextUtils.isEmpty(data.bubbleCopy)) {
                PopTipsParentView tipsView = new PopTipsParentView(context);
                tipsView.bindData(data.bubbleCopy);
                tipsView.measure(0, 0);
                int[] offset = computeRelativeOffset(view, page);
                // Centre the bubble over the tapped icon, then keep it inside the margins. Take
                // page width 1000, margin 48, an icon at x 900 with width 100, and a bubble 300
                // wide. The centred left is 800 and right is 1100. Right passes 952, so left
                // shifts to 652 and right is clamped to 952.
                int left = Math.max(offset[0] + (view.getWidth() - tipsView.getMeasuredWidth()) / 2, tipsMargin);
                int right = left + tipsView.getMeasuredWidth();
                if (right > (page.getWidth()) - tipsMargin) {
                    left = left - (right - ((page.getWidth()) - tipsMargin));
                }
                left = Math.max(left, tipsMargin);
                right = Math.min(right, ((page.getWidth()) - tipsMargin));


                tipsView.setX(left);
                // The bubble's bottom edge sits on the icon's top edge.
                tipsView.setY(offset[1] - tipsView.getMeasuredHeight());
                // This is the icon centre's distance from the bubble centre, so the arrow points
                // at the icon. With the numbers above it is 950 - 802 = 148.
                int triangleOffset = offset[0] + view.getWidth() / 2 - (left + right) / 2;
                tipsView.getPopLayout().setTriangleOffset(triangleOffset);
                page.addView(tipsView, new ViewGroup.LayoutParams((right - left), ViewGroup.LayoutParams.WRAP_CONTENT));
                tipsView.setCloseTipsCallBack(new PopTipsParentView.CloseTipsCallBack() {
                    @Override
                    public void close() {
                        // On close, the record leaves the shared cache, is passed to
                        // ToolDataCache.closeTip with the current account's user id, and the icon
                        // is marked as shown before the outer callback runs.
                        UtilsBubbleCache.getInstance().removeRecord(groupBean, data);
                        ToolDataCache.closeTip(context, AccountManager.getAccountInfo(context).getUserId(), data);
                        data.isBubbleShowed = true;
                        if (closeCallBack != null)
                            closeCallBack.close();
                    }
                });
            }
        });
        container.addView(page, layoutParams);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
