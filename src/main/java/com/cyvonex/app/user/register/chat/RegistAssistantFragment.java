/*
 * Runs a scripted onboarding chat in which an assistant role speaks resource-defined lines, and
 * user answers are collected into a BabyInfoHolder. When the activity is created, a loading video
 * plays and three one-shot Rx timers fire separate chat actions on the main thread. After that,
 * the flow advances through the progressIndex counter. Each next call delays a NextMessageAction,
 * nextMessage says or shows waiting for the current line, and nextEvent delays that line's event
 * code to a NextEventAction. The event handlers add input views to the operation container, and
 * requestChildInfo submits the holder through LoginApi. Stopping while the video container is
 * visible cancels the timers and wipes the chat, so the whole flow restarts on the next start.
 */
package com.cyvonex.app.user.register.chat;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.chat.sdk.ChatView;
import com.cyvonex.app.user.R;
import com.cyvonex.app.user.register.chat.view.EnglishLevelSelector;
import com.cyvonex.app.user.register.chat.view.GenderChoosenView;
import com.cyvonex.app.user.register.chat.view.RetryRequestView;
import com.cyvonex.app.user.register.chat.view.SingleSelectView;
import com.cyvonex.app.user.register.chat.view.TextInputView;

import app.common.core.analytics.AnalyticsTracker;
import app.common.core.analytics.event.AnalyticsEventSender;
import app.common.core.chat.data.message.LoadingMessage;
import app.common.core.chat.data.message.TextMessage;
import app.common.core.chat.data.role.ChatRole;
import app.common.core.chat.data.role.RobotRole;
import app.common.core.ui.util.DensityUtils;
import app.common.core.user.account.StudentInfoManager;
import app.common.core.user.network.request.LoginApi;
import app.common.core.user.register.assistant.CharacterCallback;
import app.common.core.user.register.assistant.EnglishFoundationCallback;
import app.common.core.user.register.assistant.EnglishLevelCallback;
import app.common.core.user.register.assistant.FinishCallback;
import app.common.core.user.register.assistant.FirstChatAction;
import app.common.core.user.register.assistant.GenderCallback;
import app.common.core.user.register.assistant.LearningExpectationCallback;
import app.common.core.user.register.assistant.NameInputCallback;
import app.common.core.user.register.assistant.NextEventAction;
import app.common.core.user.register.assistant.NextMessageAction;
import app.common.core.user.register.assistant.RetryCallback;
import app.common.core.user.register.assistant.SecondChatAction;
import app.common.core.user.register.assistant.SkipClickListener;
import app.common.core.user.register.assistant.ThirdChatAction;
import app.common.core.user.register.assistant.VideoClickListener;
import app.common.core.user.register.assistant.VideoPreparedListener;
import app.common.core.user.register.assistant.model.ChoiceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Keeps every piece of chat state in public fields so the callback and action classes constructed
 * with this can read and drive it.
 */
public class RegistAssistantFragment extends Fragment {
    public static final String ROLE_ME = "me";
    public static final String ROLE_ASSISTANT = "assistant";
    /**
     * Delay in milliseconds applied before each message and again before each event, so one full
     * step of line plus event takes about 1200 ms.
     */
    public static final long TALKING_INTERVAL = 600;
    /**
     * Shared cursor into linesList, eventList and waitingList; startChat sets it to -1 so the
     * first next call lands on 0.
     */
    public int progressIndex = 0;
    public View titleBar;
    public ChatView chatView;
    public FrameLayout operationContainer;
    public ChatRole meChatRole;
    public RobotRole robotAssistant;
    /**
     * These three arrays are read in parallel at progressIndex, so each must hold an entry for
     * every index the script reaches, or the lookups throw ArrayIndexOutOfBoundsException.
     */
    public String[] linesList;
    public int[] eventList;
    public int[] waitingList;
    public FrameLayout frameLayout;
    public VideoView videoView;
    /**
     * Held so onStop can cancel the three timed actions started by beginChatLoading.
     */
    public Subscription subscription1, subscription2, subscription3;
    /**
     * Set by onStop only when it tore down a chat that was still in its video phase; onStart reads
     * and clears it to restart.
     */
    public boolean isNeedReload = false;
    /**
     * Screen height minus DensityUtils.dpToPx(300); for example, on a 1920 px tall display where
     * that call returns 900, the chat view starts shifted down by 1020 px.
     */
    public int chatListTranslationY = 0;
    public BabyInfoHolder babyInfoHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes container with attachToRoot false, so the layout params come from container but
        // only the inflated layout is returned and the fragment manager attaches it.
        return inflater.inflate(R.layout.m_user_fragment_regist_assistant, container, false);
    }

    /**
     * Each Sensors hook here calls super first, then reports the same lifecycle change to
     * SensorsDataAutoTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initView, because initView applies chatListTranslationY, which
        // initData computes.
        initData();
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void initData() {
        chatListTranslationY = getResources().getDisplayMetrics().heightPixels - DensityUtils.dpToPx(getContext(), 300);
        linesList = getResources().getStringArray(R.array.m_user_assistant_lines);
        eventList = (getResources().getIntArray(R.array.m_user_assistant_lines_event));
        waitingList = getResources().getIntArray(R.array.m_user_assistant_lines_waiting);
        babyInfoHolder = new BabyInfoHolder();
        // Captures the id at creation; requestChildInfo reads it again from StudentInfoManager
        // before submitting.
        babyInfoHolder.studentId = StudentInfoManager.getInstance(getContext()).getStudentId();
    }

    private void initView(View view) {
        titleBar = view.findViewById(R.id.relative_title);
        chatView = view.findViewById(R.id.chatview);
        chatView.setTranslationY(chatListTranslationY);
        view.findViewById(R.id.btn_skip).setOnClickListener(new SkipClickListener(this));
        operationContainer = view.findViewById(R.id.frame_operation_container);
        meChatRole = new ChatRole(ROLE_ME);
        robotAssistant = new RobotRole(ROLE_ASSISTANT);
        // Avatar and loading indicator are addressed as android.resource URIs built from the
        // package name, so they resolve to this app's own mipmap and raw resources.
        robotAssistant.setAvatar("android.resource://" + getActivity().getPackageName() + "/mipmap/m_user_avatar_assistant");
        robotAssistant.setWaitingMessage(new LoadingMessage("android.resource://" + getActivity().getPackageName() + "/raw/m_user_chat_input_loading"));
        // The owner role is the local user, and the robot must be registered with the chat view
        // before it can say or show waiting.
        chatView.setOwner(meChatRole);
        chatView.registRole(robotAssistant);
        frameLayout = view.findViewById(R.id.video_container);
        frameLayout.setOnClickListener(new VideoClickListener(this));
        videoView = view.findViewById(R.id.video_view);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so videoView and the chat view are already bound when the
        // video and timers start.
        beginChatLoading();
    }

    private void beginChatLoading() {
        // Any failure to set or start the video is only printed, so the chat timers below are
        // still scheduled.
        try {
            Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.m_user_lp_loading);
            videoView.setVideoURI(uri);
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three timers start from the same moment, so the delays are absolute offsets of 3.5
        // s, 8.5 s and 9.5 s, leaving gaps of 5 s and 1 s.
        subscription1 = Observable.just(0).delay(3500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new FirstChatAction(this));

        subscription2 = Observable.just(0).delay(8500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new SecondChatAction(this));

        subscription3 = Observable.just(0).delay(9500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdChatAction(this));
    }

    public final void startChat() {
        // Set to -1 because next increments before scheduling, so the first message uses index 0.
        progressIndex = -1;
        next(null);
    }

    public final void next(String name) {
        // The increment happens now, before the 600 ms delay, so the delayed action sees the new
        // index; the name value is carried through unchanged, including null.
        progressIndex += 1;
        Observable.just(name).delay(TALKING_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextMessageAction(this));
    }

    private void nextEvent() {
        // The event code is read when nextEvent is called, not when the delay ends, so a later
        // change to progressIndex does not alter which event is sent.
        Observable.just(eventList[progressIndex]).delay(TALKING_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextEventAction(this));
    }

    public final void nextMessage(String name) {
        // a waiting flag of 1 shows the typing indicator instead of a text line
        if (waitingList[progressIndex] == 1) {
            robotAssistant.showWaiting();
        } else {
            String text = linesList[progressIndex];
            // A null or empty name leaves the line untouched; otherwise String.format fills it, so
            // "Hi %s" with "Mia" gives "Hi Mia", and a line with no specifier ignores the extra
            // argument.
            if (!TextUtils.isEmpty(name)) {
                text = String.format(text, name);
            }
            robotAssistant.say(new TextMessage(text));
        }
        nextEvent();
    }

    public final void onInputNameEvent() {
        // Hides the container before adding the name field, capped at 20 characters by the
        // LengthFilter; the view is 60 dp high.
        operationContainer.setVisibility(View.GONE);
        TextInputView textInputView = new TextInputView(getContext());
        textInputView.setOperateCallback(new NameInputCallback(this));
        textInputView.setHint("请输入宝贝姓名...");
        textInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        operationContainer.addView(textInputView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(getContext(), 60)
        ));
    }

    public final void onChooseGenderEvent() {
        GenderChoosenView genderChoosenView = new GenderChoosenView(getContext());
        genderChoosenView.setOperateCallback(new GenderCallback(this));

        // addView leaves any views already in the container in place, stacking this selector on
        // top of them.
        operationContainer.addView(genderChoosenView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));

        // Shifts the container left by its own current height and returns its Y translation to 0
        // over 500 ms; this same animation ends every selector event below.
        operationContainer.animate().translationXBy(-operationContainer.getHeight()).translationY(0).setDuration(500).start();
    }

    public final void onChooseEnglishLevelEvent() {
        SingleSelectView singleSelectView = new SingleSelectView(getContext());
        List<ChoiceItem> choiceItems = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.m_user_english_level_text);
        String[] show = getResources().getStringArray(R.array.m_user_english_level_show);
        // Display text and shown value are paired by index, so the show array must be at least as
        // long as the text array.
        for (int i = 0; i < array.length; i++) {
            choiceItems.add(new ChoiceItem(array[i], show[i]));
        }
        singleSelectView.initView(choiceItems);
        singleSelectView.setOperateCallback(new EnglishLevelCallback(this));
        operationContainer.addView(singleSelectView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        operationContainer.animate().translationXBy(-operationContainer.getHeight()).translationY(0).setDuration(500).start();
    }

    public final void onChooseEnglishFoundationEvent() {
        EnglishLevelSelector englishLevelSelector = new EnglishLevelSelector(getContext());
        englishLevelSelector.setOperateCallback(new EnglishFoundationCallback(this));
        operationContainer.addView(englishLevelSelector, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        operationContainer.animate().translationXBy(-operationContainer.getHeight()).translationY(0).setDuration(500).start();
    }

    public final void onChooseLearningExpectationEvent() {
        SingleSelectView singleSelectView = new SingleSelectView(getContext());
        List<ChoiceItem> choiceItems = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.m_user_learning_expectation_text);
        String[] show = getResources().getStringArray(R.array.m_user_learning_expectation_show);
        for (int i = 0; i < array.length; i++) {
            choiceItems.add(new ChoiceItem(array[i], show[i]));
        }
        singleSelectView.initView(choiceItems);
        singleSelectView.setOperateCallback(new LearningExpectationCallback(this));
        operationContainer.addView(singleSelectView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        operationContainer.animate().translationXBy(-operationContainer.getHeight()).translationY(0).setDuration(500).start();
    }

    public final void onChooseCharacterEvent() {
        // Unlike the other events, this one says the current line itself before showing its
        // selector, with no waiting check and no name substitution.
        robotAssistant.say(new TextMessage(linesList[progressIndex]));
        SingleSelectView singleSelectView = new SingleSelectView(getContext());
        List<ChoiceItem> choiceItems = new ArrayList<>();
        String[] array = getResources().getStringArray(R.array.m_user_character_text);
        String[] show = getResources().getStringArray(R.array.m_user_character_show);
        for (int i = 0; i < array.length; i++) {
            choiceItems.add(new ChoiceItem(array[i], show[i]));
        }
        singleSelectView.initView(choiceItems);
        singleSelectView.setOperateCallback(new CharacterCallback(this));
        operationContainer.addView(singleSelectView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        operationContainer.animate().translationXBy(-operationContainer.getHeight()).translationY(0).setDuration(500).start();
    }

    /**
     * Submits every holder field in one request; gender stays -1 if no gender was ever set, and
     * FinishCallback receives the cleanClick flag.
     */
    private void onFinishEvent(boolean cleanClick) {
        BabyInfoHolder holder = this.babyInfoHolder;
        LoginApi.submitBabyInfo(holder.studentId, holder.babyName, holder.englishLevel, holder.gender,
                holder.foundationLevel, holder.learningExpectation, holder.character,
                new FinishCallback(this, cleanClick));
    }

    public final void requestChildInfo(boolean cleanClick) {
        // The id is read again here, because it may have been empty when initData ran.
        String studentId = StudentInfoManager.getInstance(getContext()).getStudentId();
        if (!TextUtils.isEmpty(studentId)) {
            babyInfoHolder.studentId = studentId;
            onFinishEvent(cleanClick);
        } else {
            // With an empty id and cleanClick true, the method returns without submitting and
            // without showing the retry view.
            if (cleanClick) {
                return;
            }
            showRetryView();
        }
    }

    public final void showRetryView() {
        // Announces the error in the chat, then offers a retry view whose RetryCallback is bound
        // to this fragment.
        robotAssistant.say(new TextMessage("糟糕，数据出错了，请重试或检查网络."));
        RetryRequestView retryRequestView = new RetryRequestView(getContext());
        retryRequestView.setOperateCallback(new RetryCallback(this));
        operationContainer.addView(retryRequestView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        ));
        operationContainer.animate().translationXBy(-operationContainer.getHeight()).translationY(0).setDuration(500).start();
    }

    public final void finishCollector() {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, so the check avoids calling finish
        // with no host.
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only restarts when onStop flagged it; the list is cleared again before beginChatLoading
        // replays the video and reschedules the timers.
        if (isNeedReload) {
            isNeedReload = false;
            chatView.clearChatList();
            beginChatLoading();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Teardown happens only while the video container is visible; otherwise the chat keeps its
        // state across stop and start.
        if (frameLayout.getVisibility() == View.VISIBLE) {
            isNeedReload = true;
            subscription1.unsubscribe();
            subscription2.unsubscribe();
            // Cancelling the timers stops any pending chat actions from firing on a cleared chat;
            // the list, translation and operation views are then reset to their starting state.
            subscription3.unsubscribe();
            chatView.clearAnimation();
            chatView.clearChatList();
            chatView.setTranslationY(chatListTranslationY);
            operationContainer.removeAllViews();
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to this fragment; the answer
     * fields start null, and gender starts at -1.
     */
    public class BabyInfoHolder {
        public String studentId;
        public String englishLevel;
        public String learningExpectation;
        public String character;
        public String foundationLevel;
        public String babyName;
        public int gender = -1;
    }

    /**
     * Uses the parameter, which shadows the progressIndex field, as the index sent with the fixed
     * click id in an app_click event.
     */
    public final void trackFillingProgress(int progressIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("click_id", "parent_app_signup_informationFilling_click");
            jsonObject.put("index", progressIndex);
            AnalyticsTracker.track(getActivity(), "app_click", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void trackInformationFillingResult(boolean isSuccess) {
        // Chooses the success or fail event name from the flag and attaches the holder's current
        // studentId, which may still be null.
        AnalyticsEventSender.AnalyticsEvent event = new AnalyticsEventSender.AnalyticsEvent(isSuccess ? "parent_app_signup_informationFilling_success" : "parent_app_signup_informationFilling_fail");
        event.add("student_id", babyInfoHolder.studentId);
        AnalyticsEventSender.send(getActivity(), event);
    }
}
