/*
 * Renders a vertical list of menu groups, drawing each with one of three row holders chosen by the
 * group's type code, and hands that holder the group's name and entry cards. getItemViewType maps
 * every group to GRID, NORMAL or ACTION, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder back using the same mapping, so the three must stay in step.
 * setDataList replaces the whole content and redraws every row.
 */
package com.cyvonex.app.me.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonex.app.me.R;
import com.cyvonex.app.me.model.MeItemViewType;
import com.cyvonex.app.me.net.bean.local.MeMenuCardGroup;
import com.cyvonex.app.me.vh.MeActionViewHolder;
import com.cyvonex.app.me.vh.MeBannerViewHolder;
import com.cyvonex.app.me.vh.MeGridViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy of the groups; setDataList refills it rather than keeping the caller's list.
     */
    private List<MeMenuCardGroup> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public MeAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears first, so a null argument leaves the adapter empty (zero rows) instead of keeping the
     * old groups.
     */
    public void setDataList(List<MeMenuCardGroup> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Any view type other than GRID or NORMAL gets the action layout, matching the fallback in
     * getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MeItemViewType.GRID.type) {
            View gridView = layoutInflater.inflate(R.layout.m_me_layout_menu_grid_style, parent, false);
            return new MeGridViewHolder(gridView);
        } else if (viewType == MeItemViewType.NORMAL.type) {
            View view = layoutInflater.inflate(R.layout.m_me_layout_menu_banner_style, parent, false);
            return new MeBannerViewHolder(view);
        } else {
            View actionView = layoutInflater.inflate(R.layout.m_me_layout_menu_action_style, parent, false);
            return new MeActionViewHolder(actionView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MeMenuCardGroup meMenuCardGroup = dataList.get(position);

        if (meMenuCardGroup == null) {
            return;
        }

        // The cast below is valid only because getItemViewType returns the same code that chose
        // this holder's class in onCreateViewHolder.
        int type = getItemViewType(position);

        if (type == MeItemViewType.GRID.type) {
            MeGridViewHolder gridViewHolder = (MeGridViewHolder) holder;
            gridViewHolder.setTitle(meMenuCardGroup.getGroupName());
            gridViewHolder.bindMenuCards(meMenuCardGroup.getEntranceCards());
        } else if (type == MeItemViewType.NORMAL.type) {
            MeBannerViewHolder bannerViewHolder = (MeBannerViewHolder) holder;
            bannerViewHolder.setTitle(meMenuCardGroup.getGroupName());
            bannerViewHolder.bindMenuCards(meMenuCardGroup.getEntranceCards());
        } else if (type == MeItemViewType.ACTION.type) {
            MeActionViewHolder actionViewHolder = (MeActionViewHolder) holder;
            actionViewHolder.setTitle(meMenuCardGroup.getGroupName());
            actionViewHolder.bindMenuCards(meMenuCardGroup.getEntranceCards());
        }
    }

    /**
     * Returns the internal list itself, not a copy; edits made through it show only after the
     * adapter is notified.
     */
    public List<MeMenuCardGroup> getMenuList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // With no groups, NORMAL is returned without reading any group.
        if (dataList.isEmpty()) {
            return MeItemViewType.NORMAL.type;
        }

        MeMenuCardGroup meMenuCardGroup = dataList.get(position);

        // Group type codes are compared with the enum's type values; a code matching neither GRID
        // nor NORMAL, say 7, becomes ACTION.
        if (meMenuCardGroup.getGroupType() == MeItemViewType.GRID.type) {
            return MeItemViewType.GRID.type;
        } else if (meMenuCardGroup.getGroupType() == MeItemViewType.NORMAL.type) {
            return MeItemViewType.NORMAL.type;
        } else {
            return MeItemViewType.ACTION.type;
        }
    }
}
