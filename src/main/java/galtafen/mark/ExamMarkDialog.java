/*
 * Shows a full-screen dialog that lists score entries and, for the selected one, fetches and
 * renders its mark report as a star rating, a radar chart of sub-scores and text feedback.
 * onCreate binds the views, creates the radar lists and calls setupList, which selects the first
 * entry and starts requestMarkData. Tapping another entry either reuses the report cached on that
 * entry or fetches it again. Each fetch first runs resetState, which hides every panel, empties
 * the radar lists and cancels the previous call, so at most one request is live. The response goes
 * to showMarkData, which either shows a status message with a retry action or fills the content
 * panel and caches the report.
 */
package galtafen.mark;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.melderio.cyvonex.engine.utils.TipsManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.practice.GaltaFenScoreBean;
import com.cyvonex.aichat.cytalia.chatlist.exam.adapter.StudyMarkAdapter;
import com.cyvonex.aichat.cytalia.ketpetchoose.bean.ReportMarkBean;
import com.cyvonex.aichat.cytalia.ketpetchoose.services.AiChatService;
import com.cyvonex.aichat.cytalia.view.CustomScrollBar;
import com.cyvonex.aichat.cytalia.view.StudyEmptyView;
import com.cyvonex.aichat.cytalia.view.StudyLoadingView;
import com.cyvonex.aichat.zalrera.ketpetchoose.bean.RadarData;
import com.cyvonex.aichat.zalrera.ketpetchoose.view.RadarView;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.DialogWindowHelper;

import network.config.NetworkConfig;

import com.melderio.cyvonex.engine.network.ApiManager;

import app.track.speaking.SpeakingAiTracker;

import com.melderio.cyvonex.engine.network.callback.ResponseCallback;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

import helper.ViewVisibility;

import network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own click listener so that only the close button, wired in bindViews, dismisses the
 * dialog.
 */
public class ExamMarkDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public RecyclerView markList;

    public ScrollView scrollView;

    public CustomScrollBar scrollBar;

    public RelativeLayout contentLayout;

    public StudyEmptyView emptyView;

    public StudyLoadingView loadingView;

    public RatingBar ratingBar;

    public TextView feedbackText;

    public LinearLayoutCompat feedbackLayout;

    public LinearLayoutCompat radarLayout;

    public RadarView radarView;

    /**
     * The in-flight report request; stopRequest cancels it, and requestMarkData replaces it on
     * each fetch.
     */
    public Call<CommonResponse<ReportMarkBean>> markCall;

    /**
     * Radar labels and values are kept as parallel lists: index i of one always matches index i of
     * the other, and both are cleared together in resetState.
     */
    public List<String> vertexLabels;

    public List<Integer> vertexValues;

    public ReportMarkBean markBean;

    /**
     * Id of the selected entry, sent as the report id in getMarkData.
     */
    public int markId;

    /**
     * When true the request passes "query" as its second argument, otherwise an empty string;
     * showEmpty clears it so a retry from an in-progress or failed status asks with the empty
     * argument instead.
     */
    public boolean queryMode;

    public ArrayList<GaltaFenScoreBean> scoreBeans;

    /**
     * Position of the selected entry in scoreBeans; it starts at 0 and is changed only by
     * selectItem.
     */
    public int selectedIndex;

    public ExamMarkDialog(@NonNull Context context, ArrayList<GaltaFenScoreBean> scoreBeans) {
        super(context, R.style.CommonDialogTheme);
        this.context = context;
        this.scoreBeans = scoreBeans;
        this.selectedIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, which looks up every view in it.
        setContentView(R.layout.ai_study_exam_dialog_mark);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        Objects.requireNonNull(dialogWindow);
        dialogWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ScreenUtils.setStatusBarTranslucent(getWindow());
        DialogWindowHelper.applyImmersiveMode(this);
        bindViews();
        // initLists must run before setupList, because setupList reaches resetState, which clears
        // the lists and would fail on null.
        initLists();
        setupList();
    }

    /**
     * Requires a non-empty scoreBeans list, since it reads the entry at selectedIndex (0) straight
     * away to get the first report id.
     */
    public final void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        StudyMarkAdapter markAdapter = new StudyMarkAdapter(context);
        markList.setLayoutManager(layoutManager);
        markList.setAdapter(markAdapter);
        markAdapter.setItems(scoreBeans);
        markAdapter.setSelectedPosition(selectedIndex);
        markId = scoreBeans.get(selectedIndex).id;
        queryMode = true;
        requestMarkData();
        // Listener registration happens after the first request, so taps are only handled once the
        // initial fetch is under way.
        markAdapter.setOnItemClickListener((id, index) -> {
            selectItem(markAdapter, id, index);
        });
    }

    /**
     * Tapping the entry that is already selected does nothing. A cached report is shown at once
     * without a network call; resetState still runs first to hide the other panels, clear the
     * radar lists and cancel any pending call.
     */
    private void selectItem(StudyMarkAdapter markAdapter, int id, int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            markAdapter.setSelectedPosition(selectedIndex);
            markId = id;
            queryMode = true;
            if (scoreBeans.get(selectedIndex).markBean == null) {
                requestMarkData();
            } else {
                resetState();
                markBean = scoreBeans.get(selectedIndex).markBean;
                ViewVisibility.show(contentLayout);
                showMarkData();
            }
        }
    }

    public final void initLists() {
        vertexLabels = new ArrayList<>();
        vertexValues = new ArrayList<>();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Besides cancelling the call, it clears the radar so old sub-scores are not drawn under the
     * next report.
     */
    private void stopRequest() {
        if ((markCall != null)) {
            markCall.cancel();
        }
        if (radarView != null) {
            radarView.clearRadarData();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling on dismiss stops a late response from updating views of a dialog that is
        // already gone.
        stopRequest();
    }

    /**
     * Every fetch starts from a clean screen with only the loading view visible; the call is built
     * from markId and queryMode as they stand at that moment.
     */
    public final void requestMarkData() {
        resetState();
        ViewVisibility.show(loadingView);
        AiChatService services = ApiManager.getInstance().getService(AiChatService.class);
        if (queryMode) {
            markCall = services.getMarkData((long) markId, "query");
        } else {
            markCall = services.getMarkData((long) markId, "");
        }
        // 调用 markCall 请求数据
        markCall.enqueue(new ResponseCallback<CommonResponse<ReportMarkBean>>() {
            @Override
            public void onFailure(String message, int code) {
                // Failures whose message is exactly "Canceled" are ignored, so cancelling from
                // resetState or dismiss does not switch to the error view.
                if (!TextUtils.equals("Canceled", message)) {
                    showMarkFailed();
                }
            }

            @Override
            public void onResponse(Call<CommonResponse<ReportMarkBean>> call, Response<CommonResponse<ReportMarkBean>> response) {
                // A missing body, missing data or non-2xx status is all routed to the same failure
                // path; a well-formed body that reports no success goes there too, through the
                // else branch below.
                if (response.body() == null || response.body().getData() == null || !response.isSuccessful()) {
                    onFailure("server error", -1);
                } else {
                    if (response.body().isSuccess()) {
                        ExamMarkDialog.this.markBean = response.body().getData();
                        showMarkData();
                    } else {
                        onFailure(response.body().getMessage(), 0);
                    }
                }
            }
        });
    }

    /**
     * Hides all three panels before the caller decides which one to show, so they never overlap.
     */
    public void resetState() {
        ViewVisibility.hide(contentLayout);
        ViewVisibility.hide(emptyView);
        ViewVisibility.hide(loadingView);
        vertexLabels.clear();
        vertexValues.clear();
        stopRequest();
    }

    public final void bindViews() {
        markList = findViewById(R.id.study_exam_dialog_recyclerview);
        scrollView = findViewById(R.id.study_exam_dialog_scrollview);
        this.scrollBar = (CustomScrollBar) this.findViewById(R.id.scrollbar);
        this.contentLayout = (RelativeLayout) this.findViewById(R.id.study_exam_dialog_Rela_scroll);
        this.emptyView = (StudyEmptyView) this.findViewById(R.id.study_exam_dialog_emptyview);
        this.loadingView = (StudyLoadingView) this.findViewById(R.id.study_exam_dialog_loadingview);
        this.ratingBar = (RatingBar) this.findViewById(R.id.study_exam_dialog_ratingbar);
        this.radarView = (RadarView) this.findViewById(R.id.study_exam_dialog_radarview);
        this.feedbackText = (TextView) this.findViewById(R.id.study_exam_dialog_tv_feedback);
        this.feedbackLayout = (LinearLayoutCompat) this.findViewById(R.id.study_exam_dialog_layout_feedback);
        this.radarLayout = (LinearLayoutCompat) this.findViewById(R.id.study_exam_dialog_linear_radar);
        findViewById(R.id.study_exam_dialog_img_close).setOnClickListener(this);
        loadingView.setMsg("打分报告加载中，请稍后");
    }


    /**
     * Clearing queryMode here means the retry attached to this message sends the request with an
     * empty second argument.
     */
    public void showEmpty(String message, View.OnClickListener onClickListener) {
        queryMode = false;
        this.emptyView.setDataEmptyImage(AppCompatResources.getDrawable(this.context, R.drawable.ai_study_exam_dialog_mark_img_empty));
        this.emptyView.showDataNull(message, onClickListener);
    }

    /**
     * Status 1 and -1 come from the report itself; any other value means the request failed, and
     * the retry goes back to query mode. On failure the message depends on whether the device has
     * network: with none it shows the network error view, otherwise a generic load error.
     */
    public void showStateView(int status) {
        ViewVisibility.show(this.emptyView);
        if (status == 1) {
            this.showEmpty("正在烧脑打分中，请稍等", view -> onRetryClick(view));
        } else if (status == -1) {
            this.showEmpty("哟，出了点小问题，再试试", view -> onRetryClick(view));
        } else {
            queryMode = true;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                this.emptyView.showNetError(view -> onRetryClick(view));
            } else {
                this.emptyView.showDataError("打分报告暂未加载成功，请刷新重试", view -> onRetryClick(view));
            }
        }
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        SpeakingAiTracker.logRefreshReportClick();
        requestMarkData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void showMarkFailed() {
        ViewVisibility.hide(loadingView);
        showStateView(0);
    }

    /**
     * Reports with status 1 or -1 are shown as a message and not cached, so selecting that entry
     * later fetches it again; any other status is stored on the entry and rendered.
     */
    public final void showMarkData() {
        ViewVisibility.hide(this.loadingView);
        int status = this.markBean.status;
        if (status == -1 || status == 1) {
            this.showStateView(status);
        } else {
            scoreBeans.get(selectedIndex).markBean = this.markBean;
            ViewVisibility.show(this.contentLayout);
            this.updateRating();
            this.updateRadar();
            this.updateFeedback();
            // Runs after the content is filled so the scroll bar is attached to the final laid-out
            // content.
            this.alignScrollBar();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        if (v.getId() == R.id.study_exam_dialog_img_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * An empty or null specificFeedback hides both the feedback block and its text rather than
     * showing an empty box.
     */
    public final void updateFeedback() {
        if (TextUtils.isEmpty(markBean.specificFeedback)) {
            ViewVisibility.hide(feedbackLayout);
            ViewVisibility.hide(feedbackText);
        } else {
            ViewVisibility.show(feedbackLayout);
            ViewVisibility.show(feedbackText);
            feedbackText.setText(markBean.specificFeedback);
        }
    }


    /**
     * Only sub-scores above zero become radar vertices. For example vocabulary 6, grammar 7 and
     * pronunciation 8, with the rest 0, give three vertices.
     */
    public final void updateRadar() {
        if (markBean.vocabularyAndGrammar > 0) {
            vertexLabels.add("词汇&语法 " + markBean.vocabularyAndGrammar + "分");
            vertexValues.add(markBean.vocabularyAndGrammar);
        }
        if (markBean.vocabulary > 0) {
            vertexLabels.add("词汇 " + markBean.vocabulary + "分");
            vertexValues.add(markBean.vocabulary);
        }
        if (markBean.grammar > 0) {
            vertexLabels.add("语法 " + markBean.grammar + "分");
            vertexValues.add(markBean.grammar);
        }
        if (markBean.logic > 0) {
            vertexLabels.add("语篇 " + markBean.logic + "分");
            vertexValues.add(markBean.logic);
        }
        if (markBean.pronunciation > 0) {
            vertexLabels.add("发音 " + markBean.pronunciation + "分");
            vertexValues.add(markBean.pronunciation);
        }
        if (markBean.interaction > 0) {
            vertexLabels.add("互动 " + markBean.interaction + "分");
            vertexValues.add(markBean.interaction);
        }
        // 将第一个顶点移到末尾
        if (vertexLabels != null && vertexLabels.size() != 0) {
            // The first vertex is moved to the end of both lists in the same way, so labels and
            // values stay paired; the three-vertex example becomes grammar, pronunciation,
            // vocabulary.
            vertexLabels.add(vertexLabels.get(0));
            vertexLabels.remove(0);
        }

        if (vertexValues != null && vertexValues.size() != 0) {
            vertexValues.add(vertexValues.get(0));
            vertexValues.remove(0);
        }

        // With no positive sub-score the whole radar block is hidden instead of drawing an empty
        // chart.
        if (vertexValues.size() == 0 || vertexLabels.size() == 0) {
            radarLayout.setVisibility(View.GONE);
        } else {
            radarLayout.setVisibility(View.VISIBLE);
            radarView.setVertexText(vertexLabels);
            radarView.setVertexTextColor(context.getColor(R.color.color_475569));
            radarView.setNumberTextColor(context.getColor(R.color.color_4d87ff));
            radarView.setVertexTextSize(TipsManager.dp2px(context, 14.0F));
            radarView.setmNumberTextSize(TipsManager.dp2px(context, 16.0F));
            radarView.setVertexTextOffset(TipsManager.dp2px(context, 16.0F));
            radarView.setContentColor(new int[]{context.getColor(R.color.color_759), context.getColor(R.color.color_80795dff)});
            RadarData data = new RadarData(vertexValues);
            radarView.addData(data);
        }
    }

    /**
     * The star string is rounded down to a half step: "3.7" gives top 3 and bottom 7, so 3.5
     * stars; "3.2" gives 3 stars; "4" has no dot and gives 4. An empty string leaves the bar
     * unchanged.
     */
    public final void updateRating() {
        if (TextUtils.isEmpty(markBean.overallPerformanceStar)) {
            return;
        }
        ratingBar.setStepSize(0.5f);
        if (markBean.overallPerformanceStar.contains(".")) {
            String[] rating = markBean.overallPerformanceStar.split("\\.");
            int top = Integer.valueOf(rating[0]);
            int bottom = Integer.valueOf(rating[1]);
            if (bottom < 5) {
                ratingBar.setRating(top);
            } else {
                ratingBar.setRating((float) (top + 0.5));
            }
        } else {
            ratingBar.setRating(Integer.valueOf(markBean.overallPerformanceStar));
        }
    }

    /**
     * The scroll bar is bound only after the next layout pass, when the ScrollView has measured
     * its content; the listener removes itself so binding happens once per call.
     */
    public final void alignScrollBar() {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollBar.setScrollView(scrollView);
            }
        });
    }

}
