/*
 * Lists topic names for a popup menu and shows the selected one in bold with the text view's
 * selected state set. Selection is by list position and starts at 1, so the second row is
 * highlighted until the host calls setSelectedPosition. Taps go to OnItemClickListener with the
 * row position and topic. The adapter leaves any change of selection to the host.
 */
package com.cyvonex.aichat.zalrera.chooselevel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.zalrera.aichat.R;

import java.util.ArrayList;
import java.util.List;

public class ThemePopAdapter extends RecyclerView.Adapter<ThemePopAdapter.ThemeViewHolder> {
    public Context context;
    public List<ChatCommonBean.TopicListBean> topics;
    /**
     * A position, not a topic id. With fewer than two topics, no row matches until
     * setSelectedPosition is called.
     */
    public int selectedPosition = 1; //set the initial selected topic position
    public OnItemClickListener onItemClickListener;

    public ThemePopAdapter(Context context) {
        this.context = context;
        topics = new ArrayList<>();

    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_popwindow_theme_item, viewGroup, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, final int position) {
        ChatCommonBean.TopicListBean topicListBean = topics.get(position);
        holder.bind(context, topicListBean, position, topics);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Sets the index of the selected theme.
     *
     * @param position Position of the selected item
     */
    public void setSelectedPosition(int position) {
        // Rebinds every row so the bold style and selected state move from the old row to the new
        // one.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Sets the list of topics and notifies the adapter of changes.
     *
     * @param topicsNew New list of topics to display
     */
    public void setTopics(List<ChatCommonBean.TopicListBean> topicsNew) {
        // A null or empty list is ignored, and the topics already shown remain.
        if (topicsNew == null || topicsNew.size() == 0) {
            return;
        }
        topics.clear();
        topics.addAll(topicsNew);
        notifyDataSetChanged();
    }



    // ViewHolder for displaying topic data
    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final View lineView;
        public final TextView nameText;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.ai_chat_popwindow_theme_item_text);
            lineView = itemView.findViewById(R.id.ai_chat_popwindow_theme_item_line);
        }

        public void bind(final Context context, final ChatCommonBean.TopicListBean topic, final int position, final List<ChatCommonBean.TopicListBean> topics) {
            nameText.setText(topic.showChineseName);

            //the selected ones are highlighted
            if (selectedPosition == position) {
                // setSelected drives any selected-state resources on the text view, and the bold
                // typeface marks the row. The other branch resets both, because holders are reused
                // for other positions.
                nameText.setSelected(true);
                nameText.setTypeface(null, Typeface.BOLD); // Set bold font
            } else {
                nameText.setTypeface(null, Typeface.NORMAL); // Set non-bold font
                nameText.setSelected(false);
            }

            //Processing click events
            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Fires with the position captured at bind time; each bind replaces the
                    // previous listener.
                    if (onItemClickListener != null) {
                        onItemClickListener.onGetResult(position, topic);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped row's position and its topic bean.
         */
        void onGetResult(int position, ChatCommonBean.TopicListBean topic);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
