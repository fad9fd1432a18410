/*
 * Shows a list of RegionInfo entries in a RecyclerView, with each row showing the region's
 * countryCnName on that entry's bgColor, and reports row taps by position to an optional listener.
 * The list is held by reference rather than copied. setRegions swaps it and forces a full rebind,
 * and a null list is treated as empty.
 */
package com.cyvonex.app.user.controller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.model.RegionInfo;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.List;

public class RegionListAdapter extends RecyclerView.Adapter<ViewHolder> {
    public OnItemSelectedListener onItemSelectedListener;
    public Context context;
    public List<RegionInfo> regionList;

    public RegionListAdapter(Context context, List<RegionInfo> regions) {
        this.context = context;
        regionList = regions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(context, parent, R.layout.m_user_layout_region_item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // position is the adapter position at bind time, and the click handler below captures it,
        // so a tap reports the index this row had when it was last bound.
        RegionInfo info = regionList.get(position);
        holder.setText(R.id.tv_region_name,info.countryCnName);
        holder.itemView.setBackgroundColor(info.bgColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position);
                }
                // Runs after the listener, so any change the listener made to entries in the
                // shared list, such as bgColor, is shown once every row is rebound.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setRegions(List<RegionInfo> region) {
        regionList = region;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be built before any regions are set.
        return regionList == null ? 0 : regionList.size();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Row-tap callback whose argument indexes into regionList.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
