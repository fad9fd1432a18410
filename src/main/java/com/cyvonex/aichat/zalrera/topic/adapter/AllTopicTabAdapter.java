/*
 * Shows a list of topic tabs in a RecyclerView with one highlighted as selected. Callers load tabs
 * with setTabs and move the highlight with setSelectedPosition. Each bound row paints itself from
 * the shared selectedPosition field, and when tapped it reports its position through the
 * registered OnItemCLickListener. A tap does not change the selection by itself, so the listener
 * has to call setSelectedPosition for the highlight to move.
 */
package com.cyvonex.aichat.zalrera.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.topic.model.AllTopicListBean;
import com.cyvonex.zalrera.aichat.R;

import java.util.ArrayList;
import java.util.List;

public class AllTopicTabAdapter extends RecyclerView.Adapter<AllTopicTabAdapter.TabViewHolder> {

    /**
     * Backing list owned by the adapter; setTabs copies entries into it rather than keeping the
     * caller's list.
     */
    public List<AllTopicListBean.TopicTabBean> tabs;
    /**
     * Index of the highlighted tab. It starts at the first row and is read by every bind, so
     * changing it needs a full rebind.
     */
    public int selectedPosition = 0;
    public Context context;

    public AllTopicTabAdapter(Context context) {
        this.context = context;
        tabs = new ArrayList<>();
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_parent_all_topic_recy_tab_item, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        holder.bind(context, tabs.get(position), position);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /**
     * A null or empty list is ignored and the current tabs stay shown; otherwise the contents are
     * replaced and every row rebinds.
     */
    public void setTabs(List<AllTopicListBean.TopicTabBean> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        this.tabs.clear();
        this.tabs.addAll(tabs);
        notifyDataSetChanged();
    }

    /**
     * Returns early when the index is unchanged, which skips a needless full rebind; the index is
     * not checked against the tab count.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public final TextView tabText;
        public final RelativeLayout tabRootLayout;
        public final View indicatorView;

        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabRootLayout = itemView.findViewById(R.id.all_topic_recy_item_rela);
            tabText = itemView.findViewById(R.id.all_topic_recy_item_text_tab);
            indicatorView = itemView.findViewById(R.id.all_topic_recy_item_view);
        }

        public void bind(Context context, AllTopicListBean.TopicTabBean tab, int position) {
            // Both branches set the indicator, text colour and background, so a recycled holder
            // never keeps the look of the row it showed before.
            if (selectedPosition == position) {
                indicatorView.setVisibility(View.VISIBLE);
                tabText.setTextColor(AllTopicTabAdapter.this.context.getResources().getColor(R.color.color_ff6422));
                tabRootLayout.setBackgroundColor(AllTopicTabAdapter.this.context.getResources().getColor(R.color.white));
            } else {
                indicatorView.setVisibility(View.GONE);
                tabText.setTextColor(AllTopicTabAdapter.this.context.getResources().getColor(R.color.color_2f3338));
                tabRootLayout.setBackgroundColor(AllTopicTabAdapter.this.context.getResources().getColor(R.color.color_f9fafc));
            }
            tabText.setText(tab.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position is the one captured when the row was bound. With no listener
                    // set, only the analytics click call runs.
                    if (onItemClickListener != null) {
                        onItemClickListener.getPosition(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public OnItemCLickListener onItemClickListener;

    public void setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemClickListener = onItemCLickListener;
    }

    /**
     * Called with the index of the tapped tab.
     */
    public interface OnItemCLickListener {
        void getPosition(int position);
    }
}
