/*
 * Shows a list of exam scoring entries, each row with its name and a status mark: an error icon, a
 * loading view while scoring runs, or a themed finished icon. Tapping a row branches on the same
 * status field. A failed entry asks the presenter to fetch the report again and is switched to
 * in-progress, so the row redraws as loading. A finished entry opens a dialog that loads its
 * report, and an in-progress entry only shows a toast.
 */
package com.cyvonex.aichat.zalrera.chatlist.exam.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.dialog.MarkDialog;
import com.cyvonex.zalrera.aichat.R;

import java.util.List;

import theme.ThemeAttrUtils;

import app.chat.exam.ExamChatPresenter;

import app.ui.ToastHelper;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.PopHolder> {

    public final Context context;
    public final List<ExamStatusResponseBean> examStatuses;
    /**
     * Used only to re-request the report of an entry whose scoring failed.
     */
    public final ExamChatPresenter retryCallback;

    public ScoreAdapter(Context context, List<ExamStatusResponseBean> examStatuses, ExamChatPresenter retryCallback) {
        this.examStatuses = examStatuses;
        this.context = context;
        this.retryCallback = retryCallback;
    }

    // status: -1 = scoring failed, 0 or 1 = scoring in progress, anything else = scored
    @Override
    public void onBindViewHolder(@NonNull PopHolder holder, @SuppressLint("RecyclerView") int position) {
        ExamStatusResponseBean data = examStatuses.get(position);
        holder.scoreText.setText(data.name);
        if (data.status == -1) {
            holder.statusImage.setImageResource(R.drawable.ic_ai_exam_score_error);
            holder.statusImage.setVisibility(View.VISIBLE);
            // Each branch sets both views because holders are recycled; a row last bound as
            // in-progress would otherwise keep its loading view.
            holder.loadingView.setVisibility(View.INVISIBLE);
        } else if (data.status == 1 || data.status == 0) {
            holder.statusImage.setVisibility(View.INVISIBLE);
            holder.loadingView.setVisibility(View.VISIBLE);
        } else {
            // Uses the drawable from the current theme's attribute, or the default finished
            // drawable when the theme does not set it.
            int attrRes = ThemeAttrUtils.resolveResourceId(context, R.attr.ai_attrs_exam_score_finish, R.drawable.ai_chat_exam_score_finish);
            holder.statusImage.setImageResource(attrRes);
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind so it captures this row's bean; the click
        // handler changes that same list element.
        holder.itemView.setOnClickListener(view -> onItemClick(data, holder, view));
    }

    @SensorsDataInstrumented
    private void onItemClick(ExamStatusResponseBean data, PopHolder holder, View view) {
        if (data.status == -1) {
            retryCallback.fetchExamReport(data.id);
            ToastHelper.showToast(context, "为你重新获取智能打分");
            // Marking the entry in-progress before the rebind makes the row show loading, and a
            // second tap then only shows the wait toast instead of sending another request.
            data.status = 1;
            notifyItemChanged(holder.getBindingAdapterPosition());
        } else if (data.status != 1 && data.status != 0) {
            MarkDialog dia = new MarkDialog(context, R.style.CommonDialogTheme);
            dia.show();
            dia.loadReport(data.id);
        } else {
            ToastHelper.showToast(context, "正在烧脑打分中，请稍等");
        }
        // Click tracking runs after whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @NonNull
    @Override
    public PopHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Not attached to the parent here, since RecyclerView adds the item view itself.
        View itemView = inflater.inflate(R.layout.ai_chat_score_item, parent, false);
        return new PopHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return examStatuses.size();
    }

    public static class PopHolder extends RecyclerView.ViewHolder {
        public final ImageView statusImage;
        public final View loadingView;
        public final TextView scoreText;

        public PopHolder(@NonNull View itemView) {
            super(itemView);
            statusImage = itemView.findViewById(R.id.ai_exam_score_img);
            loadingView = itemView.findViewById(R.id.ai_exam_score_loading);
            scoreText = itemView.findViewById(R.id.ai_exam_score_text);
        }
    }
}
