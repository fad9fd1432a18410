/*
 * Shows a topic history list whose entries are either a study-data summary (type 1) or a course
 * row, each with its own holder and layout. updateItems either replaces the whole list or, for
 * later pages, appends only the entries of the new list that lie past the current length. The
 * adapter keeps the RecyclerView it was built with so it can rebind a visible summary row
 * directly. Course rows receive the optional OnClickItemListener when bound.
 */
package com.cyvonex.aichat.zalrera.topic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.aichat.zalrera.topic.holder.HistoryTopicHolder;
import com.cyvonex.aichat.zalrera.topic.holder.StudyDataHolder;
import com.cyvonex.aichat.zalrera.topic.model.TopicCourseBean;
import com.cyvonex.zalrera.aichat.R;

import java.util.ArrayList;
import java.util.List;

public class TopicHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_STUDY_DATA = 1;
    public Context context;
    public List<TopicCourseBean> items;

    /**
     * Used only to look up the holder at position 0 when a later page brings a new summary row.
     */
    public final RecyclerView recyclerView;

    public TopicHistoryAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        items = new ArrayList<>();
    }

    public List<TopicCourseBean> getItems() {
        return items;
    }

    /**
     * Null or empty input changes nothing.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(List<TopicCourseBean> newItems, int pageNum) {
        if (newItems == null || newItems.size() == 0) {
            return;
        }

        // A first page (pageNum 0) or an empty current list takes the replace branch below.
        if (pageNum != 0 && items.size() != 0) {
            // A new list shorter than what is shown is ignored. Otherwise, with 10 items shown and
            // 15 received, entries 10 to 14 are appended, start is 10 and the notify covers 5
            // rows.
            if (items.size() > newItems.size()) {
                return;
            }
            List<TopicCourseBean> addList = newItems.subList(items.size(), newItems.size());
            int start = items.size();
            items.addAll(addList);

            // When both lists begin with a summary row, slot 0 is swapped for the new one. If its
            // holder is on screen it is rebound directly instead of through a notify; an
            // off-screen row picks up the new data on its next bind.
            if (items.size() > 1 && newItems.size() > 1 &&
                    items.get(0).type == 1 && newItems.get(0).type == 1) {
                items.set(0, newItems.get(0));
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                // 如果 ViewHolder 存在且类型正确
                if (viewHolder instanceof StudyDataHolder) {
                    ((StudyDataHolder) viewHolder).bindData(context, items.get(0),
                            items, 0);
                }
            }
            // Equal lengths leave an empty tail, so no rows are notified.
            if (addList.size() > 0) {
                notifyItemRangeChanged(start, addList.size());
            }
        } else {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the summary row; every other type value is a course row.
        if (items.get(position).type == 1) {
            return VIEW_TYPE_STUDY_DATA;
        }
        return VIEW_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class, chosen by onCreateViewHolder from the view type, decides which bind
        // runs. The summary holder also receives the whole list.
        if (holder instanceof StudyDataHolder) {
            StudyDataHolder studyDataHolder = (StudyDataHolder) holder;
            studyDataHolder.bindData(context, items.get(position), items, position);
        } else {
            HistoryTopicHolder historyTopicHolder = (HistoryTopicHolder) holder;
            historyTopicHolder.bindData(context, items.get(position), onClickItemListener, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_STUDY_DATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_item_history_study_data,
                    parent, false);
            return new StudyDataHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_parent_topic_history_recy_content_item,
                    parent, false);
            return new HistoryTopicHolder(view);
        }
    }

    public OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onItemCLickListener) {
        this.onClickItemListener = onItemCLickListener;
    }

    public interface OnClickItemListener {
        void getBean(TopicCourseBean bean);
    }
}
