/*
 * RecyclerView adapter that lists everyday chat history records. addRecords appends a page and
 * setRecords replaces the list, and both ignore null or empty input, so an empty result leaves the
 * current rows. Each record's itemType picks the layout: 0 gives a bound item row, and any other
 * value gives an unbound footer row. Tapping an item opens the chat screen, and the route is
 * chosen from the record's chatMode.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.adapter;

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
import com.bumptech.glide.RequestBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.zalrera.aichat.R;

import app.router3.Router;

import app.util4.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class EverydayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<EveryDayHistoryBean.RecordsBean> records;

    public final int viewTypeItem = 0;
    public final int viewTypeFooter = 1;

    public EverydayHistoryAdapter(Context context) {
        this.context = context;

        records = new ArrayList<>();
    }

    public void addRecords(List<EveryDayHistoryBean.RecordsBean> records) {
        // Null or empty pages are dropped without a notify, so the list and its display stay
        // unchanged.
        if (records == null || records.size() == 0) {
            return;
        }

        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void setRecords(List<EveryDayHistoryBean.RecordsBean> records) {
        // An empty replacement is ignored, so a refresh that returns nothing keeps the previous
        // rows.
        if (records == null || records.size() == 0) {
            return;
        }

        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemType 0 maps to the item layout; any other value, such as 1, maps to the footer
        // layout.
        if (records.get(position).itemType == 0) {
            return viewTypeItem;
        } else {
            return viewTypeFooter;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and are left unbound.
        if (holder instanceof EverydayViewHolder) {
            ((EverydayViewHolder) holder).bind(context, records.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_history_item_everyday, parent, false);
            return new EverydayViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_history_recy_footer, parent, false);
            return new EverydayFooterViewHolder(view);
        }

    }

    public class EverydayViewHolder extends RecyclerView.ViewHolder{

        public final ImageView iconView;

        public final TextView titleView;
        public final TextView hintView;
        public final TextView timeView;

        public EverydayViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.item_history_everyday_img_icon);
            titleView = itemView.findViewById(R.id.item_history_everyday_tv_title);
            hintView = itemView.findViewById(R.id.item_history_everyday_tv_hint);
            timeView = itemView.findViewById(R.id.item_history_everyday_tv_time);

        }

        /**
         * Sets the title and the formatted createTime, shows the hint only when secContent is
         * non-empty, and loads iconUrl into the icon with Glide using centerCrop. Visibility is
         * set in both branches because recycled holders keep whatever state they had before.
         */
        public void bind(Context context, EveryDayHistoryBean.RecordsBean record, int position) {
            titleView.setText(record.content);
            timeView.setText(TimeFormatter.format(record.createTime));
            if (TextUtils.isEmpty(record.secContent)){
                hintView.setVisibility(View.GONE);
            }else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(record.secContent);
            }

            ((RequestBuilder) Glide.with(EverydayHistoryAdapter.this.context).load(record.iconUrl).centerCrop()).into(iconView);

            // A new listener is set on every bind, so each click uses the record currently bound
            // to this row.
            itemView.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // A chatMode of "class_practice_v2" routes to /app/aipracticev2 and every
                    // other mode routes to /app/aiConversation. Both routes get chatId cast to
                    // int, the mode and chat_from_history.
                    boolean isV2 = "class_practice_v2".equals(record.chatMode);
                    Router.getRouter().buildPostcard(isV2?"/app/aipracticev2" : "/app/aiConversation")
                            .withInt("chatId", (int) record.chatId)
                            .withString("chat_type", record.chatMode)
                            .withString("chat_from", "chat_from_history")
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * Footer rows have no views to bind.
     */
    public class EverydayFooterViewHolder extends RecyclerView.ViewHolder{

        public EverydayFooterViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

}
