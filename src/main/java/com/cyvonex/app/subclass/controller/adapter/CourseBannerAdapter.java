/*
 * Keeps its own copy of the banners plus the tip list handed down from CourseAdapter. On each bind
 * it looks up the first tip whose capacity equals the banner's capacity and uses it only to decide
 * whether the bubble shows; the bubble's text always comes from the banner. setBanners and setTips
 * both redraw every item.
 */
package com.cyvonex.app.subclass.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.subclass.R;
import com.cyvonex.app.subclass.aiclass.model.DiamondTipItem;
import com.cyvonex.app.subclass.net.bean.CourseBannerBean;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;

/**
 * The course tab's icon grid (diamond positions): icon, title and bubble of each banner;
 * a tip from positionTip for the banner's capacity shows the bubble too. A tap opens jumpLink.
 */
public class CourseBannerAdapter extends RecyclerView.Adapter<CourseBannerAdapter.BannerViewHolder> {

    public final Context context;
    public final List<CourseBannerBean> banners = new ArrayList<>();
    public List<DiamondTipItem> tips;

    public CourseBannerAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setBanners(List<CourseBannerBean> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setTips(List<DiamondTipItem> list) {
        // Compares by identity because CourseAdapter passes its diamondTips on every banner bind,
        // so an unchanged list skips a full redraw. A new list with equal contents still redraws.
        if (tips == list) {
            return;
        }
        tips = list;
        notifyDataSetChanged();
    }

    private DiamondTipItem tipFor(CourseBannerBean banner) {
        // A banner without a capacity never gets a tip, even one whose capacity is also null.
        if (tips == null || banner.capacity == null) {
            return null;
        }
        for (DiamondTipItem tip : tips) {
            // The first match wins; null entries in the list are skipped.
            if (tip != null && TextUtils.equals(tip.capacity, banner.capacity)) {
                return tip;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.m_sub_course_banner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        CourseBannerBean banner = banners.get(position);
        holder.titleView.setText(banner.title);
        // Glide loads into the recycled ImageView and replaces any request left over from the
        // row's previous banner.
        Glide.with(context).load(banner.iconUrl).into(holder.iconView);
        DiamondTipItem tip = tipFor(banner);
        // The bubble shows its text, or as a plain red mark when only a tip asks for it.
        if (TextUtils.isEmpty(banner.iconBubbleText) && tip == null) {
            holder.tipView.setVisibility(View.GONE);
        } else {
            holder.tipView.setVisibility(View.VISIBLE);
            // Text is set even when empty, so a recycled view does not keep the previous banner's
            // bubble text.
            holder.tipView.setText(banner.iconBubbleText);
        }
        // A fresh listener on each bind captures this row's banner, so a recycled view opens the
        // right link.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(banner.jumpLink)) {
                    RouterManager.getInstance().buildPostcard(banner.jumpLink).navigation(context);
                }
                // Reports the tap to Sensors Data analytics after navigating, whether or not a
                // link was set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView tipView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.course_banner_item_icon);
            titleView = itemView.findViewById(R.id.course_banner_item_title);
            tipView = itemView.findViewById(R.id.course_banner_item_tip);
        }
    }
}
