/*
 * Shows the scoring report for one exam. initData reads examId and chat_from from the intent, then
 * asks the presenter to load the mark behind a loading dialog, and both presenter callbacks
 * dismiss that dialog. On success, status -1 or 1 shows the error view with its own message, and
 * any other status reveals the scroll view and fills the grade texts, the radar chart and the
 * optional feedback block. A failed load also shows the error view, and its right button retries
 * the load with isRefresh set to true.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.activity;

import eventbus.EventBusUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.inter.ReportInter;
import com.cyvonex.aichat.zalrera.ketpetchoose.view.RadarView;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.CommonTitleView;
import com.cyvonex.zalrera.commonui.view.FontTextView;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import network.NetworkUtils;

import zalrera.aichat.presenter.ReportPresenter;

import app.track.speaking.SpeakingAiTracker;


import java.util.ArrayList;
import java.util.List;

/**
 * ExamHistoryAdapter navigates to this path with the examId and chat_from extras that
 * initIntentExtras reads.
 */
@Route(path = "/app/report")
public class ReportActivity extends MVPBaseActivity<ReportInter, ReportPresenter> implements ReportInter {

    public CommonTitleView titleView;
    public CommonErrorView errorView;
    public ScrollView scrollView;
    public FontTextView resultText;
    public FontTextView overallText;
    public TextView manifestationText;
    public RadarView radarView;
    public LinearLayoutCompat feedbackLayout;
    public TextView feedbackText;

    public LoadingDialogHelper loadingDialog;

    /**
     * Stays 0 when the intent carries no examId extra, because 0L is the default passed to
     * getLongExtra.
     */
    public long examId;
    public String chatFrom;

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void getDataField(String errorMsg) {
        // Passes null so showError skips setErrorText and sets no custom message.
        hideLoading();
        showError(null);
    }

    @Override
    public void getDataSuccess(ReportMarkBean markBean) {
        hideLoading();

        // The title is set before the status check, so it updates even when an error status
        // follows.
        titleView.setTitle(markBean.title);
        // Only -1 and 1 are handled as not ready; every other status value, such as 0 or 2, is
        // rendered as a finished report.
        if (markBean.status == -1){
            showError("哟，出了点小问题，再试试");
        }else if (markBean.status == 1){
            showError("正在烧脑打分中，请稍等");
        }else {
            scrollView.setVisibility(View.VISIBLE);
            resultText.setText(markBean.oralGrade);
            overallText.setText(String.valueOf(markBean.oral));
            manifestationText.setText("整体表现分：" + markBean.overallPerformance);

            bindRadarData(markBean);

            // The feedback block is hidden when specificFeedback is null or empty and shown
            // otherwise, so a reused view never keeps a stale state.
            if (TextUtils.isEmpty(markBean.specificFeedback)) {
                feedbackLayout.setVisibility(View.GONE);
            } else {
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackText.setText(markBean.specificFeedback);
            }
        }
    }

    @Override
    public void registerEventBus() {
        EventBusUtils.register(this);
        super.registerEventBus();
    }

    @Override
    public void initData() {
        // Extras must be read first, because requestReport sends examId to the presenter.
        initIntentExtras();
        requestReport(false);
    }

    @Override
    public void initView() {
        LinearLayoutCompat rootLayout = findViewById(R.id.activity_report_root);
        titleView = findViewById(R.id.activity_report_title);
        errorView = findViewById(R.id.activity_report_empty);
        scrollView = findViewById(R.id.activity_report_scroll);
        resultText = findViewById(R.id.activity_report_tv_result);
        overallText = findViewById(R.id.activity_report_tv_overall);
        manifestationText = findViewById(R.id.activity_report_tv_manifestation);
        radarView = findViewById(R.id.activity_report_radarview);
        feedbackLayout = findViewById(R.id.activity_report_linear_feedback);
        feedbackText = findViewById(R.id.activity_report_tv_feedback);

        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, TipsManager.getStatusBarHeight(this), 0, 0);

    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenter();
    }

    public final void initIntentExtras(){
        examId = getIntent().getLongExtra("examId",0L);
        chatFrom = getIntent().getStringExtra("chat_from");
    }

    /**
     * One LoadingDialogHelper is created lazily and reused for every request. A first load passes
     * "query" as the second argument and a retry passes an empty string.
     */
    public void requestReport(boolean isRefresh){
        if (loadingDialog == null){
            loadingDialog = new LoadingDialogHelper();
        }
        loadingDialog.show(this);

        if (isRefresh){
            presenter.loadMark(examId,"");
        }else {
            presenter.loadMark(examId,"query");
        }
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    public void hideLoading(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    public void showError(String errorText) {
        errorView.setVisibility(View.VISIBLE);

        // The error view type depends on connectivity: 0 with a network, 2 without one.
        if (NetworkUtils.isNetworkAvailable(this)) {
            errorView.setCommonType(0);
        }else {
            errorView.setCommonType(2);
        }

        // The listener is set again each time the error view shows; a tap calls onRetryClick.
        errorView.setRightClickListener(view -> onRetryClick(view));

        if (!TextUtils.isEmpty(errorText)) {
            errorView.setErrorText(errorText);
        }

        // build runs last, after the type, listener and optional text are set.
        errorView.build();

    }

    /**
     * Parallel lists: the label at index i belongs to the score at index i, and bindRadarData
     * rebuilds both on each bind.
     */
    public List<String> vertexTexts;
    public List<Integer> scores;

    /**
     * Each of the six dimensions is added only when its score is above 0, so a zero score leaves
     * no vertex, and the first entry is then moved to the end. Example: with vocabularyAndGrammar,
     * logic, pronunciation and interaction positive and vocabulary and grammar at 0, the labels
     * start as [词汇&语法, 语篇, 发音, 互动] and end as [语篇, 发音, 互动, 词汇&语法].
     */
    public final void bindRadarData(ReportMarkBean markBean){
        vertexTexts = new ArrayList<>();
        scores = new ArrayList<>();

        if (markBean.vocabularyAndGrammar > 0){
            vertexTexts.add("词汇&语法 "+markBean.vocabularyAndGrammar+"分");
            scores.add(markBean.vocabularyAndGrammar);
        }

        if (markBean.vocabulary > 0){
            vertexTexts.add("词汇 "+markBean.vocabulary+"分");
            scores.add(markBean.vocabulary);
        }

        if (markBean.grammar > 0){
            vertexTexts.add("语法 "+markBean.grammar+"分");
            scores.add(markBean.grammar);
        }

        if (markBean.logic > 0){
            vertexTexts.add("语篇 "+markBean.logic+"分");
            scores.add(markBean.logic);
        }

        if (markBean.pronunciation > 0){
            vertexTexts.add("发音 "+markBean.pronunciation+"分");
            scores.add(markBean.pronunciation);
        }

        if (markBean.interaction > 0){
            vertexTexts.add("互动 "+markBean.interaction+"分");
            scores.add(markBean.interaction);
        }


        // 将第一项移到末尾
        if (vertexTexts != null && vertexTexts.size() != 0){
            // The same rotation is applied to both lists, which keeps each label paired with its
            // score.
            vertexTexts.add(vertexTexts.get(0));
            vertexTexts.remove(0);
        }

        if (scores != null && scores.size() != 0){
            scores.add(scores.get(0));
            scores.remove(0);
        }

        // Five layer colors that alternate white and color_f1f5f9, starting and ending with white.
        List<Integer> colors = new ArrayList<>();
        colors.add(currentContext.getColor(R.color.white));
        colors.add(currentContext.getColor(R.color.color_f1f5f9));
        colors.add(currentContext.getColor(R.color.white));
        colors.add(currentContext.getColor(R.color.color_f1f5f9));
        colors.add(currentContext.getColor(R.color.white));


        radarView.setLayerColor(colors);
        radarView.setVertexText(vertexTexts);
        radarView.setVertexTextColor(currentContext.getColor(R.color.color_69768c));
        radarView.setNumberTextColor(currentContext.getColor(R.color.color_e1523c));
        radarView.setVertexTextOffset(60.0F);
        radarView.setContentColor(new int[]{currentContext.getColor(R.color.color_e1523c), currentContext.getColor(R.color.color_3de1523c)});

        // The data is built from the rotated scores, so it lines up with the vertex labels set
        // above.
        RadarData data = new RadarData(scores);
        radarView.addData(data);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        SpeakingAiTracker.logRefreshReportClick();
        errorView.setVisibility(View.GONE);
        requestReport(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
