/*
 * Shows a help list as sections, each a header with its help type followed by one item per issue,
 * all read from a single HelpListResp given to setData. Section and item counts come straight from
 * the response's data list and from each section's issue list, and footers are turned off. Each
 * item's text view works as a toggle: a tap flips its selected state and reports the section and
 * position to the registered OnItemClickListener. When the response says help was already given,
 * items are bound from each issue's selected flag; otherwise they show its clicked flag.
 */
package com.cyvonex.sdk.raptor.jk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import com.cyvonex.sdk.raptor.jk.viewholder.FootViewHolder;
import com.cyvonex.sdk.raptor.jk.viewholder.HeadViewHolder;
import com.cyvonex.sdk.raptor.jk.viewholder.ItemViewHolder;

public  class SectionedAdapter extends SectionedRecyclerViewAdapter<HeadViewHolder,ItemViewHolder,FootViewHolder> {

    /**
     * Must be set through setData before the adapter is asked for counts or binds, since each of
     * those reads it without a null check.
     */
    private HelpListResp mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void selected(int section, int position);
        void selectedCancel(int section, int position);
    }

    public SectionedAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 设置Item数量
     */
    @Override
    public int getItemCountForSection(int section) {
        return mData.getData().get(section).getIssueList().size();
    }

    /**
     * 设置Section数量
     */
    @Override
    public int getSectionCount() {
        return mData.getData().size();
    }

    /**
     * 设置是否有Footer, 默认是false。
     */
    @Override
    public boolean hasFooterInSection(int section) {
        return false;
    }

    public void setData(HelpListResp data){
        this.mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    /**
     * 把数据和UI绑定
     */
    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, final int section, final int position) {
        // Logs the section, "--", the position and the hasHelped flag with no separator, so
        // section 0, position 3 and helped true give "0--3true".
        Log.e("onBindItemViewHolder", section+"--"+position+mData.isHasHelped());
        holder.setData(mData.getData().get(section).getIssueList().get(position).getCnIssue());
        // A new listener is set on each bind and captures that bind's section and position; for
        // the example above, tapping an unselected item calls selected(0, 3) and tapping it again
        // calls selectedCancel(0, 3).
        holder.tv_help_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (holder.tv_help_name.isSelected()){
                    holder.tv_help_name.setSelected(false);
                    if (onItemClickListener != null) {
                        onItemClickListener.selectedCancel(section, position);
                    }
                }
                else{
                    holder.tv_help_name.setSelected(true);
                    if (onItemClickListener != null) {
                        onItemClickListener.selected(section, position);
                    }
                }
                // Reports the click to the Sensors Data auto-track helper after the toggle and the
                // callback have run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (mData.isHasHelped()){
            // setOnClickListener makes the view clickable again, so this call must come after it;
            // in the other branch, the listener just set is what leaves the view clickable.
            holder.tv_help_name.setClickable(false);
            holder.tv_help_name.setSelected(mData.getData().get(section).getIssueList().get(position).isSelected());}
        else{
            holder.tv_help_name.setSelected(mData.getData().get(section).getIssueList().get(position).isClicked());
        }
    }

    @Override
    public void onBindSectionHeaderViewHolder(HeadViewHolder holder, final int sectionPosition) {
        holder.setData(mData.getData().get(sectionPosition).getHelpType());
    }

    @Override
    public void onBindSectionFooterViewHolder(FootViewHolder holder, int section) {

    }
    /**
     * 设置布局，在此关联ViewHolder
     * @return Item的ViewHolder
     */
    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.jk_item_help, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public HeadViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.jk_item_help_header, parent, false);
        return new HeadViewHolder(itemView);
    }

    @Override
    public FootViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns null; hasFooterInSection is false for every section, so no footer holder is
        // expected.
        return null;
    }


}
