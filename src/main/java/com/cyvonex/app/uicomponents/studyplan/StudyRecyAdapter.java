/*
 * Shows a list of study-plan entries in a RecyclerView, where each row shows either a score panel
 * or a countdown panel. updateItems replaces the backing list and redraws every row.
 * onCreateViewHolder inflates a row and caches its views in a PlanItemViewHolder, and
 * onBindViewHolder passes the item at that position to the holder's bind. bind picks the panel
 * from the item's index and sets its texts and icons. The holder reaches the adapter's context
 * through the static getContext accessor.
 */
package com.cyvonex.app.uicomponents.studyplan;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SpanUtils;
import app.model.TrackingMetric;

import com.cyvonex.app.uicomponents.R;

import java.util.ArrayList;
import java.util.List;

public class StudyRecyAdapter extends RecyclerView.Adapter<StudyRecyAdapter.PlanItemViewHolder> {
    public Context context;
    /**
     * Owned by the adapter and filled only through updateItems, which copies the caller's elements
     * into this list.
     */
    public List<TrackingMetric> items;

    public StudyRecyAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Static accessor the inner holder uses, via StudyRecyAdapter.this, to reach the context
     * passed to the constructor.
     */
    public static Context getContext(StudyRecyAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void onBindViewHolder(@NonNull StudyRecyAdapter.PlanItemViewHolder holder, int position) {
        // RecyclerView only asks for positions from 0 to getItemCount()-1, so this get stays in
        // range while items is changed only on the UI thread.
        holder.bind(context, items.get(position), position);
    }

    @NonNull
    @Override
    public StudyRecyAdapter.PlanItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.m_plan_recy_item, parent, false);
        return new StudyRecyAdapter.PlanItemViewHolder(view);
    }

    /**
     * A null or empty list is ignored, so rows can't be cleared through this method and the old
     * rows stay. Otherwise the contents are replaced and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void updateItems(List<TrackingMetric> list) {
        if (list != null && list.size() != 0) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up every row view once when the holder is built. Because it is an inner class, it can
     * reach the adapter's context.
     */
    public class PlanItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconImage;
        public final TextView titleText;
        public final TextView timeText;
        public final RelativeLayout scoreLayout;
        public final TextView scoreText;
        public final TextView scoreNumText;
        public final TextView scoreClassNameText;
        public final TextView countdownText;
        public final TextView timeNameText;
        public final View scoreView;
        public final View timeView;
        public final RelativeLayout timeLayout;

        public PlanItemViewHolder(@NonNull View view) {
            super(view);
            iconImage = view.findViewById(R.id.plan_recy_item_image_icon);
            titleText = view.findViewById(R.id.plan_recy_item_text_title);
            timeText = view.findViewById(R.id.plan_recy_item_text_time);

            scoreLayout = view.findViewById(R.id.plan_recy_item_rela_score);
            scoreText = view.findViewById(R.id.plan_recy_item_text_score);
            scoreNumText = view.findViewById(R.id.plan_recy_item_score_text_num);
            scoreClassNameText = view.findViewById(R.id.plan_recy_item_score_text_class_name);
            timeLayout = view.findViewById(R.id.plan_recy_item_time_rela);
            countdownText = view.findViewById(R.id.plan_recy_item_time_text_time);
            timeNameText = view.findViewById(R.id.plan_recy_item_time_text_name);
            scoreView = view.findViewById(R.id.plan_recy_item_view_score);
            timeView = view.findViewById(R.id.plan_recy_item_view_time);
        }

        /**
         * Index 1 and index 2 both show the score panel, each with its own color, background and
         * title. Any other index shows the countdown panel. Holders are recycled, so every branch
         * sets the visibility of both panels explicitly. This keeps a row from keeping the panel
         * of the item it showed before.
         */
        public void bind(Context context, TrackingMetric item, int position) {
            timeText.setText(item.getTitle());
            if (item.getIndex() == 1) {
                //单元考试
                iconImage.setBackgroundResource(R.drawable.plan_recy_item_exam_image_icon);
                scoreLayout.setBackgroundResource(R.drawable.dialog_plan_item_report_background);
                showScoreLayout(item, getContext(StudyRecyAdapter.this).getResources().getColor(R.color.color_00d));
                titleText.setText("单元评测报告");
                // For a type of 85 this shows "85分", and setData draws only the trailing "分" in
                // the normal style.
                setData(item.getType() + "分");
            } else if (item.getIndex() == 2) {
                //阶段性诊断考试
                showScoreLayout(item, getContext(StudyRecyAdapter.this).getResources().getColor(R.color.color_797));
                iconImage.setBackgroundResource(R.drawable.plan_recy_item_report_image_icon);
                scoreLayout.setBackgroundResource(R.drawable.dialog_plan_item_exam_background);
                titleText.setText("阶段性诊断考试");
                setData(item.getType() + "分");
            } else {
                //倒计时
                iconImage.setBackgroundResource(R.drawable.plan_recy_item_report_image_icon);
                titleText.setText("阶段性诊断考试");
                timeLayout.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.GONE);
                scoreView.setVisibility(View.GONE);
                // A count of 7 gives "倒计时7天".
                countdownText.setText("倒计时" + item.getCount() + "天");
                timeNameText.setText(item.getContent() + " 阶段性诊断考试");
            }

            if (item.getContent() != null) {
                Log.i("GPRS", "adapter++++" + item.getContent());
            }
        }

        /**
         * Shows the score panel, hides the countdown panel, and colors both the score and the
         * ratio number. intValue truncates the ratio, so 87.9 becomes 87 and the text is
         * "超过87%的EDUAPP同级别学员" (17 characters). The bounds 2 and 17-12=5 enclose "87%", because the
         * text has 2 characters before the number and 12 after the '%'.
         */
        public void showScoreLayout(TrackingMetric item, int color){
            scoreLayout.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            scoreText.setTextColor(color);
            String str = "超过"+new Double(item.getRatio()).intValue()+"%的EDUAPP同级别学员";
            scoreClassNameText.setText(item.getContent());
            SpannableString spannableString = new SpannableString(SpanUtils.buildColoredText(str,2,str.length()-12,color));
            scoreNumText.setText(spannableString);
        }
        /**
         * Requires a non-empty string, since the span starts at length-1. It styles only the last
         * character, which in bind is always the unit "分".
         */
        public void setData(String str) {
            SpannableString spannableString = new SpannableString(str);
            // 最后一个字使用普通样式
            spannableString.setSpan(new TextAppearanceSpan(getContext(StudyRecyAdapter.this), R.style.dialog_plan_item_normal), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreText.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }
}
