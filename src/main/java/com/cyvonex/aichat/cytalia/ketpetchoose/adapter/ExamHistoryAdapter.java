/*
 * Lists KET and PET exam history records in a RecyclerView, using the same item/footer split and
 * the same setRecords/appendRecords rules as the everyday list. Each row shows a title, a time, an
 * optional hint and an icon background chosen by exam type. It also has a report button whose
 * label and action depend on the record's mode: practice opens a per-row MarkDialog for the exam
 * id, and mock routes to the report page. Tapping the row itself reopens the exam with its mode,
 * type and id.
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

import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.dialog.MarkDialog;
import com.cyvonex.zalrera.aichat.R;

import app.router3.Router;

import app.track.ai.AiEventTracker;

import java.util.ArrayList;
import java.util.List;

import utils.DateFormatter;

public class ExamHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Backing list for every row, footer records included.
     */
    public List<ExamHistoryBean.RecordsBean> records;

    public ExamHistoryAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    /**
     * A null or empty page is ignored, so an empty page triggers no redraw.
     */
    public void appendRecords(List<ExamHistoryBean.RecordsBean> data) {
        if (data != null && data.size() != 0) {
            this.records.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list keeps the current rows instead of clearing them.
     */
    public void setRecords(List<ExamHistoryBean.RecordsBean> records) {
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

    @Override
    public int getItemViewType(int position) {
        ExamHistoryBean.RecordsBean recordsBean = records.get(position);
        if (recordsBean.itemType == 0) {
            return viewTypeItem;
        }
        return viewTypeFooter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder2) {
            ((ItemViewHolder2) holder).bind(context, records.get(position), position);
        }
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other viewType gets the footer layout.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_history_quaratro_item_exam, parent, false);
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
        public final TextView lookText;
        /**
         * Created on the first practice-report tap and kept on this holder, so later taps reuse
         * it, even after the holder is rebound to another record.
         */
        public MarkDialog markDialog;

        public ItemViewHolder2(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_history_exam_img_icon);
            titleText = itemView.findViewById(R.id.item_history_exam_tv_title);
            hintText = itemView.findViewById(R.id.item_history_exam_tv_hint);
            timeText = itemView.findViewById(R.id.item_history_exam_tv_time);
            lookText = itemView.findViewById(R.id.item_history_exam_tv_look);
        }

        public void bind(Context context, ExamHistoryBean.RecordsBean record, int position) {
            titleText.setText(record.content);
            timeText.setText(DateFormatter.format(record.createTime));
            // Only KET and PET set a background; any other examType leaves the background the view
            // already had.
            if (TextUtils.equals("KET", record.examType)) {
                icon.setBackgroundResource(R.drawable.ai_chat_item_history_ket_icon_exam_bg);
            } else if (TextUtils.equals("PET", record.examType)) {
                icon.setBackgroundResource(R.drawable.ai_chat_item_history_pet_icon_exam_bg);
            }
            if (TextUtils.isEmpty(record.secContent)) {
                hintText.setVisibility(View.GONE);
            } else {
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(record.secContent);
            }
            // Status 0 hides the report button. For any other status the label follows mode, and a
            // mode other than practice or mock keeps the previous label.
            if (record.status == 0) {
                lookText.setVisibility(View.GONE);
            } else {
                lookText.setVisibility(View.VISIBLE);
                if (TextUtils.equals("practice", record.mode)) {
                    lookText.setText("智能打分");
                } else if (TextUtils.equals("mock", record.mode)) {
                    lookText.setText("模考报告");
                }
            }
            // The listener is set even when the button is hidden. Mode decides the action, and any
            // mode other than practice or mock does nothing.
            lookText.setOnClickListener(v -> {
                if (TextUtils.equals("practice", record.mode)) {
                    AiEventTracker.logViewPartReportClick();
                    if (markDialog == null) {
                        markDialog = new MarkDialog(ExamHistoryAdapter.this.context, R.style.CommonDialogTheme);
                    }
                    // The dialog is shown first and is then asked to load the record's examId.
                    markDialog.show();
                    markDialog.loadForId(record.examId);
                } else if (TextUtils.equals("mock", record.mode)) {
                    AiEventTracker.logViewMockReportClick();
                    // The extras use the keys "examId" and "chat_from" that ReportActivity reads,
                    // with chat_from set to the exam type, such as KET or PET.
                    Router.getRouter().buildPostcard("/studyAi/report")
                            .withLong("examId", record.examId)
                            .withString("chat_from", record.examType)
                            .navigation();
                }
            });
            itemView.setOnClickListener(v -> {
                // Reopens the exam, passing the mode as examModel and fixing chat_from to
                // chat_from_history.
                Router.getRouter().buildPostcard("/studyAi/aiExam")
                        .withString("chat_from", "chat_from_history")
                        .withString("examModel", record.mode)
                        .withString("examType", record.examType)
                        .withLong("examId", record.examId)
                        .navigation();
            });
        }
    }
}
