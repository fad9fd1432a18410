/*
 * Shows a list of GaltaFenScoreBean names in a RecyclerView, highlights the row whose index is in
 * selectedPosition, and reports taps through an optional listener. setItems replaces the backing
 * list and setSelectedPosition moves the highlight, and both rebind every row. During a rebind,
 * each row's bind picks its colors by comparing its own position with selectedPosition. A tap
 * passes the bean's id and the row position to initData. The adapter never changes
 * selectedPosition on a tap, so the caller has to call setSelectedPosition to move the highlight.
 */
package com.cyvonex.aichat.cytalia.chatlist.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.practice.GaltaFenScoreBean;
import com.cyvonex.zalrera.aichat.R;

import java.util.ArrayList;

public class StudyMarkAdapter extends RecyclerView.Adapter<StudyMarkAdapter.MarkViewHolder> {
    public ArrayList<GaltaFenScoreBean> items;
    public OnItemClickListener clickListener;
    public Context context;
    /**
     * -1 means no row is highlighted, because no bound position ever equals it.
     */
    public int selectedPosition = -1;

    public StudyMarkAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(ArrayList<GaltaFenScoreBean> data) {
        // Null or empty data is ignored: the old list stays and nothing is refreshed, so this
        // method cannot clear the list.
        if (data != null && data.size() != 0) {
            // The caller's list is kept by reference, so later changes the caller makes to it show
            // up only after some notify call.
            items = data;
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_study_mark_item, parent, false);
        return new MarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MarkViewHolder holder, int position) {
        // The position passed here is captured by the row's click listener, so a tap reports the
        // index the row had when it was last bound.
        holder.bind(context, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds all rows because both the previously highlighted row and the newly highlighted
        // one need recoloring.
        notifyDataSetChanged();
    }

    public class MarkViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public MarkViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.study_mark_item_tv);
        }

        public void bind(Context context, GaltaFenScoreBean bean, int position) {
            titleView.setText(bean.name);
            // Both branches set text and background colors, because a recycled view would
            // otherwise keep the highlight colors of an earlier binding.
            if (selectedPosition == position) {
                titleView.setTextColor(context.getColor(R.color.color_4d87ff));
                titleView.setBackgroundColor(context.getColor(R.color.white));
            } else {
                titleView.setTextColor(context.getColor(R.color.color_333333));
                titleView.setBackgroundColor(context.getColor(R.color.color_fafafa));
            }
            // A fresh listener is attached on each bind, so a recycled view always reports the
            // bean and position of its latest binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (StudyMarkAdapter.this.clickListener != null) {
                        StudyMarkAdapter.this.clickListener.initData(bean.id, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
       /**
        * examId receives the bean's id and position receives the bound row index.
        */
       void  initData(int examId, int position);
    }
}
