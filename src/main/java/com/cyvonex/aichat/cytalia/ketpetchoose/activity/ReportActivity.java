/*
 * Shows the scoring report for one exam. initView binds the views. initData reads the exam id from
 * the launching intent and requests the report from the NetworkUtils2 presenter while a loading
 * dialog is up. Results arrive through the ReportInter callbacks getDataSuccess and getDataField,
 * and both close the dialog first. A failure, or a report that is not finished, shows the error
 * view, whose retry button requests the report again. A finished report fills the score texts, the
 * optional feedback block and a radar chart built from the non-zero sub-scores.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.inter.ReportInter;
import com.cyvonex.aichat.cytalia.ketpetchoose.view.RadarView;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.LoadingDialogHelper;
import com.cyvonex.zalrera.commonui.view.CommonTitleView;
import com.cyvonex.zalrera.commonui.view.FontTextView;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import presenter.NetworkUtils2;

import app.track.ai.AiEventTracker;

import java.util.ArrayList;
import java.util.List;

import utils.EventBusHelper;

public class ReportActivity extends MVPBaseActivity<ReportInter, NetworkUtils2> implements ReportInter {

    /**
     * Exam whose report is requested; 0 when the intent has no "examId" extra.
     */
    public long examId;
    /**
     * Read from the "chat_from" extra; null when the intent does not carry it.
     */
    public String chatFrom;

    public CommonTitleView titleView;
    public CommonErrorView errorView;
    public ScrollView scrollView;
    public FontTextView resultText;
    public FontTextView overallText;
    public TextView manifestationText;
    public RadarView radarView;
    public LinearLayoutCompat feedbackLayout;
    public TextView feedbackText;
    /**
     * Chart labels and scores, built by showRadarChart as parallel lists so that index i of one
     * matches index i of the other; both are replaced on every call.
     */
    public List<String> vertexTexts;
    public List<Integer> vertexValues;
    /**
     * Created lazily on the first load and reused for every retry, so repeated loads show the same
     * dialog instance.
     */
    public LoadingDialogHelper loadingDialog;

    /**
     * The error code does not change what is shown: the loading dialog is closed and the
     * network-error state is shown, from which the user can retry.
     */
    @Override
    public void getDataField(String errorCode) {
        dismissLoading();
        String message = "网络异常，请检查WiFi网络或移动网络";
        showError(R.drawable.common_ui_default_data_error, message);
    }

    @Override
    public void getDataSuccess(ReportMarkBean data) {
        dismissLoading();
        titleView.setTitle(data.title);
        if (data.status == -1) {
            String message = "哟，出了点小问题，再试试";
            showError(R.drawable.ai_chat_reportt_mark_empty_bg, message);
        } else if (data.status == 1) {
            String message = "正在烧脑打分中，请稍等";
            showError(R.drawable.ai_chat_reportt_mark_empty_bg, message);
        } else {
            // The scroll view is revealed only for a finished report. The error view is not hidden
            // here; after a retry, the retry handler has already hidden it.
            scrollView.setVisibility(View.VISIBLE);
            resultText.setText(data.oralGrade);
            overallText.setText(String.valueOf(data.oral));
            manifestationText.setText("整体表现分：" + data.overallPerformance);
            showRadarChart(data);
            // The feedback block is set to GONE when specificFeedback is null or empty, so it
            // takes no space.
            if (TextUtils.isEmpty(data.specificFeedback)) {
                feedbackLayout.setVisibility(View.GONE);
            } else {
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackText.setText(data.specificFeedback);
            }
        }
    }

    @Override
    public void registerEventBus() {
        enableEventBus();
        super.registerEventBus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public void initData() {
        readIntentExtras();
        loadReport(false);
    }

    @Override
    public void initView() {
        LinearLayoutCompat rootView = findViewById(R.id.activity_report_root);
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
        rootView.setPadding(0, TipsManager.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public NetworkUtils2 createPresenter() {
        return new NetworkUtils2();
    }

    public final void readIntentExtras() {
        examId = getIntent().getLongExtra("examId", 0);
        chatFrom = getIntent().getStringExtra("chat_from");
    }

    /**
     * With refresh true the second argument is empty, and with false it is "query". initData uses
     * false for the first load, and the retry button uses true. The dialog is shown before the
     * request so that either callback, each of which dismisses it, closes it.
     */
    public void loadReport(boolean refresh) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper();
        }
        loadingDialog.show(this);
        if (refresh) {
            presenter.requestReport(examId, "");
        } else {
            presenter.requestReport(examId, "query");
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Makes the error view visible and configures it with common type 0 and a right-button
     * handler.
     */
    public void showError(int reportImage, String reportInfo) {
        errorView.setVisibility(View.VISIBLE);
        errorView.builder()
                .setCommonType(0)
                .setRightClickListener(v -> {
                    // Retry logs the click, hides the error view and reloads with refresh true,
                    // which shows the loading dialog again.
                    AiEventTracker.logRefreshReportClick();
                    errorView.setVisibility(View.GONE);
                    loadReport(true);
                })
                .build();
    }

    /**
     * Only sub-scores above 0 become vertices, so the chart has between 0 and 6 points, and a
     * missing score drops its axis instead of plotting zero.
     */
    public final void showRadarChart(ReportMarkBean data) {
        vertexTexts = new ArrayList<>();
        vertexValues = new ArrayList<>();
        if (data.vocabularyAndGrammar > 0) {
            vertexTexts.add("词汇&语法 " + data.vocabularyAndGrammar + "分");
            vertexValues.add(data.vocabularyAndGrammar);
        }
        if (data.vocabulary > 0) {
            vertexTexts.add("词汇 " + data.vocabulary + "分");
            vertexValues.add(data.vocabulary);
        }
        if (data.grammar > 0) {
            vertexTexts.add("语法 " + data.grammar + "分");
            vertexValues.add(data.grammar);
        }
        if (data.logic > 0) {
            vertexTexts.add("语篇 " + data.logic + "分");
            vertexValues.add(data.logic);
        }
        if (data.pronunciation > 0) {
            vertexTexts.add("发音 " + data.pronunciation + "分");
            vertexValues.add(data.pronunciation);
        }
        if (data.interaction > 0) {
            vertexTexts.add("互动 " + data.interaction + "分");
            vertexValues.add(data.interaction);
        }
        //调整一下数据秩序，第一个拿到最后；
        if (vertexTexts != null && vertexTexts.size() != 0) {
            // Example: vocabularyAndGrammar 80, pronunciation 70 and interaction 60 give labels
            // [词汇&语法, 发音, 互动] with values [80, 70, 60]. These become [发音, 互动, 词汇&语法] and [70, 60,
            // 80]. Rotating both lists the same way keeps each label aligned with its value, and
            // the size check avoids get(0) on an empty list.
            vertexTexts.add(vertexTexts.get(0));
            vertexTexts.remove(0);
        }
        if (vertexValues != null && vertexValues.size() != 0) {
            vertexValues.add(vertexValues.get(0));
            vertexValues.remove(0);
        }

        // Five layer colours passed to the chart, alternating white and color_f1f5f9.
        List<Integer> colorList = new ArrayList<>();
        colorList.add(this.currentContext.getColor(R.color.white));
        colorList.add(this.currentContext.getColor(R.color.color_f1f5f9));
        colorList.add(this.currentContext.getColor(R.color.white));
        colorList.add(this.currentContext.getColor(R.color.color_f1f5f9));
        colorList.add(this.currentContext.getColor(R.color.white));
        radarView.setLayerColor(colorList);

        radarView.setVertexText(vertexTexts);// 设置文字
        radarView.setVertexTextColor(this.currentContext.getColor(R.color.color_69768c));//设置文字颜色
        radarView.setNumberTextColor(this.currentContext.getColor(R.color.color_e1523c));//设置数字颜色

        radarView.setVertexTextOffset(60);
        radarView.setContentColor(new int[]{this.currentContext.getColor(R.color.color_e1523c),
                this.currentContext.getColor(R.color.color_3de1523c)});

        // Wraps the rotated values; their order must match the vertexTexts set above.
        RadarData radarData = new RadarData(vertexValues);
        radarView.addData(radarData);
    }

}
