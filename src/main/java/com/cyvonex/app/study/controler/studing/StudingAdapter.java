/*
 * Binds a list of study-area cards to rows in a RecyclerView. Each row shows an icon, a title, a
 * subtitle and an optional message dot, and its look depends on whether the card can be used.
 * updateData replaces the list and the hint text together, then redraws every row.
 * onBindViewHolder sets the row spacing, the dimming, the click handler and the analytics label.
 * When a row is tapped, ItemClickListener either opens the card's route or shows the stored hint.
 */
package com.cyvonex.app.study.controler.studing;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.controler.studing.model.StudingInfo;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import app.nav.RouterManager;
import app.tracking3.ParentTracking;
import uikit.DensityUtils;
import ui.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudingAdapter extends RecyclerView.Adapter<ViewHolder> {

    public Context context;
    public ArrayList<StudingInfo.Item> items;
    /**
     * Comes from the last updateData call. ItemClickListener reads it when a tap happens, not when
     * the row is bound, so a newer value replaces the one earlier rows would show.
     */
    public String unPayHint;

    public StudingAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(context, parent, R.layout.m_study_item_studying);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // items is not null here, because getItemCount reports 0 while it is null and so no row
        // gets bound.
        StudingInfo.Item item = items.get(position);
        final View itemView = holder.getConvertView();
        final ImageView oimage = itemView.findViewById(R.id.img_icon);
        final TextView otitle = itemView.findViewById(R.id.txt_title);
        final TextView osubTitle = itemView.findViewById(R.id.txt_subTitle);
        final View view_msg_point = itemView.findViewById(R.id.icon_msg_point);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The first row gets a 20dp top margin and the last row a 20dp bottom margin; rows in
        // between get 0 on top and 12dp below. With three rows: row 0 is 20/12, row 1 is 0/12, row
        // 2 is 0/20. A single row is 20/20.
        if (position == 0) {
            layoutParams.topMargin = DensityUtils.dip2px(context, 20);
        } else {
            layoutParams.topMargin = 0;
        }
        if (position == items.size() - 1) {
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 20);
        } else {
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 12);
        }
        Glide.with(context).load(item.icon)
                .placeholder(R.drawable.m_study_icon_default)
                .error(R.drawable.m_study_icon_default)
                .into(oimage);
        otitle.setText(item.title);
        osubTitle.setText(item.subTitle);
        // Cards that can't be used are still tappable, but they are drawn at half opacity with a
        // grey title.
        if (item.canBeUsed) {
            oimage.setAlpha(1f);
            otitle.setTextColor(context.getResources().getColor(R.color.lib_framework_black_2F3338));
            osubTitle.setAlpha(1f);
        } else {
            oimage.setAlpha(0.5f);
            otitle.setTextColor(Color.parseColor("#D0D0D0"));
            osubTitle.setAlpha(0.5f);
        }
        if (item.showMsgPoint) {
            view_msg_point.setVisibility(View.VISIBLE);
        } else {
            view_msg_point.setVisibility(View.GONE);
        }

        /*根据状态设置点击事件监听*/
        itemView.setOnClickListener(new ItemClickListener(item.title, item.action, item.canBeUsed));

        // 用于神策统计
        JSONObject jsonObject = new JSONObject();
        // If the JSON put fails, the error is dropped and the view gets an empty property object.
        try {
            jsonObject.putOpt("$element_content", "学习专区-" + item.title);
        }catch (JSONException e){
        }
        SensorsDataAPI.sharedInstance().setViewProperties(itemView, jsonObject);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null info is ignored and the current list stays. A non-null info whose cards are null
     * gives an empty list.
     */
    public void updateData(StudingInfo info){
        if(info == null){
            return;
        }
        items = info.cards;
        unPayHint = info.unPayHint;
        notifyDataSetChanged();
    }

    /**
     * Copies title, action and canBeUsed when the row is bound, so a later change to the item does
     * not affect a listener that already exists.
     */
    public class ItemClickListener implements View.OnClickListener{

        public String title;
        public String action;
        public boolean canBeUsed;

        public ItemClickListener(String title, String action, boolean canBeUsed) {
            this.title = title;
            this.action = action;
            this.canBeUsed = canBeUsed;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The two tracking calls below run in every branch, including when nothing is opened
            // and no hint is shown.
            if (canBeUsed) {
                if (!TextUtils.isEmpty(action)) {
                    RouterManager.getInstance().buildPostcard(action).navigation(context);
                }

            } else {
                if (!TextUtils.isEmpty(unPayHint)) {
                    ToastUtils.show(context, unPayHint);
                }
            }
            ParentTracking.trackResourcesClick(v.getContext(), title);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
