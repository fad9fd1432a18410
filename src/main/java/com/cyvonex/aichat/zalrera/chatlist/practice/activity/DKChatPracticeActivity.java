/*
 * Runs the AI speaking-practice chat screen, setting up its views by chatType and handing chat
 * state and messaging to a DKPracticePresenter. registerEventBus gives the presenter the routed
 * intent values and the shared messageList. After that, clicks on the topic choosers and on the
 * send, record and new-chat controls call into the presenter. startChatRequest scans messageList
 * backwards for hints from the latest teacher or AI turn, then opens a recording dialog whose
 * listener sends the recognised text or audio to the presenter. The "free" chat type also gets
 * keyboard tracking and a text input whose send button follows the typed content.
 */
package com.cyvonex.aichat.zalrera.chatlist.practice.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.utils.DisplayUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatBean;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.aichat.base.bean.ChatData;
import com.cyvonex.aichat.base.bean.ChatRequestBean;
import com.cyvonex.aichat.base.bean.exam.ExamStatusResponseBean;
import com.cyvonex.aichat.base.bean.practice.PracticePresenterInitBean;
import com.cyvonex.aichat.base.inter.IAiBaseViewInter;
import com.cyvonex.aichat.base.utils.AITopicChooseHelper;
import com.cyvonex.aichat.base.utils.FreeChatTopicHelper;
import com.cyvonex.aichat.base.utils.SoftKeyBoardHelper;
import com.cyvonex.aichat.cytalia.chatlist.practice.dialog.StudyPracticeRecordListener;
import com.cyvonex.aichat.zalrera.chatlist.DKChatBaseActivity;
import com.cyvonex.aichat.zalrera.chatlist.practice.presenter.DKPracticePresenter;
import com.cyvonex.zalrera.aichat.R;
import com.cyvonex.zalrera.commonui.dialog.CommonDialogUtils;
import com.cyvonex.zalrera.commonui.dialog.NeverDialogParams;

import app.aichat.constants.CourseTypeUtils;
import app.practice.PracticeRecordState;
import app.track.speaking.SpeakingAiTracker;
import app.ui.ToastHelper;
import app.util3.CollectionUtils;
import app.util3.PrefsHelper;
import app.util4.ClickDebouncer;
import helper.ViewVisibilityUtils;

import app.practice.dialog.FreeRecordDialog;
import app.practice.dialog.AiPracticeRecordDialog;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import util.DeepCopyUtils;

@Route(path = "/app/aipracticev2")
public class DKChatPracticeActivity extends DKChatBaseActivity<DKPracticePresenter> implements IAiBaseViewInter,
        View.OnClickListener {
    public static final String TAG2 = "AiPracticeActivity";
    /**
     * Route extra names that the generated injector reads. It overwrites these defaults at launch,
     * and a string field becomes null when its extra is missing.
     */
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

    /**
     * Preference key storing whether the exit-confirmation dialog should stop appearing.
     */
    public static final String AI_BACK_NEVER_DATA = "ai_back_never_data";


    /**
     * Each field holds the most recently opened recording dialog, so startChatRequest can cancel
     * it before opening another and onPause can dismiss it.
     */
    public AiPracticeRecordDialog practiceDialog;
    public FreeRecordDialog practiceCardDialog;

    /**
     * Returns true only when it shows the exit-confirmation dialog. It returns false while the
     * presenter reports input disabled, or once the never-remind preference has been stored as
     * true.
     */
    @Override
    public boolean shouldInterceptBack() {
        if (!presenter.isInputEnabled()) {
            return false;
        }
        if (!PrefsHelper.getBoolean(currentContext, AI_BACK_NEVER_DATA, false)) {
            NeverDialogParams neverDialogParams = new NeverDialogParams();
            neverDialogParams.message = "退出后，当前会话将自动结束";
            neverDialogParams.confirmText = "取消";
            neverDialogParams.cancelText = "好的";
            neverDialogParams.neverRemind = true;
            // The cancel listener stores the dialog's never-remind flag under AI_BACK_NEVER_DATA
            // and finishes the activity.
            neverDialogParams.cancelListener = (view) -> onExitDialogConfirm(neverDialogParams, view);
            CommonDialogUtils.showSimpleDialog(currentContext, neverDialogParams);
            return true;
        }
        return false;
    }


    @Override
    public void showDkScorePopup(@NonNull ArrayList<ExamStatusResponseBean> examBeanList) {

    }

    /**
     * Saves neverRemind first, so a true value suppresses the dialog on later back presses. Then
     * the screen finishes and the click is reported for analytics.
     */
    @SensorsDataInstrumented
    private void onExitDialogConfirm(NeverDialogParams neverDialogParams, View view) {
        PrefsHelper.putBoolean(currentContext, AI_BACK_NEVER_DATA, neverDialogParams.neverRemind);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }




    /**
     * Called by the AI topic chooser. Null arguments are replaced by empty beans, so the field
     * reads below cannot throw. A new chat request is posted only if the picked level or topic id
     * differs from the presenter's, or if no chat exists yet. Example: picking the current topic
     * and level with chatId 7 returns early, but with chatId 0 it still sends a request.
     */
    private void onTopicLevelSelected(ChatCommonBean.TopicListBean topicListBean, ChatCommonBean.TopicListBean.TopicLevelListBean topicLevelListBean) {
        if (topicLevelListBean == null) {
            topicLevelListBean = new ChatCommonBean.TopicListBean.TopicLevelListBean();
        }
        if (topicListBean == null) {
            topicListBean = new ChatCommonBean.TopicListBean();
        }
        boolean needRefresh =
                topicLevelListBean.level != presenter.getTopicLevel()
                        || topicListBean.id != presenter.getTopicId()
                        || hasNoTopics();
        if (!needRefresh) {
            return;
        }
        // Sets the chat id to -2 and adds a timeline entry with the chosen names before posting
        // the request. The failure text goes along to postChatRequest.
        presenter.setChatId(-2);
        presenter.addTimelineMessage(topicListBean.showChineseName, topicLevelListBean.chineseName);
        ChatRequestBean requestBean = new ChatRequestBean();
        requestBean.chatMode = chatType;
        requestBean.studentId = presenter.getStudentId();
        requestBean.topicLevel = topicLevelListBean.level;
        requestBean.topicId = topicListBean.id;
        String failMessage = "哎呀！看起来我的电路有点乱了😑。重新选择一个话题吧";
        presenter.postChatRequest(requestBean, null, null, false, failMessage);


    }



    /**
     * True when the presenter's chat id is zero or negative. This covers the -1 default and the
     * negative values set by the topic handlers.
     */
    public final boolean hasNoTopics() {
        return presenter.getChatId() <= 0;
    }


    @Override
    public DKPracticePresenter createPresenter() {
        return new DKPracticePresenter();
    }

    @Override
    public void registerEventBus() {
        // An empty or null chatFrom falls back to "chat_from_home" before the init bean is built.
        super.registerEventBus();
        if (TextUtils.isEmpty(chatFrom)) {
            chatFrom = "chat_from_home";
        }
        PracticePresenterInitBean bean = new PracticePresenterInitBean();
        bean.chatMode = chatType;
        bean.chatFrom = chatFrom;
        bean.dataList = messageList;
        bean.chatId = chatId;
        // The long topic id is narrowed to int, which keeps only its low 32 bits.
        bean.topicId = (int) topicId;
        // Long.parseLong throws on null, empty or non-numeric text, and the exception is
        // swallowed. An unparsable onlineClassId therefore also skips setting lessonId, and the
        // bean keeps its own values for both.
        try {
            bean.onlineClassId = Long.parseLong(onlineClassId);
            bean.lessonId = Long.parseLong(lessonId);
        } catch (Exception e) {

        }
        bean.context = this;
        presenter.initFromBean(bean);
    }


    /**
     * 展示其他ai 主题
     */
    public void showAiTopicChooser() {
        // Logs the click even when the presenter has no topics, in which case no chooser opens.
        // Otherwise the chooser starts at the current topic id and level and reports the pick to
        // onTopicLevelSelected.
        SpeakingAiTracker.logPartnerMoreTopicsClick();
        List<ChatCommonBean.TopicListBean> data = presenter.getTopicList();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        AITopicChooseHelper.showTopicChooser(
                this,
                data,
                presenter.getTopicId(),
                presenter.getTopicLevel(),
                this::onTopicLevelSelected
        );
    }


    /**
     * Collects hint texts from the latest conversation turn, then builds a PracticeRecordState and
     * opens a recording dialog. Both scans walk messageList from the newest entry and stop at the
     * first "timeline" message, so nothing older than the most recent timeline entry is used.
     */
    @Override
    public void startChatRequest() {
        String suggest = "";
        String tip = "";
        String keySentence = "";
        // For type-three questions the scan stops at an AI message or at the first
        // practice_teacher voice message, and takes that message's hints only when funMap has a
        // "key_word" entry. For type-two questions it takes the hints from the first
        // practice_teacher voice message with no such check.
        if (presenter.isTypeTwoQues() || presenter.isTypeThreeQues()) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ChatBean chatBean = messageList.get(i);
                if (null != chatBean.mChatData) {
                    if ("timeline".equals(chatBean.mChatData.messageRole)) {
                        break;
                    }
                    if (presenter.isTypeThreeQues()) {
                        if ("AI".equals(chatBean.mChatData.messageRole)) {
                            break;
                        }
                        if ("practice_teacher".equals(chatBean.mChatData.messageRole) && chatBean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
                            if (chatBean.funMap.get("key_word") != null) {
                                keySentence = chatBean.mChatData.keywordTip;
                                tip = chatBean.mChatData.keySentenceTip;
                            }
                            break;
                        }
                    } else {
                        if (presenter.isTypeTwoQues() && "practice_teacher".equals(chatBean.mChatData.messageRole) && chatBean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
                            keySentence = chatBean.mChatData.keywordTip;
                            tip = chatBean.mChatData.keySentenceTip;
                            break;
                        }
                    }

                }
            }
        }

        // The suggestion comes from the newest AI or practice_teacher voice message. Within its
        // function list, the last "suggestion" entry with respMsgType 0 wins, because the inner
        // loop does not break. New-chat-class types skip this scan unless the question is type
        // three or four.
        if (!CourseTypeUtils.isNewChatClass(presenter.getChatType()) || presenter.isTypeThreeQues() || presenter.isTypeFourQues()) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                ChatBean chatBean = messageList.get(i);
                if (null != chatBean.mChatData) {
                    if ("timeline".equals(chatBean.mChatData.messageRole)) {
                        break;
                    }
                    if (("AI".equals(chatBean.mChatData.messageRole) || "practice_teacher".equals(chatBean.mChatData.messageRole))
                            && chatBean.contentStatus == ChatBean.CONTENT_STATUS_COMMON_VOICE) {
                        if (null != chatBean.mChatData.aiFunctionList) {
                            for (ChatData.AiFunctionListBean functionListBean : chatBean.mChatData.aiFunctionList) {
                                if ("suggestion".equals(functionListBean.functionType) && functionListBean.respMsgType == 0) {
                                    suggest = functionListBean.message;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        // Stops any voice the adapter is playing before the recording dialog opens.
        chatAdapter.stopPlayingVoice();

        PracticeRecordState practiceRecordState = new PracticeRecordState();
        // Code and position are picked by course type. The new-chat-class check runs first, so a
        // type matching both checks gets 6 and 30.
        if (CourseTypeUtils.isNewChatClass(presenter.getChatType())) {
            practiceRecordState.code = 6;
            practiceRecordState.position = 30;
        } else if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
            practiceRecordState.code = 2;
            practiceRecordState.position = 60;
        } else {
            practiceRecordState.code = 2;
            practiceRecordState.position = 20;
        }
        practiceRecordState.subtitle = tip;
        practiceRecordState.title = keySentence;
        practiceRecordState.buttonText = suggest;
        // hint carries the picture URL of tracePicBean when one is set, and is empty otherwise.
        practiceRecordState.hint = tracePicBean == null ? "" : tracePicBean.mChatData.picUrl;
        practiceRecordState.listener = new StudyPracticeRecordListener() {
            // Records whether newChatParent was enabled when recording started. The result and
            // error handlers restore that state instead of always enabling it.
            private boolean wasEnabled;

            @Override
            public void onStartRecord() {
                // In free chat, the split line is hidden and the new-chat controls are disabled
                // for the duration of the recording.
                if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
                    splitLineView.setVisibility(View.INVISIBLE);
                    wasEnabled = newChatParent.isEnabled();
                    disableViews(newChatParent);
                }
            }

            @Override
            public void onGetResult(int code, String result, String filePath) {
                if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
                    splitLineView.setVisibility(View.VISIBLE);
                    if(wasEnabled){
                        enableViews(newChatParent);
                    }else{
                        disableViews(newChatParent);
                    }
                }
                // An empty result shows a toast and sends nothing. Otherwise free chat sends the
                // recognised text, and other types send the code, text and audio file path.
                if (TextUtils.isEmpty(result)) {
                    ToastHelper.showToast(DKChatPracticeActivity.this, "未识别到声音，请重新录音吧");
                    return;
                }
                if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
                    presenter.sendTextMessage(result);
                } else {
                    presenter.sendAudioMessage(code, result, filePath);
                }
            }

            @Override
            public void onError(int reason) {
                if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
                    splitLineView.setVisibility(View.VISIBLE);
                    if(wasEnabled){
                        enableViews(newChatParent);
                    }else{
                        disableViews(newChatParent);
                    }
                }
            }
        };

        // count is the distance from the bottom of the button row to the bottom of the screen.
        // Example: with screen height 2340, row top at 2100 and row height 150, count is 90
        // pixels.
        View locationCountView = ("free".equals(chatType)) ? freeBtnParent : mainBtnParent;
        int[] location = new int[2];
        locationCountView.getLocationOnScreen(location);
        int bottomNavbarHeight = locationCountView.getHeight();
        practiceRecordState.count = ScreenUtils.getScreenHeight(this) - location[1] - bottomNavbarHeight;

        // Cancelling both previous dialogs before creating a new one means repeated taps don't
        // leave an older dialog open once its field is replaced.
        if (practiceDialog != null) {
            practiceDialog.cancel();
        }
        if (practiceCardDialog != null) {
            practiceCardDialog.cancel();
        }
        if (CourseTypeUtils.isFreeChat(presenter.getChatType())) {
            practiceCardDialog = new FreeRecordDialog(this, practiceRecordState);
            practiceCardDialog.checkPermissionAndStart();
            SpeakingAiTracker.logEnglishAssistantRecordClick();
        } else {
            practiceDialog = new AiPracticeRecordDialog(this, practiceRecordState, presenter);
            practiceDialog.checkPermissionAndShow();
        }
    }

    @Override
    public void initData() {
        // Only the "free" type gets a keyboard helper and a text watcher. Other types return after
        // the base setup and leave softKeyBoardHelper null.
        super.initData();
        if (!"free".equals(chatType)) {
            return;
        }
        softKeyBoardHelper = new SoftKeyBoardHelper();
        softKeyBoardHelper.attachTo(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButtonVisibility(s);
            }
        });

        softKeyBoardHelper.addListener(new SoftKeyBoardHelper.OnSoftKeyboardChangeListener() {
            @Override
            public void keyBoardShow() {
                // While the keyboard is up, the bottom function row and split line are removed and
                // the list jumps to its last message.
                bottomFunParent.setVisibility(View.GONE);
                splitLineView.setVisibility(View.GONE);
                chatRecyclerView.scrollToPosition(messageList.size() - 1);
            }

            @Override
            public void keyBoardHide() {
                // When the keyboard hides, the rows come back. The list scrolls to the end only if
                // the last message was already visible, so an earlier scroll position is left
                // alone.
                bottomFunParent.setVisibility(View.VISIBLE);
                splitLineView.setVisibility(View.VISIBLE);
                //添加滚动
                if (layoutManager.findLastVisibleItemPosition() == messageList.size() - 1) {
                    chatRecyclerView.scrollToPosition(messageList.size() - 1);
                }
            }
        });
    }

    @Override
    public void initView() {
        // Sets visibility per chatType. "partner" shows the topic chooser and full settings.
        // "free" swaps in the free input row and theme menu with no bottom margin. The class
        // practice types show settings without the random option, and any other type hides
        // settings.
        super.initView();
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) bottomFunParent.getLayoutParams());
        layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 12.0F);
        if ("partner".equals(chatType)) {
            mainBtnParent.setVisibility(View.VISIBLE);
            freeBtnParent.setVisibility(View.GONE);
            moreTopicView.setVisibility(View.VISIBLE);
            moreThemeView.setVisibility(View.GONE);
            settingView.setVisibility(View.VISIBLE);
            settingView.setShowRandom(true);
            settingView.setShowSpread(true);
            titleView.setVisibility(View.VISIBLE);
            freeTitleParent.setVisibility(View.GONE);
        } else if ("free".equals(chatType)) {
            mainBtnParent.setVisibility(View.GONE);
            freeBtnParent.setVisibility(View.VISIBLE);
            moreThemeView.setVisibility(View.VISIBLE);
            moreTopicView.setVisibility(View.GONE);
            settingView.setVisibility(View.GONE);
            settingView.setShowRandom(false);
            settingView.setShowSpread(false);
            titleView.setVisibility(View.INVISIBLE);
            freeTitleParent.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 0.0F);
            // Opening free chat from history hides the new-chat control.
            if ("chat_from_history".equals(chatFrom)) {
                newChatParent.setVisibility(View.GONE);
            }
        } else if ("class_practice".equals(chatType) || "class_practice_v2".equals(chatType)) {//class_practice 课后会话场景
            mainBtnParent.setVisibility(View.VISIBLE);
            freeBtnParent.setVisibility(View.GONE);
            moreThemeView.setVisibility(View.GONE);
            moreTopicView.setVisibility(View.GONE);
            settingView.setVisibility(View.VISIBLE);
            settingView.setShowRandom(false);
            settingView.setShowSpread(true);
            titleView.setVisibility(View.VISIBLE);
            freeTitleParent.setVisibility(View.GONE);
        } else {
            mainBtnParent.setVisibility(View.VISIBLE);
            freeBtnParent.setVisibility(View.GONE);
            moreThemeView.setVisibility(View.GONE);
            moreTopicView.setVisibility(View.GONE);
            settingView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            freeTitleParent.setVisibility(View.GONE);
        }

    }

    /**
     * 显示主题菜单，软键盘显示时先收起软键盘
     */
    public final void showThemeMenu(View view) {
        // Uses softKeyBoardHelper, which initData creates only for the "free" type. If the
        // keyboard is up, the menu waits for a one-shot listener that opens it when the keyboard
        // hides and then removes itself. The listener is built once and keeps the view captured on
        // that first call.
        SpeakingAiTracker.logFreeConversationHotQuestionsClick();
        if (softKeyBoardHelper.isKeyboardShown()) {
            if (keyboardListener == null) {
                keyboardListener = new SoftKeyBoardHelper.OnSoftKeyboardChangeListener() {
                    @Override
                    public void keyBoardShow() {
                    }

                    @Override
                    public void keyBoardHide() {
                        showFreeTopicMenu(view);
                        softKeyBoardHelper.removeListener(this);
                    }
                };
            }
            softKeyBoardHelper.addListener(keyboardListener);
            SoftKeyBoardHelper.hideSoftKeyboard(this, view);
        } else {
            showFreeTopicMenu(view);
        }
    }

    /**
     * The helper exists only in free mode. keyboardListener caches the deferred theme-menu
     * listener across calls.
     */
    public SoftKeyBoardHelper softKeyBoardHelper;
    public SoftKeyBoardHelper.OnSoftKeyboardChangeListener keyboardListener;

    /**
     * 发送自由对话的文本消息
     */
    public final void sendFreeMessage() {
        // Reads the text before clearing the field, then sends it as-is.
        String input = inputEdit.getText().toString();
        inputEdit.setText("");
        presenter.sendTextMessage(input);
    }


    /**
     * 显示自由对话的主题
     */
    public final void showFreeTopicMenu(View view) {
        List<ChatCommonBean.TopicListBean> topicList = ((DKPracticePresenter) presenter).getTopicList();
        if (CollectionUtils.isEmpty(topicList)) {
            return;
        }
        // The menu receives the result of DeepCopyUtils.deepCopy rather than the presenter's own
        // list object.
        topicList = DeepCopyUtils.deepCopy(topicList);
        FreeChatTopicHelper.show(this, presenter, view, topicList, this::onFreeTopicSelected);
    }


    /**
     * A null selection becomes an empty bean. The chat id is set to -3 when a chat already exists
     * (id above 0) and to -30 otherwise. The topic message and id are then sent and the free
     * topics refreshed.
     */
    private void onFreeTopicSelected(ChatCommonBean.TopicListBean data) {
        if (data == null) {
            data = new ChatCommonBean.TopicListBean();
        }
        if (presenter.getChatId() > 0) {
            presenter.setChatId(-3);
        } else {
            presenter.setChatId(-30);
        }
        presenter.sendMessage(data.showMessage, data.id);
        ((DKPracticePresenter) presenter).refreshFreeTopic();

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Rapid clicks are still reported to analytics but otherwise ignored. Other clicks go to
        // the base handler first and then to the branches below.
        if (ClickDebouncer.isRapidClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        super.onClick(view);
        int id = view.getId();
        // 自由会话，选择主题
        if (id == R.id.ai_chat_free_more_theme) {
            showThemeMenu(view);
        }
        //自由会话，发送消息
        else if (id == R.id.ai_chat_free_send) {
            sendFreeMessage();
        }
        //切换，文字或者语音输入模式
        else if (id == R.id.ai_chat_free_record_icon) {
            toggleRecordMode();
        }
        //语音输入
        else if (id == R.id.ai_chat_free_record_tv) {
            startChatRequest();
        }
        //更多话题
        else if (id == R.id.ai_chat_ai_more_topic) {
            showAiTopicChooser();
        }
        // 新会话
        else if (id == R.id.ai_chat_free_new_chat_parent) {
            // 新建会话变成不可用状态
            disableViews(newChatParent);
            // newChatParent is disabled and chatOver is cleared before the presenter posts the
            // new-chat message.
            chatOver = false;
            SpeakingAiTracker.logEnglishAssistantNewChatClick();
            presenter.showNewChatMessage();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Switches mode based on the input field's visibility. A visible text input becomes voice
     * mode: freeInputMode is set true and the keyboard and send button are hidden. Otherwise text
     * input returns with the keyboard, and the send button is recomputed from the existing text.
     */
    public final void toggleRecordMode() {
        if (inputEdit.getVisibility() == View.VISIBLE) {
            ViewVisibilityUtils.hide(inputEdit);
            ViewVisibilityUtils.show(recordText);
            SoftKeyBoardHelper.hideSoftKeyboard(currentContext, inputEdit);
            recordIcon.setImageResource(R.drawable.ai_chat_free_edit_icon_select);
            freeInputMode = true;//当前语音输入模式
            sendView.setVisibility(View.GONE);
        } else {
            ViewVisibilityUtils.hide(recordText);
            ViewVisibilityUtils.show(inputEdit);
            SoftKeyBoardHelper.showSoftKeyboard(currentContext, inputEdit);
            recordIcon.setImageResource(R.drawable.ai_chat_free_record_icon_select);
            freeInputMode = false;//当前文字输入模式
            updateSendButtonVisibility(inputEdit.getText());
        }
    }

    public final void updateSendButtonVisibility(Editable s) {
        // Shows the send button only when the text has a non-whitespace character: "  \n" hides
        // it, while " hi " shows it.
        boolean show = !s.toString().isEmpty() && !s.toString().replaceAll("[\\s\\n\\t]", "").isEmpty();
        if (!show) {
            sendView.setVisibility(View.GONE);
        } else {
            sendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Pausing dismisses any open recording dialog. The fields keep their references, so the
        // next startChatRequest still cancels them.
        super.onPause();
        if (practiceDialog != null) {
            practiceDialog.dismiss();
        }
        if (practiceCardDialog != null) {
            practiceCardDialog.dismiss();
        }
    }
}
