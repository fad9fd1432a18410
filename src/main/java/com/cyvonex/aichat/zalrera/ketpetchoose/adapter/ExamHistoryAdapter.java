/*
 * RecyclerView adapter that lists exam history records, with the same append, replace and itemType
 * footer handling as the everyday list. Each item row shows the title, time, an exam icon
 * background for KET or PET, an optional hint, and a report button whose presence depends on
 * status and whose label depends on mode. The report button opens either a local MarkDialog for
 * practice records or ReportActivity for mock records. Tapping the rest of the row reopens the
 * exam screen for that record.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.dialog.MarkDialog;
import com.cyvonex.zalrera.aichat.R;

import app.router3.Router;

import app.track.speaking.SpeakingAiTracker;

import app.util4.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class ExamHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ExamHistoryBean.RecordsBean> records;

    public final int viewTypeItem = 0;
    public final int viewTypeFooter = 1;

    public ExamHistoryAdapter(Context context) {
        this.context = context;

        records = new ArrayList<>();
    }

    public void addRecords(List<ExamHistoryBean.RecordsBean> records) {
        // Null or empty pages are ignored without a notify.
        if (records == null || records.size() == 0) {
            return;
        }

        this.records.addAll(records);
        notifyDataSetChanged();
    }

    public void setRecords(List<ExamHistoryBean.RecordsBean> records) {
        // An empty replacement keeps the previous rows instead of clearing them.
        if (records == null || records.size() == 0) {
            return;
        }

        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemType 0 gives an exam row; any other value gives the footer.
        if (records.get(position).itemType == 0) {
            return viewTypeItem;
        } else {
            return viewTypeFooter;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ExamViewHolder rows are bound; footers are skipped.
        if (holder instanceof ExamViewHolder) {
            ((ExamViewHolder) holder).bind(context, records.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_history_quaratro_item_exam, parent, false);
            return new ExamViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.ai_history_recy_footer, parent, false);
            return new ExamFooterViewHolder(view);
        }

    }

    public class ExamViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;

        public final TextView titleView;
        public final TextView hintView;
        public final TextView timeView;
        public final TextView lookView;

        /**
         * Created lazily on the first practice click and then reused for every later click on this
         * holder.
         */
        public MarkDialog markDialog;

        public ExamViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.item_history_exam_img_icon);
            titleView = itemView.findViewById(R.id.item_history_exam_tv_title);
            hintView = itemView.findViewById(R.id.item_history_exam_tv_hint);
            timeView = itemView.findViewById(R.id.item_history_exam_tv_time);
            lookView = itemView.findViewById(R.id.item_history_exam_tv_look);
        }

        public void bind(Context context, ExamHistoryBean.RecordsBean record, int position) {

            titleView.setText(record.content);
            timeView.setText(TimeFormatter.format(record.createTime));

            // The background is set only for "KET" and "PET"; other exam types leave the
            // background the recycled view already had.
            if (TextUtils.equals("KET", record.examType)) {
                iconView.setBackgroundResource(R.drawable.ai_chat_item_history_ket_icon_exam_bg);
            } else if (TextUtils.equals("PET", record.examType)) {
                iconView.setBackgroundResource(R.drawable.ai_chat_item_history_pet_icon_exam_bg);
            }

            if (TextUtils.isEmpty(record.secContent)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(record.secContent);
            }

            // Status 0 hides the report button. Any other status shows it, labelled by mode, and a
            // mode other than practice or mock keeps the previous text.
            if (record.status == 0) {
                lookView.setVisibility(View.GONE);
            } else {
                lookView.setVisibility(View.VISIBLE);

                if (TextUtils.equals("practice", record.mode)) {
                    lookView.setText("智能打分");
                } else if (TextUtils.equals("mock", record.mode)) {
                    lookView.setText("模考报告");
                }
            }

            // Practice records open the report in a local dialog loaded by examId. Mock records
            // navigate to /app/report, passing examType as chat_from. Other modes only log the
            // Sensors click.
            lookView.setOnClickListener(view -> {

                if (TextUtils.equals("practice", record.mode)) { // 智能打分的模型，在本地展示Dialog
                    SpeakingAiTracker.logViewPartReportClick();

                    if (markDialog == null) {
                        markDialog = new MarkDialog(ExamHistoryAdapter.this.context, R.style.CommonDialogTheme);
                    }
                    markDialog.show();

                    // The report is requested after show, so the dialog is already visible while
                    // it loads.
                    markDialog.loadReport(record.examId);

                } else if (TextUtils.equals("mock", record.mode)) { // 模考的模型，跳转到Activity
                    SpeakingAiTracker.logViewMockReportClick();
                    Router.getRouter().buildPostcard("/app/report")
                            .withLong("examId", record.examId)
                            .withString("chat_from", record.examType)
                            .navigation();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            // The whole row opens /app/aiExam with this record's mode, exam type and examId, and
            // marks chat_from as history.
            itemView.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    Router.getRouter().buildPostcard("/app/aiExam")
                            .withString("chat_from", "chat_from_history")
                            .withString("examModel", record.mode)
                            .withString("examType", record.examType)
                            .withLong("examId", record.examId)
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    public class ExamFooterViewHolder extends RecyclerView.ViewHolder {

        public ExamFooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

}
