/*
 * Shows each recommended question item as a tappable text row. A tap posts a RecommendEvent on the
 * default EventBus carrying that item's text and id, so this list needs no direct reference to the
 * code that handles the question.
 */
package com.cyvonex.app.voice.conversation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.module.voiceassistant.R;
import com.cyvonex.app.voice.conversation.answer.AnswerRecommendData;
import com.cyvonex.app.voice.event.RecommendEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ItemViewHolder2> {
    /**
     * The caller's list reference; a null list shows no rows.
     */
    public List<AnswerRecommendData.MenuBean.ItemsBean> items;
    public Context context;

    public RecommendAdapter(List<AnswerRecommendData.MenuBean.ItemsBean> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder2 holder, final int position) {
        holder.contentText.setText(items.get(position).text);
        // The listener is replaced on every bind so that it refers to the row now shown.
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RecommendEvent event = new RecommendEvent();
                // questionType is the fixed string 2 for every event this adapter posts.
                event.questionType = "2";
                // Uses the position captured at bind time, so the text and id both come from the
                // item shown in this row.
                event.content = items.get(position).text;
                event.id = items.get(position).id;
                // The event goes to subscribers of RecommendEvent on the default bus, and the tap
                // tracking call follows.
                EventBus.getDefault().post(event);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public RecommendAdapter.ItemViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context with attachToRoot false, leaving RecyclerView to add
        // the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_voice_item_conversation_recommend_item, parent, false);
        return new RecommendAdapter.ItemViewHolder2(view);
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ItemViewHolder2 extends RecyclerView.ViewHolder {

        public TextView contentText;

        public ItemViewHolder2(@NonNull View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
