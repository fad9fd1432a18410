/*
 * Shows a full-screen dialog anchored at the bottom that fetches one scored report by id and
 * renders it as a star rating, a radar chart of per-skill scores and optional feedback text.
 * onCreate inflates the layout, sets up the window, binds views and creates the score lists, so
 * loadForId may run only after the dialog has been created, for example after show(). loadForId
 * resets the views to a loading state and calls requestReport, whose callback goes on to
 * showReport or to the error view. The pending call is kept in markCall so that dismiss can cancel
 * it.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.services.AiChatService;
import com.cyvonex.aichat.cytalia.ketpetchoose.view.RadarView;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import network.config.NetworkConfig;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtils;

import retrofit2.Call;
import retrofit2.Response;

import util.WindowUtils;

public class MarkDialog extends Dialog {
    /**
     * The pending report request, kept so that dismiss can cancel it.
     */
    public Call<CommonResponse<ReportMarkBean>> markCall;

    public ScrollView scrollView;
    public ImageView cancelView;
    public RatingBar ratingBar;
    public RadarView radarView;
    public RelativeLayout feedbackLayout;
    public TextView feedbackText;
    public long reportId;
    public CommonErrorView errorView;
    public RelativeLayout loadLayout;
    public ReportMarkBean report;
    /**
     * Radar scores and their labels, kept in matching order; fillRadarChart fills them and
     * loadForId empties them.
     */
    public List<Integer> vertexScores;
    public List<String> vertexTexts;
    public Context context;

    /**
     * Every constructor keeps the context, which setupWindow and fillRadarChart rely on.
     */
    public MarkDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public MarkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public MarkDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Cancels the stored request, if there is one, and clears the radar so that the next report
     * draws onto an empty chart.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (markCall != null) {
            markCall.cancel();
        }
        if (null != radarView) {
            radarView.clearRadarData();
        }
    }

    /**
     * Status -1 and 1 both switch to the error view, and 1 carries a message saying scoring is
     * still running. Any other status shows the content. In every case the loading view is hidden
     * first.
     */
    public final void showReport(ReportMarkBean report) {
        this.report = report;
        loadLayout.setVisibility(View.GONE);
        if (this.report.status == -1) {
            showErrorState("哟，出了点小问题，再试试");
        } else if (this.report.status == 1) {
            showErrorState("正在烧脑打分中，请稍等");
        } else {
            scrollView.setVisibility(View.VISIBLE);
            setRating();
            fillRadarChart();
            // Null or empty feedback hides the whole feedback block instead of showing an empty
            // box.
            if (TextUtils.isEmpty(report.specificFeedback)) {
                feedbackLayout.setVisibility(View.GONE);
            } else {
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackText.setText(report.specificFeedback);
            }
        }
    }

    public final void showNetworkError(String msg) {
        showErrorState("网络异常，请检查WiFi网络或移动网络");
    }

    public void requestReport() {
        // The call is built against the host configured under "common", with reportId and an empty
        // string as arguments. It is stored before enqueue so that dismiss can cancel it.
        markCall = NetworkUtils.getRetrofit(NetworkConfig.getHost("common")).create(AiChatService.class).getMarkData(reportId, "");
        markCall.enqueue(new ResponseCallback<CommonResponse<ReportMarkBean>>() {
            @Override
            public void onFailure(String message, int errorType) {
                showNetworkError(message);
            }

            @Override
            public void onResponse(Call<CommonResponse<ReportMarkBean>> call, Response<CommonResponse<ReportMarkBean>> response) {
                // showReport is reached only when the HTTP call succeeded, the body and its data
                // are present, and the body reports success. A missing body or missing data goes
                // to onFailure with "server error". A body that reports failure passes its own
                // message on.
                if (response.body() != null && response.body().getData() != null && response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        showReport(response.body().getData());
                    } else {
                        onFailure(response.body().getMessage(), 0);
                    }

                } else {
                    onFailure("server error", -1);
                }
            }
        });
    }

    /**
     * Must run before loadForId, which clears these lists.
     */
    public final void initLists() {
        vertexTexts = new ArrayList<>();
        vertexScores = new ArrayList<>();
    }

    /**
     * Needs setContentView to have run first, since every lookup reads the inflated layout.
     */
    public final void bindViews() {

        RelativeLayout rootView = findViewById(R.id.dialog_mark_rela_root);
        RelativeLayout bgView = findViewById(R.id.dialog_mark_rela_bg);
        scrollView = findViewById(R.id.dialog_mark_scroll);
        cancelView = findViewById(R.id.dialog_mark_img_cancel);
        ratingBar = findViewById(R.id.dialog_mark_scroll_ratingbar);
        radarView = findViewById(R.id.dialog_mark_scroll_radarview);
        feedbackLayout = findViewById(R.id.dialog_mark_scroll_rela_feedback);
        feedbackText = findViewById(R.id.dialog_mark_scroll_tv_feedback);
        errorView = findViewById(R.id.dialog_mark_scroll_empty);
        loadLayout = findViewById(R.id.dialog_mark_scroll_load);
        RoundedImageView bg = findViewById(R.id.dialog_mark_img_bg);
        bg.setImageResource(R.drawable.ai_chat_mark_dialog_bg_top);
        // Taps on the close icon and on the root dismiss the dialog. bgView's handler only records
        // the click, so taps on it do not close the dialog.
        cancelView.setOnClickListener(this::onCloseClick);
        rootView.setOnClickListener(this::onRootClick);
        bgView.setOnClickListener(MarkDialog::onBgClick);
    }

    public final void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialog_animation);
        int statusBarHeight = WindowUtils.getStatusBarHeight(context);
        // The transparent status bar is applied only for heights from 1 to 99. A reported height
        // of 0, or of 100 or more, leaves the status bar unchanged.
        if (statusBarHeight < 100 && statusBarHeight > 0) {
            WindowUtils.applyTransparentStatusBar(getWindow());
        }
    }

    public void showErrorState(String message) {
        loadLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The order matters: the layout must exist before bindViews looks up views, and the lists must
     * exist before loadForId clears them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai_chat_mark_dialog);
        setupWindow();
        bindViews();
        initLists();
    }

    /**
     * The lists are cleared here because fillRadarChart only appends, so vertices from an earlier
     * report would otherwise pile up.
     */
    public void loadForId(long reportId) {
        this.reportId = reportId;
        loadLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        vertexTexts.clear();
        vertexScores.clear();
        requestReport();
    }

    /**
     * Adds a vertex only for each score above 0, in a fixed order, then moves the first vertex to
     * the end. Example: vocabularyAndGrammar 0, vocabulary 80, grammar 70, logic 0, pronunciation
     * 90 and interaction 60 give scores [80, 70, 90, 60], which become [70, 90, 60, 80], with the
     * labels rotated the same way.
     */
    public final void fillRadarChart() {
        if (report.vocabularyAndGrammar > 0) {
            vertexTexts.add("词汇&语法" + " " + report.vocabularyAndGrammar + "分");
            vertexScores.add(report.vocabularyAndGrammar);
        }
        if (report.vocabulary > 0) {
            vertexTexts.add("词汇" + " " + report.vocabulary + "分");
            vertexScores.add(report.vocabulary);
        }
        if (report.grammar > 0) {
            vertexTexts.add("语法" + " " + report.grammar + "分");
            vertexScores.add(report.grammar);
        }
        if (report.logic > 0) {
            vertexTexts.add("语篇" + " " + report.logic + "分");
            vertexScores.add(report.logic);
        }
        if (report.pronunciation > 0) {
            vertexTexts.add("发音" + " " + report.pronunciation + "分");
            vertexScores.add(report.pronunciation);
        }
        if (report.interaction > 0) {
            vertexTexts.add("互动" + " " + report.interaction + "分");
            vertexScores.add(report.interaction);
        }
        // Move the first entry to the end of each list
        if (null != vertexTexts && 0 != vertexTexts.size()) {
            vertexTexts.add(vertexTexts.get(0));
            vertexTexts.remove(0);
        }
        if (null != vertexScores && 0 != vertexScores.size()) {
            vertexScores.add(vertexScores.get(0));
            vertexScores.remove(0);
        }
        radarView.setVertexText(vertexTexts);
        radarView.setVertexTextColor(context.getColor(R.color.color_69768c));
        radarView.setNumberTextColor(context.getColor(R.color.color_759));
        radarView.setVertexTextOffset(60f);
        radarView.setContentColor(new int[]{context.getColor(R.color.color_759), context.getColor(R.color.color_3d795dff)});
        // The chart data is built from the rotated scores, so each score lines up with its label
        // in vertexTexts.
        RadarData data1 = new RadarData(vertexScores);
        radarView.addData(data1);
    }


    /**
     * A null or empty star string returns early and leaves the bar at whatever it showed before.
     */
    public final void setRating() {
        if (TextUtils.isEmpty(report.overallPerformanceStar)) {
            return;
        }
        ratingBar.setStepSize(0.5f);
        // A decimal part below 5 is dropped, otherwise it counts as half a star
        if (report.overallPerformanceStar.contains(".")) {
            // Examples: "4.7" gives 4 and 7, so the rating is 4.5; "4.2" gives 4; and "4" takes
            // the else branch and gives 4. A part that is not a whole number, such as "4.x", makes
            // Integer.valueOf throw NumberFormatException.
            String[] score = report.overallPerformanceStar.split("\\.");
            int one = Integer.valueOf(score[0]);
            int two = Integer.valueOf(score[1]);
            if (two < 5) {
                ratingBar.setRating(one);
            } else {
                ratingBar.setRating(one + (float) 0.5);
            }
        } else {
            ratingBar.setRating(Integer.valueOf(report.overallPerformanceStar));
        }
    }

    /**
     * Dismisses first, then reports the click to the Sensors Data tracker.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRootClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public static void onBgClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
