/*
 * Screen for AI speaking exams and practice, built on the shared chat activity with an
 * ExamChatPresenter. Routed fields are filled from the Intent, then normalized in registerEventBus
 * and handed to the presenter in one init bean. Recording is started through a dialog whose time
 * limits depend on the exam type and the presenter's current chat mode. Recognized audio from that
 * dialog goes back to the presenter. Back presses may be intercepted with a warning dialog while
 * an answer is unfinished. A score popup is anchored under the title bar, and the title's click
 * listener is detached while it is open.
 */
package com.cyvonex.aichat.zalrera.chatlist.exam.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.exam.ExamPresenterInitBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.cytalia.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.aichat.zalrera.chatlist.DKChatBaseActivity;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.NeverDialogParams;

import java.util.ArrayList;

import app.util3.PrefsHelper;

import app.practice.dialog.AiPracticeRecordDialog;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

import helper.ViewVisibility;

import app.util4.ClickDebouncer;

import app.chat.exam.ExamChatPresenter;

import app.practice.PracticeRecordState;

import app.ui.ToastHelper;

import aichat.popup.ScorePopup;

import app.track.speaking.SpeakingPracticeTracker;

import app.aichat.constants.CourseTypeUtils;

/**
 * 模拟考试 activity
 *
 */
@Route(path = "/app/aiExam")
public class DKChatExamActivity extends DKChatBaseActivity<ExamChatPresenter> implements IAiBaseViewInter, View.OnClickListener {


    /**
     * Preference key that records whether the unfinished-practice warning has been shown; once
     * true, that warning never appears again.
     */
    public static final String NEVER_DATA_PRACTICE_KEY = "ai_exam_never_data_practice";
    /**
     * -1 marks "not supplied"; labelId in particular decides the default format below.
     */
    @Autowired(name = "questionId")
    public long questionId = -1;
    @Autowired(name = "labelId")
    public long labelId = -1;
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


    @Override
    public ExamChatPresenter createPresenter() {
        return new ExamChatPresenter();
    }

    /**
     * Normalizes the routed values, then initializes the presenter with all of them together,
     * after the base registration.
     */
    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // The isEmpty checks cover both "" and the null that injection leaves when an extra is
        // absent.
        if (TextUtils.isEmpty(chatFrom)) {
            chatFrom = "chat_from_home";
        }
        // For example, with no format extra and labelId still -1, format becomes "regular"; any
        // labelId of 0 or more gives "label".
        if (TextUtils.isEmpty(format)) {
            if (labelId < 0) {
                format = "regular";
            } else {
                format = "label";
            }
        }
        ExamPresenterInitBean initBean = new ExamPresenterInitBean();
        initBean.examType = examType;
        initBean.examMode = examModel;
        initBean.examFrom = chatFrom;
        initBean.questionId = questionId;
        initBean.labelId = labelId;
        initBean.format = format;
        // The presenter receives the activity's own message list, so both work on the same list.
        initBean.dataList = messageList;
        initBean.lessonId = lessonId;
        initBean.onlineClassId = onlineClassId;
        // examId is a long but the presenter field takes an int, so the value is narrowed by the
        // cast.
        initBean.mExamId = (int) examId;
        initBean.callType = callType;
        initBean.context = this;
        presenter.initExam(initBean);
    }

    @Override
    public void initView() {
        super.initView();
        ViewVisibility.show(mainBtnParent, settingView);
        ViewVisibility.hide(freeBtnParent, moreTopicView, moreThemeView);
        if (CourseTypeUtils.TYPE_EXAM_MOCK == presenter.getChatType()) {
            settingView.setShowRandom(false);
            settingView.setShowSpread(false);
        } else {
            settingView.setShowRandom(false);
            settingView.setShowSpread(true);
        }
    }

    @Override
    public void startChatRequest() {
        // Stops any voice playback so it does not overlap the new recording.
        chatAdapter.stopPlayingVoice();

        // Defaults are code 0 and position 15. The mode branches below override them, and a mode
        // matching none of them keeps these values.
        PracticeRecordState info = new PracticeRecordState();
        info.isSelected = presenter.hasPicDesc();
        info.code = 0;
        info.position = 15;
        final String modeColor = presenter.getChatMode();
        String mode = modeColor == null ? "" : modeColor;
        info.tag = mode;
        // Exam type and mode choose the values. For example, PET with "qa_communication" gives
        // code 10 and position 30, while KET "point_discussion" gives 10 and 20.
        if (mode.contains("qa_communication")) {
            if ("KET".equals(examType)) {
                info.code = 10;
                info.position = 15;
            } else if ("PET".equals(examType)) {
                info.code = 10;
                info.position = 30;
            }
        } else if (mode.contains("point_discussion")) {
            if ("KET".equals(examType)) {
                info.code = 10;
                info.position = 20;
            } else if ("PET".equals(examType)) {
                // In PET discussions, partner dialogue uses position 20 instead of 30.
                if (presenter.isDiscussionPartnerDialogue()) {
                    info.code = 10;
                    info.position = 20;

                } else {
                    info.code = 10;
                    info.position = 30;
                }
            }
            // The hint is the traced picture URL when a picture bean exists, otherwise empty.
            info.hint = null != tracePicBean ? tracePicBean.mChatData.picUrl : "";
        } else if (mode.contains("pic_desc")) {
            info.code = 6;
            // Uses the presenter's answer time with a floor of 6. For example, 3 seconds becomes 6
            // and 45 stays 45.
            info.position = Math.max(presenter.getAnswerSeconds(), 6);
            info.hint = null != tracePicBean ? tracePicBean.mChatData.picUrl : "";
        }
        info.listener = new StudyPracticeRecordListener() {
            @Override
            public void onStartRecord() {
            }

            @Override
            public void onGetResult(int code, String url, String durationStr) {
                // Re-attaches the top picture click listener once a recording result arrives.
                topPicParent.setOnClickListener(DKChatExamActivity.this);
                // An empty URL means nothing was recognized, so the user is asked to record again
                // instead of sending a message.
                if (!TextUtils.isEmpty(url)) {
                    presenter.sendAudioMessage(code, url, durationStr);
                } else {
                    ToastHelper.showToast(DKChatExamActivity.this,
                            "未识别到声音，请重新录音吧");
                }

            }

            @Override
            public void onError(int error) {
            }
        };

        // count is the space from the button's bottom edge to the screen bottom. For example,
        // screen height 2000, button top 1700 and height 100 give 200.
        final int[] ls = new int[2];
        rightButtonText.getLocationOnScreen(ls);
        info.count = ScreenUtils.getScreenHeight(this) - ls[1] - rightButtonText.getHeight();
        // Cancels any dialog that is still open so that only one recording dialog exists at a
        // time.
        if (null != timerTask) {
            timerTask.cancel();
        }
        timerTask = new AiPracticeRecordDialog(this, info, presenter);
        timerTask.checkPermissionAndShow();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat clicks are still tracked for analytics but are not passed to the base click
        // handling.
        if (ClickDebouncer.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returns false without any dialog when input is disabled.
        if (!presenter.isInputEnabled()) {
            return false;
        }
        final String text = rightButtonText.getText().toString();
        // The answer counts as unfinished when the button still shows the "click to say" prompt or
        // has no text.
        final boolean notDone = getString(R.string.ai_chat_list_click_say).equals(text) || text.isEmpty();
        if (CourseTypeUtils.isExamRegularOrClass(presenter.getChatType())) {
            // For regular and class practice, the warning is shown only once ever, because the
            // flag is saved as soon as the dialog opens, whatever the user chooses.
            if (notDone && !PrefsHelper.getBoolean(currentContext, NEVER_DATA_PRACTICE_KEY, false)) {
                NeverDialogParams params = new NeverDialogParams();
                params.message = "本题还未答完，现在退出将无法获得智能打分哦。";
                params.confirmText = "下次再来";
                params.cancelText = "继续练习";
                params.neverRemind = true;
                params.confirmListener = v -> onExitPracticeClick(v);
                CommonDialogUtils.showSimpleDialog(currentContext, params);
                PrefsHelper.putBoolean(currentContext, NEVER_DATA_PRACTICE_KEY, true);
                // Returns true only when a dialog has been shown; in every other case it returns
                // false.
                return true;
            }
            return false;
        } else {
            // For mock exams, the warning appears on every back press while the answer is
            // unfinished, and no preference is involved.
            if (notDone) {
                NeverDialogParams params = new NeverDialogParams();
                params.message = "模考还未完成，退出后将无法获得模考报告哦。确定现在退出吗？";
                params.confirmText = "下次再测";
                params.cancelText = "继续答题";
                params.neverRemind = true;
                params.confirmListener = v -> onExitExamClick(v);
                CommonDialogUtils.showSimpleDialog(currentContext, params);
                return true;
            }
            return false;
        }
    }

    @SensorsDataInstrumented
    private void onExitExamClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onExitPracticeClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onTitleRightClicked() {
        SpeakingPracticeTracker.logViewPartReportClick();
        presenter.fetchExamStatus(null);
    }

    @Override
    public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> list) {
        ScorePopup popup = new ScorePopup(this, list, presenter);
        final int[] ls = new int[2];
        rightTitleView.getLocationOnScreen(ls);
        // Places the popup 12 dp above the title view's bottom edge, with a 14 dp horizontal
        // offset.
        final int popY = ls[1] + rightTitleView.getHeight() - DensityUtils.dp2px(this, 12);
        int offsetX = DensityUtils.dp2px(this, 14);
        popup.showAt(rightTitleView, offsetX, popY);
        final PopupWindow popupWindow = popup.getPopupWindow();
        if (null != popupWindow) {
            // Detaches the title's click listener while the popup is open. The listener comes back
            // only when the popup reports its dismissal, so a null PopupWindow leaves it attached.
            rightTitleView.setOnClickListener(null);
            popupWindow.setOnDismissListener(this::onPopupDismiss);
        }
    }

    private void onPopupDismiss() {
        // The 200 ms delay keeps the tap that dismissed the popup from also counting as a new
        // title click.
        mainHandler.postDelayed(this::restoreClickListener, 200);
    }

    private void restoreClickListener() {
        rightTitleView.setOnClickListener(this);
    }
}
