/*
 * Binds a list of banner beans into a nested five-column grid inside a container row, and
 * collapses the row when there is nothing to show. The nested adapter is created on the first
 * non-empty bind and reused afterwards.
 */
package com.cyvonex.app.subclass.controller.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.controller.adapter.CourseBannerAdapter;
import com.cyvonex.app.subclass.net.bean.CourseBannerBean;
import com.cyvonex.app.subclass.view.NoScrollGridLayoutManager;

import java.util.List;

public class CourseBannerHolder extends RecyclerView.ViewHolder {
    public final RecyclerView bannerRecyclerView;
    public final LinearLayoutCompat bannerLinear;
    public CourseBannerAdapter adapter;
    public CourseBannerHolder(@NonNull View itemView) {
        super(itemView);
        bannerLinear=itemView.findViewById(R.id.course_item_banner_linear);
        bannerRecyclerView=itemView.findViewById(R.id.course_item_banner_recyclerview);

    }

    public void bindData(Context context, List<CourseBannerBean> bean, int pos){
        ViewGroup.LayoutParams layoutParams = bannerLinear.getLayoutParams();
        // A null or empty list sets the container height to 0 so the row takes no space; a later
        // non-empty bind restores wrap_content.
        if (bean == null || bean.size() == 0) {
            layoutParams.height=0;
            bannerLinear.setLayoutParams(layoutParams);
            return;
        } else {
            layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
            bannerLinear.setLayoutParams(layoutParams);
            bannerRecyclerView.setLayoutManager(new NoScrollGridLayoutManager(context, 5));
            // The adapter lives as long as the holder, so later binds only swap the banner list,
            // though the grid layout manager is rebuilt on each bind.
            if (adapter==null) {
                adapter = new CourseBannerAdapter(context);
                bannerRecyclerView.setAdapter(adapter);
            }
            adapter.setBanners(bean);
        }
    }
}
