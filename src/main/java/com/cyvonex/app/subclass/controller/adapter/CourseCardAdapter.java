/*
 * Single-view-type list adapter. setCards copies a CourseCardBean's children into cards and
 * redraws everything. onBindViewHolder fills one card's image and texts and routes its tap through
 * RouterManager. It keeps no other state.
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
import com.cyvonex.app.subclass.net.bean.CourseCardBean;

import java.util.ArrayList;
import java.util.List;

import app.nav.RouterManager;

/**
 * The booking centre's cards: image, title and subtitle; a tap opens the card's jumpLink.
 */
public class CourseCardAdapter extends RecyclerView.Adapter<CourseCardAdapter.CardViewHolder> {

    public final Context context;
    public final List<CourseCardBean.CourseCardChildBean> cards = new ArrayList<>();

    public CourseCardAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCards(List<CourseCardBean.CourseCardChildBean> list) {
        // Null clears the cards rather than failing.
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.m_sub_course_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        CourseCardBean.CourseCardChildBean card = cards.get(position);
        holder.titleView.setText(card.title);
        holder.lowTitleView.setText(card.lowTitle);
        // Hidden when empty so the card keeps no space for a blank line; it is set on every bind
        // because views are recycled.
        holder.lowTitleView.setVisibility(TextUtils.isEmpty(card.lowTitle) ? View.GONE : View.VISIBLE);
        Glide.with(context).load(card.showImgUrl).into(holder.imageView);
        // Re-set on each bind so a recycled card opens its current jumpLink, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a link the tap does nothing, but it is still tracked below.
                if (!TextUtils.isEmpty(card.jumpLink)) {
                    RouterManager.getInstance().buildPostcard(card.jumpLink).navigation(context);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView lowTitleView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.course_card_item_img);
            titleView = itemView.findViewById(R.id.course_card_item_title);
            lowTitleView = itemView.findViewById(R.id.course_card_item_low_title);
        }
    }
}
