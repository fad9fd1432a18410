/*
 * Exam-practice chat screen reached through the "/studyAi/aiExam" route; its launch parameters are
 * injected from intent extras and its logic is delegated to an ExamChatPresenter. registerEventBus
 * packs those parameters, the shared dataList and the activity itself into an init bean for the
 * presenter. The first back press shows a one-time warning dialog. A stored preference then lets
 * later back presses through. When recording falls back to this screen, it picks the code and
 * position for the recorder from the question tag and exam type, then wires callbacks that send
 * the recorded audio to the presenter.
 */
package com.cyvonex.aichat.cytalia.chatlist.exam.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.exam.ExamPresenterInitBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.GaltaFenScoreBean;
import com.cyvonex.aichat.cytalia.chatlist.StudyChatBaseActivity;
import com.cyvonex.aichat.cytalia.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.aichat.cytalia.utils.StudyCommonDialogData;
import com.cyvonex.aichat.cytalia.utils.StudyDialogUtils;

import java.util.ArrayList;

import app.chat.exam.ExamChatPresenter;

import app.practice.PracticeRecordState;
import score.ExamScoreNavigator;
import app.track.ai.PracticeEventTracker;
import app.ui.ToastHelper;
import app.util3.CollectionUtils;
import app.util3.PrefsHelper;

@Route(path = "/studyAi/aiExam")
public class AiGaltaFenActivity extends StudyChatBaseActivity<ExamChatPresenter> {

    @Autowired(name = "questionId")
    public long questionId = -1;

    @Autowired(name = "examModel")
    public String examModel = "";

    @Autowired(name = "examType")
    public String examType = "";

    @Autowired(name = "lessonId")
    public long lessonId;

    @Autowired(name = "onlineClassId")
    public long onlineClassId;

    @Autowired(name = "callType")
    public long callType;

    @Autowired(name = "chat_from")
    public String chatFrom = "";

    @Autowired(name = "examId")
    public long examId = -1;

    @Autowired(name = "format")
    public String format = "";

    public static final String KEY_NEVER_DATA_PRACTICE = "ai_exam_never_data_practice";

    @Override
    public ExamChatPresenter createPresenter() {
        return new ExamChatPresenter();
    }

    @Override
    public boolean interceptBackPress() {
        // Once the flag is stored, back presses are no longer intercepted and the default back
        // handling runs.
        boolean never = PrefsHelper.getBoolean(currentContext, KEY_NEVER_DATA_PRACTICE, false);
        if (never) return false;

        StudyCommonDialogData studyCommonDialogData = new StudyCommonDialogData();
        studyCommonDialogData.desc = "本题还未答完，现在退出将无法获得智能打分哦。";
        studyCommonDialogData.leftBtnText = "下次再来";
        studyCommonDialogData.rightBtnText = "继续练习";
        // Only the left button gets a listener here; it closes the screen through onBackClick.
        studyCommonDialogData.leftListener = this::onBackClick;
        StudyDialogUtils.showDialog(currentContext, studyCommonDialogData);
        // Stored right after the first dialog is shown, under the same key as
        // KEY_NEVER_DATA_PRACTICE, so the warning appears at most once while the stored flag stays
        // set.
        PrefsHelper.putBoolean(currentContext, "ai_exam_never_data_practice", true);
        return true;
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // Covers both a null value from a missing extra and an empty one.
        if (TextUtils.isEmpty(chatFrom)) {
            chatFrom = "chat_from_home";
        }
        ExamPresenterInitBean bean = new ExamPresenterInitBean();
        bean.examFrom = chatFrom;
        // Mode and format are fixed here; the injected examModel and format fields are not passed
        // on.
        bean.examMode = "practice";
        bean.format = "class";
        bean.examType = examType;
        bean.questionId = questionId;
        bean.dataList = dataList;
        bean.lessonId = lessonId;
        bean.onlineClassId = onlineClassId;
        bean.callType = callType;
        bean.context = this; // 在最后赋值
        presenter.initData(bean);
    }

    @Override
    public void initView() {
        super.initView();
        overlayView.setVisibility(View.VISIBLE);
        overlayView.setAlpha(0.5f);
    }

    @Override
    public void onKpScoreClick() {
        super.onKpScoreClick();
        // 查看报告
        ArrayList<GaltaFenScoreBean> scoreList = presenter.getScoreList();

        // A null or empty score list means the question is not yet answered, so a toast is shown
        // instead of opening the report.
        if (CollectionUtils.isEmpty(scoreList)) {
            ToastHelper.showToast(
                AiGaltaFenActivity.this,
                "题目还没作答完成，还不能看打分结果哦"
            );
        } else {
            ExamScoreNavigator
                .open(AiGaltaFenActivity.this, scoreList);

            PracticeEventTracker.logViewPartReportClick();
        }
    }

    @Override
    public void onRecordFallback() {
        adapter.stopPlayingVoice();
        // These defaults remain when the tag matches no branch or the exam type is neither KET nor
        // PET.
        PracticeRecordState state = new PracticeRecordState();
        state.code = 0;
        state.position = 15;
        String tag = presenter.getQuestionTag();
        // A null tag becomes empty so the contains checks cannot throw; an empty tag keeps the
        // defaults.
        if (tag == null) {
            tag = "";
        }
        state.tag = tag;
        // Checks run in this order, so a tag containing several markers takes the first matching
        // branch.
        if (tag.contains("qa_communication")) {
            if ("KET".equals(examType)) {
                state.code = 10;
                state.position = 15;
            } else if ("PET".equals(examType)) {
                state.code = 10;
                state.position = 30;
            }
        } else if (tag.contains("point_discussion")) {
            if ("KET".equals(examType)) {
                state.code = 10;
                state.position = 20;
            } else if ("PET".equals(examType)) {
                if (presenter.isShortAnswerMode()) {
                    state.code = 10;
                    state.position = 20;
                } else {
                    state.code = 10;
                    state.position = 30;
                }
            }
        } else if (tag.contains("pic_desc")) {
            state.code = 6;
            // The picture-description value is at least 6: a presenter limit of 4 gives 6, and a
            // limit of 9 gives 9.
            state.position = Math.max(presenter.getPicDescLimit(), 6);
        }
        // Read once here, so onStartRecord uses the picture URL present when the fallback began.
        // With no tracePicBean the URL is empty.
        final String picUrl = (tracePicBean != null) ? tracePicBean.mChatData.picUrl : "";
        state.listener = new StudyPracticeRecordListener() {
            @Override
            public void onGetResult(int duration, String audioPath, String scene) {
                // Both result and error restore the picture click listener that onStartRecord
                // cleared, then call onRecordEnd.
                picView.setOnClickListener(AiGaltaFenActivity.this);
                onRecordEnd();

                // An empty audio path is not sent; the user is asked to record again instead.
                if (!TextUtils.isEmpty(audioPath)) {
                    presenter.sendAudioMessage(duration, audioPath, scene);
                } else {
                    ToastHelper.showToast(AiGaltaFenActivity.this, "未识别到声音，请重新录音吧");
                }
            }

            @Override
            public void onError(int position) {
                picView.setOnClickListener(AiGaltaFenActivity.this);
                onRecordEnd();
            }

            @Override
            public void onStartRecord() {
                // When Image Description has image
                if (!TextUtils.isEmpty(picUrl)) {
                    picView.setVisibility(View.VISIBLE);
                }
                // Picture clicks stay disabled until a result or error arrives.
                picView.setOnClickListener(null);
            }
        };
        recordView.showRecord(state);
    }

    /**
     * Left empty, so this screen shows no popup for the status list.
     */
    @Override
    public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> list) {
    }
}
