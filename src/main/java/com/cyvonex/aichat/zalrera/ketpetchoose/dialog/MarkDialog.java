/*
 * Shows one exam's rating report in a full-screen dialog anchored to the bottom of the screen, as
 * half-step stars, a radar chart of skill scores and written feedback. Callers must show the
 * dialog before calling loadReport, because onCreate inflates the views and creates the vertex
 * lists. loadReport resets the view state and calls loadMarkData. The network callback sends
 * success to showMarkBean and failure to showErrorView, whose retry button calls loadMarkData
 * again with a different second argument. The loading layout, error view and scroll content are
 * switched in turn, and dismiss cancels the pending request and clears the chart.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.cyvonex.aichat.zalrera.home.services.AiChatService;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.zalrera.ketpetchoose.view.RadarView;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.widget.CommonErrorView;

import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import com.melderio.cyvonex.engine.network.ApiManager;

import network.config.NetworkConfig;

import network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

import retrofit2.Call;
import retrofit2.Response;

import app.track.speaking.SpeakingAiTracker;

/**
 * 评分
 */
public class MarkDialog extends Dialog {

    public ImageView imgCancel;
    public RatingBar ratingBar;
    public CommonErrorView errorView;

    public ScrollView scrollView;
    public RelativeLayout loadLayout;

    public RadarView radarView;
    /**
     * Vertex labels, kept index-aligned with vertexValues; buildRadarChart appends to both lists
     * and loadReport empties them.
     */
    public List<String> vertexTexts;
    public List<Integer> vertexValues;
    public RelativeLayout feedbackLayout;
    public TextView feedbackText;

    public ReportMarkBean markBean;

    /**
     * Holds the latest request so dismiss can cancel it; each loadMarkData call replaces it.
     */
    public Call<CommonResponse<ReportMarkBean>> markCall;

    /**
     * Set by loadReport and reused by the retry path, which has no id of its own.
     */
    public long examId;

    /**
     * Used to resolve theme attributes, read the status bar height and check network state.
     */
    public Context context;


    public MarkDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public MarkDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public MarkDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initViews, or every findViewById call returns null.
        setContentView(R.layout.ai_chat_mark_dialog);

        initWindow();
        initViews();
        initLists();
    }

    public final void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.dialog_animation);

        // Only a height strictly between 0 and 100 pixels makes the status bar translucent; 0 or
        // 100 and above leave it unchanged.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        if (statusBarHeight < 100 && statusBarHeight > 0) {
            ScreenUtils.setStatusBarTranslucent(getWindow());
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void initViews() {
        RelativeLayout relaRoot = findViewById(R.id.dialog_mark_rela_root);
        RelativeLayout relaBg = findViewById(R.id.dialog_mark_rela_bg);
        scrollView = findViewById(R.id.dialog_mark_scroll);
        imgCancel = findViewById(R.id.dialog_mark_img_cancel);

        ratingBar = findViewById(R.id.dialog_mark_scroll_ratingbar);

        radarView = findViewById(R.id.dialog_mark_scroll_radarview);

        feedbackLayout = findViewById(R.id.dialog_mark_scroll_rela_feedback);
        feedbackText = findViewById(R.id.dialog_mark_scroll_tv_feedback);

        errorView = findViewById(R.id.dialog_mark_scroll_empty);
        loadLayout = findViewById(R.id.dialog_mark_scroll_load);

        RoundedImageView radarBg = findViewById(R.id.dialog_mark_img_bg);

        TypedValue typedValue_bg = new TypedValue();
        // resolveAttribute is called with reference resolution on, so resourceId holds the theme's
        // header drawable.
        context.getTheme().resolveAttribute(R.attr.ai_attrs_dialog_mark_header_bg, typedValue_bg, true);
        radarBg.setImageDrawable(context.getDrawable(typedValue_bg.resourceId));

        imgCancel.setOnClickListener(v ->onCancelClick(v));
        // A tap on the root dismisses the dialog. The background card has its own click listener
        // that only tracks the tap, so the card consumes it and the tap never reaches the root.
        relaRoot.setOnClickListener(this::onRootClick);
        relaBg.setOnClickListener(MarkDialog::onBgClick);
    }

    public final void initLists() {
        vertexTexts = new ArrayList<>();
        vertexValues = new ArrayList<>();
    }

    /**
     * Must run after onCreate; before that, loadLayout and the vertex lists are still null.
     */
    public void loadReport(long id) {
        examId = id;

        loadLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        // Clearing is needed because buildRadarChart only appends; without it a second report
        // would add its vertices to the previous ones.
        vertexTexts.clear();
        vertexValues.clear();

        loadMarkData(true);
    }

    public void loadMarkData(boolean isFirst) {
        AiChatService aiChatService = ApiManager.getInstance().getService(AiChatService.class);
        // The first load sends an empty string as the second argument, while later loads, such as
        // retries, send "query".
        if (isFirst){
            markCall = aiChatService.getMarkData(examId,"");
        }else {
            markCall = aiChatService.getMarkData(examId,"query");
        }
        markCall.enqueue(new ResponseCallback<CommonResponse<ReportMarkBean>>() {
            @Override
            public void onFailure(String errMsg, int errCode) {
                reportError(MarkDialog.this, errMsg);
            }

            @Override
            public void onResponse(Call<CommonResponse<ReportMarkBean>> call, Response<CommonResponse<ReportMarkBean>> response) {
                // The body, its data and the HTTP status are all checked first. So a successful
                // body whose data is null still ends up in the server-error branch with code -1.
                if (response.body() != null && response.body().getData() != null && response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        applyMarkBean(MarkDialog.this, response.body().getData());
                    } else {
                        // A body that reports failure passes its own message with code 0.
                        onFailure(response.body().getMessage(), 0);
                    }
                } else {
                    onFailure("server error", -1);
                }
            }
        });
    }

    /**
     * The rating is built from the star string. For example, "4.5" splits into 4 and 5; since 5 is
     * not below 5, the bar shows 4.5. "3.2" gives 3, because 2 is below 5. "4" has no dot and
     * gives 4. An empty string leaves the bar unchanged, and non-numeric parts throw
     * NumberFormatException.
     */
    public final void setRatingStars() {
        if (TextUtils.isEmpty(markBean.overallPerformanceStar)) {
            return;
        }

        ratingBar.setStepSize(0.5f);
        if (markBean.overallPerformanceStar.contains(".")) {
            // split takes a regex, so the dot has to be escaped; an unescaped dot would match
            // every character.
            String[] starts = markBean.overallPerformanceStar.split("\\.");
            int start1 = Integer.valueOf(starts[0]);
            int start2 = Integer.valueOf(starts[1]);
            if (start2 < 5) {
                ratingBar.setRating(start1);
            } else {
                ratingBar.setRating((float) (start1 + 0.5));
            }
        } else {
            ratingBar.setRating(Integer.valueOf(markBean.overallPerformanceStar));
        }
    }

    /**
     * Static bridges that the anonymous callback uses to reach the instance methods.
     */
    public static void applyMarkBean(MarkDialog dialog, ReportMarkBean markBean) {
        dialog.showMarkBean(markBean);
    }

    public static void reportError(MarkDialog dialog, String msg) {
        dialog.showErrorMessage(msg);
    }

    /**
     * Hides the loading layout first, so either the error view or the content is shown. Status -1
     * or 1 shows a fixed message and returns before the stars or chart are drawn; any other status
     * shows the report.
     */
    public final void showMarkBean(ReportMarkBean markBean) {
        this.markBean = markBean;
        loadLayout.setVisibility(View.GONE);

        if (this.markBean.status == -1){//评分失败
            showErrorView("\u54df\uff0c\u51fa\u4e86\u70b9\u5c0f\u95ee\u9898\uff0c\u518d\u8bd5\u8bd5");
            return;
        }
        if (this.markBean.status == 1){//评分中
            showErrorView("\u6b63\u5728\u70e7\u8111\u6253\u5206\u4e2d\uff0c\u8bf7\u7a0d\u7b49");
            return;
        }

        scrollView.setVisibility(View.VISIBLE);
        setRatingStars();
        buildRadarChart();

        // The feedback block is hidden when the feedback is empty, so no empty frame is left.
        if (TextUtils.isEmpty(this.markBean.specificFeedback)){
            feedbackLayout.setVisibility(View.GONE);
        }else {
            feedbackLayout.setVisibility(View.VISIBLE);
            feedbackText.setText(this.markBean.specificFeedback);
        }
    }

    public final void showErrorMessage(String msg) {
        showErrorView(null);
    }

    /**
     * Builds the chart from six scores in a fixed order, adding each one only when it is above 0.
     * For example, vocabularyAndGrammar 80 and grammar 0 give a vertex for the first but none for
     * the second. Oral and overallPerformance are never plotted. When no score is positive, the
     * chart is hidden.
     */
    public final void buildRadarChart() {
        // 词汇&语法
        if (markBean.vocabularyAndGrammar > 0) {
            vertexTexts.add("\u8bcd\u6c47&\u8bed\u6cd5 " + markBean.vocabularyAndGrammar + "\u5206");
            vertexValues.add(markBean.vocabularyAndGrammar);
        }
        // 词汇
        if (markBean.vocabulary > 0) {
            vertexTexts.add("\u8bcd\u6c47 " + markBean.vocabulary + "\u5206");
            vertexValues.add(markBean.vocabulary);
        }
        // 语法
        if (markBean.grammar > 0) {
            vertexTexts.add("\u8bed\u6cd5 " + markBean.grammar + "\u5206");
            vertexValues.add(markBean.grammar);
        }
        // 语篇
        if (markBean.logic > 0) {
            vertexTexts.add("\u8bed\u7bc7 " + markBean.logic + "\u5206");
            vertexValues.add(markBean.logic);
        }
        // 发音
        if (markBean.pronunciation > 0) {
            vertexTexts.add("\u53d1\u97f3 " + markBean.pronunciation + "\u5206");
            vertexValues.add(markBean.pronunciation);
        }
        // 互动
        if (markBean.interaction > 0) {
            vertexTexts.add("\u4e92\u52a8 " + markBean.interaction + "\u5206");
            vertexValues.add(markBean.interaction);
        }

        if (vertexTexts == null || vertexTexts.size() == 0) {
            radarView.setVisibility(View.GONE);
            return;
        }

        if (vertexValues == null || vertexValues.size() == 0) {
            radarView.setVisibility(View.GONE);
            return;
        }

        // 将第一个顶点移到末尾
        vertexTexts.add(vertexTexts.get(0));
        vertexTexts.remove(0);
        vertexValues.add(vertexValues.get(0));
        vertexValues.remove(0);
        if (vertexValues == null || vertexValues.size() == 0) {
            radarView.setVisibility(View.GONE);
            return;
        }
        if (vertexTexts == null || vertexTexts.size() == 0) {
            radarView.setVisibility(View.GONE);
            return;
        }
        radarView.setVisibility(View.VISIBLE);
        radarView.setVertexText(vertexTexts);

        TypedValue typedValue_text_vertex = new TypedValue();
        // With reference resolution on, data holds the resolved colour int rather than a resource
        // id.
        context.getTheme().resolveAttribute(R.attr.ai_attrs_color_69768c_747d87, typedValue_text_vertex, true);
        radarView.setVertexTextColor(typedValue_text_vertex.data);//顶点文字

        TypedValue typedValue_text_number = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ai_attrs_color_759dff_f85415, typedValue_text_number, true);
        radarView.setNumberTextColor(typedValue_text_number.data);//数值文字
        radarView.setVertexTextOffset(60f);
        //内容部分的颜色
        TypedValue typedValue_bg = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ai_attrs_color_3d759dff_3df85415, typedValue_bg, true);
        // The content fill uses two colours: the number text colour and a separate theme
        // background colour.
        radarView.setContentColor(new int[]{typedValue_text_number.data, typedValue_bg.data});
        // The chart draws from the rotated vertexValues list.
        RadarData data = new RadarData(vertexValues);
        radarView.addData(data);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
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

    /**
     * Shows the loading layout again and fetches with isFirst false, which sends "query" for the
     * same examId.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        SpeakingAiTracker.logRefreshReportClick();

        loadLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadMarkData(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Type 0 is used when the network is available and type 2 when it is not. An empty or null
     * message keeps the error view's own text. build() runs last so that the type, listener and
     * text set above take effect.
     */
    public void showErrorView(String errMsg) {
        loadLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

        if (NetworkUtils.isNetworkAvailable(context)) {
            errorView.setCommonType(0);
        } else {
            errorView.setCommonType(2);
        }
        errorView.setRightClickListener(v ->onRetryClick(v));
        if (!TextUtils.isEmpty(errMsg)) {
            errorView.setErrorText(errMsg);
        }
        errorView.build();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (markCall != null) {
            markCall.cancel();
        }
        if (radarView != null) {
            radarView.clearRadarData();
        }
    }
}
