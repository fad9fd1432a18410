/*
 * Shows topic levels as a list of text chips and highlights the one whose level value matches the
 * chosen level. The host fills the list with setLevels, marks the choice with setSelectedLevel,
 * and receives taps through OnItemClickListener. The adapter does not change the selection itself
 * on a tap, so the host has to call setSelectedLevel for the highlight to move.
 */
package com.cyvonex.aichat.zalrera.chooselevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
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

public class ChooseLevelAdapter extends RecyclerView.Adapter<ChooseLevelAdapter.LevelViewHolder> {
    public Context context;
    public List<ChatCommonBean.TopicListBean.TopicLevelListBean> levels; // List to store level data
    /**
     * Compared with each item's level field, not its list position. -1 leaves every item
     * unhighlighted as long as no level carries that value.
     */
    public int selectedLevel = -1; // Store the level value of the selected item
    public OnItemClickListener onItemClickListener;

    public ChooseLevelAdapter(Context context) {
        this.context = context;
        levels = new ArrayList<>();
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ai_chat_choose_level_item, viewGroup, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, final int position) {
        final ChatCommonBean.TopicListBean.TopicLevelListBean level = levels.get(position);
        holder.bind(context, level, position);
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }


    /**
     * Sets the list of levels and notifies the adapter of changes.
     *
     * @param levelsNew New list of levels to display
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setLevels(List<ChatCommonBean.TopicListBean.TopicLevelListBean> levelsNew) {
        // A null or empty list is ignored, so the levels already shown stay on screen rather than
        // being cleared.
        if (levelsNew == null || levelsNew.size() == 0) {
            return;
        }
        levels.clear();
        levels.addAll(levelsNew);
        notifyDataSetChanged();
    }

    /**
     * Sets the selected level and notifies the adapter of changes.
     *
     * @param level Level value of the item to highlight
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedLevel(int level) {
        // Redraws every row, because the previously and newly highlighted rows are found by level
        // value and not tracked by position.
        selectedLevel = level;
        notifyDataSetChanged();
    }

    // ViewHolder for displaying level data
    public class LevelViewHolder extends RecyclerView.ViewHolder {
        public final TextView levelText;

        public LevelViewHolder(@NonNull View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.ai_chat_choose_item_text_level);
        }

        public void bind(Context context, final ChatCommonBean.TopicListBean.TopicLevelListBean level, final int position) {

            //the selected ones are highlighted
            if (selectedLevel == level.level) {
                // Both branches set the background and text colour because recycled holders keep
                // whatever the last bound item left on them.
                levelText.setBackgroundResource(R.drawable.ai_chat_choose_topic_item_true_bg);
                levelText.setTextColor(context.getColor(R.color.color_white));
            } else {
                // Unselected rows take their text colour from a theme attribute so it follows the
                // active theme. Resolving with true follows references down to the final colour
                // value held in data.
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = context.getTheme();
                theme.resolveAttribute(R.attr.ai_attrs_color_111827_060607, typedValue, true);
                levelText.setBackgroundResource(R.drawable.ai_chat_choose_topic_item_false_bg);
                levelText.setTextColor(typedValue.data);
            }
            levelText.setText(level.chineseName);

            //Processing click events
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // position is the one captured when the row was bound. Each rebind installs a
                    // new listener, so the reported position matches the latest bind.
                    if (onItemClickListener != null) {
                        onItemClickListener.onGetResult(position, level);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped row's bound position and its level bean.
         */
        void onGetResult(int positon, ChatCommonBean.TopicListBean.TopicLevelListBean level);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
