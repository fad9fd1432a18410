/*
 * Feeds a ViewPager with one banner page per OperationBannerBean. Each page shows an image loaded
 * with Glide from pictureUrl, a title, a subtitle and a row of tags cut to a width budget.
 * setItems replaces the list, and POSITION_NONE makes every page rebuild. A click on a page goes
 * to the listener set with setOnItemClickListener and then to Sensors Data click tracking.
 */
package com.cyvonex.app.module_services.operation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module_services.R;
import com.cyvonex.app.module_services.bean.OperationBannerBean;

import density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner adapter
 */
public class BannerAdapter extends PagerAdapter {


    public static final int MIN_COUNT = 1;
    /**
     * The adapter owns this list. setItems copies into it rather than keeping the caller's list,
     * so later changes to the caller's list are not seen.
     */
    public List<OperationBannerBean> items = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    public Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Tags fill a width budget of 375dp minus 180dp (195dp). A tag is added only while the running
     * width plus its measured width stays below the budget, and each added tag also counts its 7dp
     * right margin. For example, at 1 px per dp, widths 60, 70, 60 give running widths 67 and then
     * 144. Since 144 + 60 = 204 reaches 195, the third tag and every tag after it are dropped.
     */
    public final void addTagViews(List<OperationBannerBean .TagsBean> tags, LinearLayout container) {
        if(tags == null || tags.size() == 0) {
            return;
        }
        int maxWidth = DensityUtils.dpToPx(context, 375) - DensityUtils.dpToPx(context, 180);
        int width = 0;
        int padding = DensityUtils.dpToPx(context, 3);
        for(int i = 0; i < tags.size(); i++) {
            // Tags with empty text are skipped and take no width.
            if(TextUtils.isEmpty(tags.get(i).text)) {
                continue;
            }
            TextView tv = new TextView(context);
            tv.setBackgroundResource(R.drawable.m_services_banner_tag_bg);
            tv.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtils.dpToPx(context, 7);
            tv.setLayoutParams(params);
            tv.setText(tags.get(i).text);
            tv.setTextColor(Color.parseColor("#FFA8ADB3"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv.setSingleLine();
            // Measuring with unspecified specs gives the tag's natural single-line width for the
            // budget check.
            tv.measure(0, 0);
            int w = width + tv.getMeasuredWidth();
            if(w >= maxWidth) {
                break;
            }
            width = w + DensityUtils.dpToPx(context, 7);
            container.addView(tv);
        }
    }

    public void setItems(List<OperationBannerBean> items) {
        // Null or empty input leaves the list empty, so getCount returns 0.
        this.items.clear();
        if (items != null && items.size() != 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // In effect this returns the list size: a single item returns MIN_COUNT, which is also 1.
        if (items == null)
            return 0;
        if (items.size() == MIN_COUNT) {
            return MIN_COUNT;
        }

        int count = items.size();
        if (count < 0)
            return 0;
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes items directly, which holds because getCount is the list size.
        final OperationBannerBean bean = items.get(position);

        View linkView = LayoutInflater.from(container.getContext()).inflate(R.layout.m_service_layout_banner_item, container, false);
        ImageView imageView = linkView.findViewById(R.id.iv_banner);

        Glide.with(container.getContext())
          .load(bean.pictureUrl)
          .c()
          .n0(R.drawable.m_services_error_image)
          .o(R.drawable.m_services_error_image)
          .into(imageView);

        TextView title = linkView.findViewById(R.id.tv_title);
        title.setText(bean.title);

        TextView subTitle = linkView.findViewById(R.id.tv_subtitle);
        subTitle.setText(bean.subTitle);

        LinearLayout llTag = linkView.findViewById(R.id.ll_tag);
        addTagViews(bean.tags, llTag);

        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position captured here is the page index at creation. Pages are
                    // recreated whenever the data changes, so it stays in step with items.
                    onItemClickListener.onItemClick(bean, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        container.addView(linkView);
        return linkView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface OnItemClickListener {
        void onItemClick(OperationBannerBean bean, int position);
    }


}
