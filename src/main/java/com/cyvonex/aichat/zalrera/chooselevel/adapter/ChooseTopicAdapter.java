/*
 * Shows topics as image tiles with names, marking the selected one with a different background and
 * a check icon. Selection is tracked by list position and set by the host through
 * setSelectedPosition. Taps are only passed to OnItemClickListener with the position and topic, so
 * the host decides whether to move the selection. setTopics replaces the contents and redraws the
 * list.
 */
package com.cyvonex.aichat.zalrera.chooselevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.zalrera.aichat.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseTopicAdapter extends RecyclerView.Adapter<ChooseTopicAdapter.TopicViewHolder> {
    public Context context;
    public List<ChatCommonBean.TopicListBean> topics;
    /**
     * -1 matches no row, so nothing is marked until the host picks a position. Because it is a
     * position, it points at a different topic if the list is replaced with a different order.
     */
    public int selectedPosition = -1; // Store the position of the selected topic
    public OnItemClickListener onItemClickListener;

    public ChooseTopicAdapter(Context context) {
        this.context = context;
        topics = new ArrayList<>();
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_choose_topic_item, viewGroup, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        ChatCommonBean.TopicListBean currentTopic = topics.get(position);
        holder.bind(context, currentTopic, position);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Update the list of topics and notify the adapter.
     *
     * @param dataList New list of topics
     */

    public void setTopics(List<ChatCommonBean.TopicListBean> dataList) {
        // Null or empty input is ignored and the current topics stay in place.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        topics.clear();
        topics.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Sets the position of the selected topic and notifies the adapter of changes.
     *
     * @param position Position of the selected item
     */
    public void setSelectedPosition(int position) {
        // A full refresh is used so that both the previously selected row and the newly selected
        // row are rebound.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    // ViewHolder for displaying topic data
    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final ImageView checkIcon;
        public TextView nameText;
        public final RelativeLayout container;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.choose_item_topic_rela_img);
            icon = itemView.findViewById(R.id.choose_item_topic_img_icon);
            checkIcon = itemView.findViewById(R.id.choose_item_topic_img_check);
            nameText = itemView.findViewById(R.id.choose_item_topic_tv);
        }

        public void bind(final Context context, final ChatCommonBean.TopicListBean topic, final int position) {

            //the selected ones are highlighted
            if (selectedPosition == position) {
                // Background and check icon are set in both branches because recycled holders keep
                // the state their last item left.
                container.setBackgroundResource(R.drawable.ai_chat_choose_item_topic_rela_img_bg_true);
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                container.setBackgroundResource(R.drawable.ai_chat_choose_item_topic_rela_img_bg_false);
                checkIcon.setVisibility(View.GONE);
            }
            // Names longer than four characters get a smaller size. For example, a five-character
            // name is drawn at 13 and a four-character one at 14, both in scaled pixels as
            // setTextSize(float) uses.
            if (!TextUtils.isEmpty(topic.name) && topic.name.length() > 4) {
                nameText.setTextSize(13);
            } else {
                nameText.setTextSize(14);
            }
            // Glide is bound to the adapter's context, the same one passed into bind, and loads
            // picUrl into the icon. The load replaces any earlier request on the recycled view.
            Glide.with(ChooseTopicAdapter.this.context).load(topic.picUrl).into(icon);

            nameText.setText(topic.name);

            //Processing click events
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // position is fixed when the row is bound, and rebinding installs a new
                    // listener with the updated value.
                    if (onItemClickListener != null) {
                        onItemClickListener.onGetResult(position, topic);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onGetResult(int position, ChatCommonBean.TopicListBean topic);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
