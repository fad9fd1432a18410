/*
 * Lists everyday chat history records in a RecyclerView, where each record's itemType selects
 * either a tappable row or a footer. Callers use setRecords for a fresh load and appendRecords for
 * later pages, and both redraw the whole list. Tapping a row routes to the practice chat page with
 * that record's chat id and mode, marked as coming from history.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.adapter;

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
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.zalrera.aichat.R;

import app.router3.Router;

import java.util.ArrayList;
import java.util.List;

import utils.DateFormatter;

public class EverydayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Backing list for every row, footer records included; it changes only through setRecords and
     * appendRecords.
     */
    public List<EveryDayHistoryBean.RecordsBean> records;

    public EverydayHistoryAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    /**
     * A null or empty page is ignored, so a page with no records triggers no redraw.
     */
    public void appendRecords(List<EveryDayHistoryBean.RecordsBean> data) {
        if (data != null && data.size() != 0) {
            this.records.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows only when the new list has items; a null or empty list leaves the current
     * rows on screen.
     */
    public void setRecords(List<EveryDayHistoryBean.RecordsBean> records) {
        if (records != null && records.size() != 0) {
            this.records.clear();
            this.records.addAll(records);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public final int viewTypeItem = 0;
    public final int viewTypeFooter = 1;

    /**
     * itemType 0 maps to viewTypeItem, and every other itemType maps to viewTypeFooter.
     */
    @Override
    public int getItemViewType(int position) {
        EveryDayHistoryBean.RecordsBean recordsBean = records.get(position);
        if (recordsBean.itemType == 0) {
            return viewTypeItem;
        }
        return viewTypeFooter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind, so only item rows are filled.
        if (holder instanceof ItemViewHolder2) {
            ((ItemViewHolder2) holder).bind(context, records.get(position), position);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than viewTypeItem inflates the footer layout.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_history_item_everyday, parent, false);
            return new ItemViewHolder2(view);
        }
        View footView = LayoutInflater.from(context).inflate(R.layout.ai_history_recy_footer, parent, false);
        return new FooterViewHolder(footView);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ItemViewHolder2 extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView titleText;
        public final TextView hintText;
        public final TextView timeText;

        public ItemViewHolder2(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_history_everyday_img_icon);
            titleText = itemView.findViewById(R.id.item_history_everyday_tv_title);
            hintText = itemView.findViewById(R.id.item_history_everyday_tv_hint);
            timeText = itemView.findViewById(R.id.item_history_everyday_tv_time);
        }

        /**
         * Every call resets the row's texts, hint visibility, icon and click handler, because a
         * recycled holder still shows the last record it was bound to.
         */
        public void bind(Context context, EveryDayHistoryBean.RecordsBean record, int position) {
            titleText.setText(record.content);
            timeText.setText(DateFormatter.format(record.createTime));
            // The hint line is hidden when secContent is null or empty, so the row shows only the
            // title and time.
            if (TextUtils.isEmpty(record.secContent)) {
                hintText.setVisibility(View.GONE);
            } else {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(record.secContent);
            }

            Glide.with(EverydayHistoryAdapter.this.context).load(record.iconUrl).c().into(icon);
            itemView.setOnClickListener(v -> {
                "class_practice_v2".equals(record.chatMode);
                // Route extras: the chat id cast to int, the record's chatMode as chat_type, and
                // chat_from fixed to chat_from_history.
                Router.getRouter().buildPostcard("/studyAi/aipracticev2")
                        .withInt("chatId", (int) record.chatId)
                        .withString("chat_type", record.chatMode)
                        .withString("chat_from", "chat_from_history")
                        .navigation();
            });
        }
    }
}
