/*
 * Runs the routed practice chat screen on top of StudyChatBaseActivity with a
 * ChatHistoryPresenter. After routing fills the annotated fields, registerEventBus builds an init
 * bean and hands it to the presenter. A back press can raise a confirm-exit dialog. Choosing exit
 * there stores a preference flag that suppresses the dialog on every later back press.
 * onRecordFallback scans the chat list from the newest message back to gather tip and suggestion
 * texts, then opens the recording view with them. Its listener sends recognized audio through the
 * presenter and restores the picture view's tap handling.
 */
package com.cyvonex.aichat.cytalia.chatlist.practice.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.aichat.constants.CourseTypeUtils;
import app.practice.PracticeRecordState;
import app.ui.ToastHelper;
import app.util3.PrefsHelper;
import chat.history.ChatHistoryPresenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.PracticePresenterInitBean;
import com.cyvonex.aichat.cytalia.chatlist.StudyChatBaseActivity;
import com.cyvonex.aichat.cytalia.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.aichat.cytalia.utils.StudyCommonDialogData;
import com.cyvonex.aichat.cytalia.utils.StudyDialogUtils;

import java.util.ArrayList;

@Route(path = "/studyAi/aipracticev2")
public class AiStudyPracticeActivity extends StudyChatBaseActivity<ChatHistoryPresenter> {
    public static final String TAG = "AiPracticeActivity";
    /**
     * Preference key; once it is stored as true, interceptBackPress no longer shows the exit
     * dialog.
     */
    public static final String AI_BACK_NEVER_DATA = "ai_back_never_data";
    @Autowired(name = "chat_type")
    public String chatType = "class_practice_v2";

    @Autowired(name = "chat_from")
    public String chatFrom = "";
    @Autowired(name = "chatId")
    public int chatId = -1;
    @Autowired(name = "topicId")
    public long topicId;

    @Autowired(name = "onlineClassId")
    public String onlineClassId = "";
    @Autowired(name = "lessonId")
    public String lessonId = "";

    @Override
    public ChatHistoryPresenter createPresenter() {
        return new ChatHistoryPresenter();
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();

        // Only this field is defaulted; the bean below is given fixed values for chatFrom and
        // chatId rather than these fields.
        if (TextUtils.isEmpty(chatFrom)) {
            chatFrom = "chat_from_home";
        }

        final PracticePresenterInitBean initBean = new PracticePresenterInitBean();

        initBean.chatMode = chatType;
        initBean.chatFrom = "chat_from_home";
        initBean.dataList = dataList;
        initBean.chatId = -1;
        // The long topicId is narrowed to int, so values outside the int range wrap around.
        initBean.topicId = (int) topicId;
        // Both IDs are parsed in one try block. If onlineClassId is null or not numeric, the
        // exception also skips lessonId, leaving both bean fields unset.
        try {
            initBean.onlineClassId = Long.parseLong(onlineClassId);
            initBean.lessonId = Long.parseLong(lessonId);
        } catch (Exception e) {

        }

        initBean.context = this;
        presenter.initFromBean(initBean);

    }

    @SensorsDataInstrumented
    private void onExitClick(View v) {
        // The flag is saved before finishing so the dialog stays suppressed on later visits.
        PrefsHelper.putBoolean(currentContext, AI_BACK_NEVER_DATA, true);
        AiStudyPracticeActivity.this.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean interceptBackPress() {
        // When the presenter reports input disabled, no dialog is shown and false is returned.
        if (!presenter.isInputEnabled()) {
            return false;
        }
        final boolean neverAlert = PrefsHelper.getBoolean(currentContext, AI_BACK_NEVER_DATA, false);
        // Only the left button gets a listener here (onExitClick); the right button has none set
        // in this method.
        if (!neverAlert) {
            StudyCommonDialogData dialogData = new StudyCommonDialogData();
            dialogData.desc = "本节课的练习还没有完成呢，\n确定要现在退出么？";
            dialogData.dialogType = StudyCommonDialogData.DialogType.SHOW_IMG;
            dialogData.leftBtnText = "退出";
            dialogData.rightBtnText = "再练一会";
            dialogData.leftListener = this::onExitClick;
            StudyDialogUtils.showDialog(currentContext, dialogData);
            return true;
        }
        return false;
    }

    /**
     * 主要是去掉了弹框下的滑块
     */
    @Override
    public void initView() {
        super.initView();
        // Hides the slider that the base view would otherwise show.
        sliderView.setVisibility(View.GONE);
    }

    @Override
    public void onRecordFallback() {
        // 初始化数据
        String keywordTip = "";
        String keySentenceTip = "";
        String suggestion = "";

        // First scan, only for type-two or type-three questions, picks the keyword and
        // key-sentence tips.
        if (presenter.isTypeTwoQues() || presenter.isTypeThreeQues()) {
            final int size = dataList.size();
            // Walks from newest to oldest and stops at the latest timeline message, so only
            // messages after it count; entries without chat data are skipped.
            for (int i = size - 1; i >= 0; i--) {
                final ChatBean item = dataList.get(i);
                final ChatData mChatData = item.mChatData;
                if (mChatData == null) continue;

                if ("timeline".equals(mChatData.messageRole)) {
                    break;
                }

                // For type three, an AI message ends the search empty-handed. The first teacher
                // voice message ends it too, but supplies tips only when its funMap holds
                // key_word. Example: a list of timeline, teacher voice without key_word, AI scans
                // AI first and stops, so both tips stay empty.
                if (presenter.isTypeThreeQues()) {
                    if ("AI".equals(mChatData.messageRole)) {
                        break;
                    }
                    if ("practice_teacher".equals(mChatData.messageRole)) {
                        if (item.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
                            final Integer key_word = item.funMap.get("key_word");
                            if (key_word != null) {
                                keywordTip = mChatData.keywordTip;
                                keySentenceTip = mChatData.keySentenceTip;
                            }
                            break;
                        }
                    }
                } else if (presenter.isTypeTwoQues()) {
                    // For type two, the newest teacher voice message after the timeline supplies
                    // the tips with no key_word check.
                    if ("practice_teacher".equals(mChatData.messageRole)) {
                        if (item.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
                            keywordTip = mChatData.keywordTip;
                            keySentenceTip = mChatData.keySentenceTip;
                            break;
                        }
                    }
                }

            }
        }

        // Second scan, for suggestion text, runs for non-new chat types or for type-three or
        // type-four questions.
        if (!CourseTypeUtils.isNewChatClass(presenter.getChatType()) || presenter.isTypeThreeQues() || presenter.isTypeFourQues()) {
            final int size = dataList.size();
            for (int i = size - 1; i >= 0; i--) {
                final ChatBean item = dataList.get(i);
                final ChatData mChatData = item.mChatData;
                if (mChatData == null) continue;

                if ("timeline".equals(mChatData.messageRole)) {
                    break;
                }

                // The newest AI or teacher voice message ends the scan. Among its function
                // entries, only those of type suggestion with respMsgType 0 count, and the last
                // such entry wins.
                if ("AI".equals(mChatData.messageRole) || "practice_teacher".equals(mChatData.messageRole)) {
                    if (item.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
                        final ArrayList<ChatData.AiFunctionListBean> aiFunctionList = mChatData.aiFunctionList;
                        if (aiFunctionList != null) {
                            for (ChatData.AiFunctionListBean it : aiFunctionList) {
                                if ("suggestion".equals(it.functionType)) {
                                    if (it.respMsgType == 0) {
                                        suggestion = it.message;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Any playing voice is stopped before the recorder opens.
        adapter.stopPlayingVoice();
        PracticeRecordState state = new PracticeRecordState();
        // New chat classes get code 6 and position 30; all others get code 2 and position 20.
        if (CourseTypeUtils.isNewChatClass(presenter.getChatType())) {
            state.code = 6;
            state.position = 30;
        } else {
            state.code = 2;
            state.position = 20;
        }

        // Tips that found no match stay empty strings, so the record view gets empty text rather
        // than null.
        state.subtitle = keywordTip;
        state.title = keySentenceTip;
        state.buttonText = suggestion;
        // The picture URL is read once here and captured by the listener; it is empty when there
        // is no tracePicBean.
        final String imageUrl = tracePicBean != null ? tracePicBean.mChatData.picUrl : "";

        state.listener = new StudyPracticeRecordListener() {
            @Override
            public void onError(int status) {
                // On error and on result, the activity is reattached as picView's click handler,
                // undoing the null set in onStartRecord.
                AiStudyPracticeActivity.this.picView.setOnClickListener(AiStudyPracticeActivity.this);
                AiStudyPracticeActivity.this.onRecordEnd();
            }

            @Override
            public void onGetResult(int status, String path, String text) {
                AiStudyPracticeActivity.this.picView.setOnClickListener(AiStudyPracticeActivity.this);
                AiStudyPracticeActivity.this.onRecordEnd();
                // An empty path sends nothing and only shows a toast asking the user to record
                // again.
                if (!TextUtils.isEmpty(path)) {
                    presenter.sendAudioMessage(status, path, text);
                } else {
                    ToastHelper.showToast(AiStudyPracticeActivity.this, "未识别到声音，请重新录音吧");
                }
            }

            @Override
            public void onStartRecord() {
                // picView is made visible only when a picture URL exists, and its taps are
                // disabled while recording.
                if (!TextUtils.isEmpty(imageUrl)) {
                    AiStudyPracticeActivity.this.picView.setVisibility(View.VISIBLE);
                }
                AiStudyPracticeActivity.this.picView.setOnClickListener(null);
            }
        };
        recordView.showRecord(state);
    }

    @Override
    public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> bean) {

    }

}
