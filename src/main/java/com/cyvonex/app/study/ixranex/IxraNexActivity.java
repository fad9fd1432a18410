/*
 * Loads a list of topics for one online class and the logged-in student, shows one topic at a time
 * in a courseware container, and lets the student attach a text answer and a recorded audio answer
 * to each topic before submitting them. The answers are stored directly on the loaded topic
 * objects in topicList. currentIndex is 1-based, so every read or write of the current topic goes
 * through topicList.get(currentIndex - 1). onCreate injects route parameters, binds the views and
 * then loads the topics. A successful load sets the page indicator, the navigation buttons and the
 * first page URL. Moving between topics rebuilds the answer area from the stored topic, and submit
 * turns every answered topic into a JSON request.
 */
package com.cyvonex.app.study.ixranex;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.study.R;
import com.cyvonex.app.study.ixranex.audio.AudioPlayView;
import com.cyvonex.app.study.ixranex.audio.AudioRecordListener;
import com.cyvonex.app.study.ixranex.audio.AudioRecordView;
import com.cyvonex.app.study.ixranex.courseware.CoursewareContainer;
import com.cyvonex.app.study.ixranex.courseware.CoursewareLoadStateChangeListener;
import com.cyvonex.app.uicomponents.view.EmptyDataView;
import com.cyvonex.app.uicomponents.view.NetErrorView;

import com.cyvonex.app.uicomponents.utils.DensityUtils;
import statusbar.StatusBarUtils2;
import ui.ToastUtils;

import java.util.ArrayList;

import app.ixranex.IxraNexApi;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.nav.RouterManager;

import account.AccountManager2;

/**
 * Reachable through this route path. It handles clicks for its own buttons, receives the record
 * button's callbacks and tracks the courseware container's load state, which drives the loading
 * overlay.
 */
@Route(path = "/class/ua/rework")
public class IxraNexActivity extends BaseActivity implements View.OnClickListener, AudioRecordListener, CoursewareLoadStateChangeListener {

    /**
     * Filled by RouterManager.inject in onCreate from the route's extras. If nothing is passed it
     * stays empty, and submit then shows the parameter-error toast instead of sending.
     */
    @Autowired
    public String onlineClassId = "";

    public ViewGroup rootView;
    public ImageView backButton, switchViewButton;
    public TextView submitButton, pagePosition, lastTopicButton, nextTopicButton;
    public NetErrorView netErrorView;
    public EmptyDataView emptyDataView;
    /**
     * Null until the first successful, non-empty load. The answer handlers and navigation check
     * for null before touching it.
     */
    public ArrayList<IxraNexBean.TopicContent> topicList;
    /**
     * 1-based position of the shown topic, kept between 1 and topicList.size() by the previous and
     * next branches.
     */
    public int currentIndex = 1;
    public ScrollView scrollView;
    public LinearLayout scrollChild;
    public EditText inputText;
    public TextView sendButton;
    public LinearLayout textAnswerLayout, answerLayout;
    public TextView textAnswerView;
    public CoursewareContainer coursewareContainer;
    public View textInputLayout, loadingView;
    public TextView inputAudioButton;
    public AudioPlayView audioPlayView;
    public AudioRecordView audioRecordView;
    public String studentId;
    /**
     * Created with no arguments, so it posts to the looper of the thread that built the activity;
     * here it only runs scrollToBottomTask.
     */
    public final Handler handler = new Handler();
    /**
     * One instance is reused for every submit; buildSubmitList overwrites its list and ids each
     * time.
     */
    public IxraNexSubmitBean submitBean = new IxraNexSubmitBean();
    public ArrayList<IxraNexSubmitBean.TopicContent> submitTopicList;
    public TextView deleteTextAnswerButton;

    public Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            // Scroll range is content height minus viewport height. For example, a 1200 px child
            // in an 800 px view gives scrollTo(0, 400). When the content fits, the distance is 0
            // or less and nothing moves.
            int distance = scrollChild.getMeasuredHeight() - scrollView.getHeight();
            if (distance > 0) {
                scrollView.scrollTo(0, distance);
            }
        }
    };

    /**
     * 保存录音答案
     *
     * @param audioUrl  录音音频地址，用于提交答案
     * @param audioPath 录音音频本地路径，用于展示
     */
    public void saveVoiceAnswer(String audioUrl, String audioPath) {
        // Skipped before topics load, but the player is still shown below. isTxt records which
        // answer came first: "audio" when no text exists yet, otherwise "text". showCurrentTopic
        // uses it to order the two answer views.
        if (topicList != null) {
            topicList.get(currentIndex - 1).setVoiceUrl(audioUrl);
            topicList.get(currentIndex - 1).setVoicePath(audioPath);
            if (TextUtils.isEmpty(topicList.get(currentIndex - 1).getText())) {
                topicList.get(currentIndex - 1).setIsTxt("audio");
            } else {
                topicList.get(currentIndex - 1).setIsTxt("text");
            }
        }
        //显示录音播放界面
        showAudioAnswer(audioPath);
    }

    public final void showAudioAnswer(String audioPath) {
        // A single player is created lazily and reused across topics. showCurrentTopic detaches it
        // with removeAllViews before a topic is redrawn.
        if (audioPlayView == null) {
            audioPlayView = new AudioPlayView(this);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts a 20 dp gap below the player, converted to pixels for the device density.
        lp.bottomMargin = DensityUtils.dip2px(this, 20.0F);
        answerLayout.addView(audioPlayView, lp);
        audioPlayView.setAudioResource(audioPath);

        // Deleting clears only the voice fields and leaves isTxt alone. An empty voicePath stops
        // showCurrentTopic from showing the player again, and an empty voiceUrl lets onPreToStart
        // allow a new recording.
        audioPlayView.setOnAudioDeletedListener(new AudioPlayView.OnAudioDeletedListener() {
            @Override
            public void onAudioDelete() {
                if (topicList != null) {
                    topicList.get(currentIndex - 1).voiceUrl = "";
                    topicList.get(currentIndex - 1).voicePath = "";
                }
            }
        });
    }

    /**
     * 保存文本答案
     */
    public void saveTextAnswer(String answerText) {
        // Mirror of saveVoiceAnswer. The delete branch passes "", which empties the stored text;
        // isTxt then becomes "text" when no voice URL exists and "audio" otherwise.
        if (topicList != null) {
            topicList.get(currentIndex - 1).setText(answerText);
            if (TextUtils.isEmpty(topicList.get(currentIndex - 1).getVoiceUrl())) {
                topicList.get(currentIndex - 1).setIsTxt("text");
            } else {
                topicList.get(currentIndex - 1).setIsTxt("audio");
            }
        }
    }

    /**
     * 切换答案输入方式：音频<-->文本
     */
    public final void toggleInputMode() {
        // The record button's visibility is the mode flag: GONE means text mode is active, so this
        // branch switches to audio. It also hides the keyboard because the text field is going
        // away. The icon always shows the mode the next tap switches to.
        if (inputAudioButton.getVisibility() == View.GONE) {
            textInputLayout.setVisibility(View.GONE);
            inputAudioButton.setVisibility(View.VISIBLE);
            switchViewButton.setImageResource(R.drawable.text_input_icon);

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(switchViewButton.getWindowToken(), 0);
        } else {
            inputAudioButton.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.VISIBLE);
            switchViewButton.setImageResource(R.drawable.audio_icon);
        }
    }


    /**
     * A topic counts as answered only with non-empty text or a non-empty voice URL. A local
     * voicePath alone does not count. A null list gives false.
     */
    public boolean hasAnswer() {
        if (topicList != null) {
            for (int i = 0; i < topicList.size(); i++) {
                if (!TextUtils.isEmpty(topicList.get(i).text) || !TextUtils.isEmpty(topicList.get(i).voiceUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void removeLoadingView() {
        // The guard makes repeated calls from onLoadError and onLoadFinish harmless. Clearing the
        // field lets showLoading inflate a new overlay next time.
        if (loadingView != null) {
            rootView.removeView(loadingView);
            loadingView = null;
        }
    }

    public View inflateTextAnswerView() {
        // Inflated once without a parent. Only the fields are kept (initViews ignores the returned
        // root), and the same text answer view is added to and removed from answerLayout as topics
        // change.
        View root = LayoutInflater.from(this).inflate(R.layout.m_study_view_text_answer_layout, null);
        textAnswerLayout = root.findViewById(R.id.answer_layout);
        textAnswerView = root.findViewById(R.id.text_answer_view);
        deleteTextAnswerButton = root.findViewById(R.id.delete_text_answer);
        deleteTextAnswerButton.setOnClickListener(this);
        return root;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch falls through to the tracking call at the end.
        int viewId = v.getId();
        if (viewId == R.id.submit_answer) {
            if (hasAnswer()) {
                // Both ids go into the request body. studentId is set by loadWrongTopics, and
                // onlineClassId comes from the route.
                if (!TextUtils.isEmpty(onlineClassId) && !TextUtils.isEmpty(studentId)) {
                    buildSubmitList();
                    String body = new Gson().toJson(submitBean);
                    // Sends the serialized submitBean as an application/json body; the reply is
                    // handled by SubmitCallback.
                    IxraNexApi.submitErrorAnswer(RequestBody.create(MediaType.parse("application/json"), body), new SubmitCallback());
                } else {
                    ToastUtils.showToast(this, "参数错误");
                }
            } else {
                ToastUtils.showToast(this, "请答题后再提交");
            }

        } else if (viewId == R.id.back) {
            finish();

        } else if (viewId == R.id.last_topic) {
            if (topicList != null && topicList.size() > 0) {
                // On the first topic the index stays unchanged, but showCurrentTopic still runs
                // and redraws the same topic.
                if (currentIndex != 1) {
                    currentIndex--;
                    updateNavigationButtons(topicList.size());
                }
                showCurrentTopic();
            }
        } else if (viewId == R.id.next_topic) {
            if (topicList != null && topicList.size() > 0) {
                int size = topicList.size();
                // Example: with 5 topics, going from 4 to 5 makes updateNavigationButtons disable
                // next and show submit, because submit is only offered on the last topic.
                if (currentIndex != size) {
                    currentIndex++;
                    updateNavigationButtons(size);
                }
                showCurrentTopic();
            }
        } else if (viewId == R.id.delete_text_answer) {
            // Removes only the text answer: the view is hidden and emptied, the stored text is
            // cleared through saveTextAnswer(""), and any audio answer stays.
            textAnswerLayout.setVisibility(View.GONE);
            textAnswerView.setText("");
            saveTextAnswer("");
            answerLayout.removeView(textAnswerLayout);

        } else if (viewId == R.id.send) {
            String answerText = inputText.getText().toString();
            if (!TextUtils.isEmpty(answerText)) {
                // Only one text answer per topic; a second one is refused until the first is
                // deleted. Before the topics load the same toast is shown, as in onPreToStart.
                if (topicList != null && TextUtils.isEmpty(topicList.get(currentIndex - 1).getText())) {
                    textAnswerView.setText(answerText);
                    saveTextAnswer(answerText);
                    textAnswerLayout.setVisibility(View.VISIBLE);
                    // Added after any audio player already in answerLayout, so it appears below a
                    // recording given first.
                    answerLayout.addView(textAnswerLayout);
                    // Clearing the field fires InputTextWatcher, which disables the send button
                    // again.
                    inputText.setText("");
                } else {
                    //文本答案已存在时，要求先删除文本答案再输入文本
                    ToastUtils.showToast(this, "请先删除原答案，再输入新答案");
                }
            } else {
                ToastUtils.showToast(this, "答案不能为空");
            }
        } else if (viewId == R.id.switch_view) {
            toggleInputMode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so onlineClassId is set before any lifecycle code
        // can read it.
        RouterManager.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_study_activity_wrong_topic);
        initViews();
        // Runs after initViews because the load callbacks write to netErrorView, emptyDataView and
        // coursewareContainer.
        loadWrongTopics();
    }

    @Override
    public void onDestroy() {
        // The player and recorder are created for the activity, so they are shut down here before
        // the base class finishes destroying it.
        if (audioPlayView != null) {
            audioPlayView.release();
        }
        if (audioRecordView != null) {
            audioRecordView.clearRecordFile();
            audioRecordView.release();
        }

        super.onDestroy();
    }

    @Override
    public void onLoadError() {
        removeLoadingView();
    }

    @Override
    public void onLoadFinish() {
        removeLoadingView();
    }

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public boolean onPreToStart() {
        // Recording is allowed only after the topics have loaded and only while the current topic
        // has no voice URL. Otherwise the same toast as the text path is shown and recording is
        // refused.
        boolean bool = topicList != null && TextUtils.isEmpty(topicList.get(currentIndex - 1).voiceUrl);   //录音前的检查
        if (!bool) {
            ToastUtils.showToast(this, "请先删除原答案，再输入新答案");
        }
        return bool;
    }

    @Override
    public void onRecordError(int errorId) {
        // Error, result and cancel all return the record button to its unselected idle label; only
        // onRecordStart sets the pressed state.
        inputAudioButton.setSelected(false);
        inputAudioButton.setText("按住 说话");
    }

    @Override
    public void onRecordResult(String path, String url) {
        inputAudioButton.setSelected(false);
        inputAudioButton.setText("按住 说话");
        // The callback supplies (path, url), while saveVoiceAnswer takes (audioUrl, audioPath), so
        // the arguments are passed in swapped order on purpose.
        saveVoiceAnswer(url, path);
    }

    @Override
    public void onRecordStart() {
        inputAudioButton.setSelected(true);
        inputAudioButton.setText("松开 结束");
    }

    @Override
    public void onRecrodCancel() {
        inputAudioButton.setSelected(false);
        inputAudioButton.setText("按住 说话");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils2.setStatusBarLightMode(this, true);
    }

    @Override
    public void onStop() {
        if (audioPlayView != null) {
            // Stops playback as soon as the screen is no longer visible, rather than waiting for
            // destroy.
            audioPlayView.stopPlay();
        }
        super.onStop();
    }


    public void loadWrongTopics() {
        // Read again on every load, including retries, and kept for the submit request.
        studentId = AccountManager2.getInstance(getApplicationContext()).getStudentId();
        IxraNexApi.loadIxraNex(onlineClassId, studentId, new ParentResultProcessor<IxraNexBean>() {
            @Override
            public boolean onException(int code, Throwable throwable) {
                // Both failure paths show the network error view, whose retry and diagnose buttons
                // are wired in initViews.
                netErrorView.setVisibility(View.VISIBLE);
                emptyDataView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public void onSuccess(IxraNexBean topicBean) {
                // A null bean, a null list or an empty list all show the empty view; its refresh
                // button reloads as well.
                if (topicBean == null || topicBean.getList() == null || topicBean.getList().size() == 0) {
                    netErrorView.setVisibility(View.GONE);
                    emptyDataView.setVisibility(View.VISIBLE);
                    return;
                }
                netErrorView.setVisibility(View.GONE);
                emptyDataView.setVisibility(View.GONE);
                // The fetched list itself becomes the answer store, so answers live on these
                // objects until the screen closes.
                topicList = topicBean.getList();
                onTopicsLoaded(topicList);
            }

            @Override
            public boolean onBusinessError(int code, ParentBusinessException error) {
                netErrorView.setVisibility(View.VISIBLE);
                emptyDataView.setVisibility(View.GONE);
                return false;
            }
        });
    }

    public void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        submitButton = findViewById(R.id.submit_answer);
        submitButton.setOnClickListener(this);
        pagePosition = findViewById(R.id.page_positon);
        lastTopicButton = findViewById(R.id.last_topic);
        lastTopicButton.setOnClickListener(this);
        nextTopicButton = findViewById(R.id.next_topic);
        nextTopicButton.setOnClickListener(this);
        scrollView = findViewById(R.id.scroll_layout);
        scrollChild = findViewById(R.id.scroll_child);
        inputText = findViewById(R.id.input_text);
        inputText.addTextChangedListener(new InputTextWatcher());
        sendButton = findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        // Must run before any topic is shown, because showCurrentTopic and the send branch use
        // textAnswerLayout and textAnswerView.
        inflateTextAnswerView();

        netErrorView = findViewById(R.id.net_error_root);
        netErrorView.setOnCheckNetClickListener(networkDiagnoseListener);
        netErrorView.setOnRefreshClickListener(retryListener);

        emptyDataView = findViewById(R.id.data_empty_root);
        emptyDataView.setOnRefreshClickListener(retryListener);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction tranction = fm.beginTransaction();
        coursewareContainer = new CoursewareContainer();
        // commit() is asynchronous, so the fragment attaches later. The listener is set directly
        // on the instance, so it does not wait for that.
        tranction.add(R.id.h5_topic_view, coursewareContainer).commit();
        coursewareContainer.setLoadStateChangeListener(this);

        switchViewButton = findViewById(R.id.switch_view);
        switchViewButton.setOnClickListener(this);
        inputAudioButton = findViewById(R.id.input_audio);
        textInputLayout = findViewById(R.id.textInputLayout);

        audioRecordView = findViewById(R.id.audioRecordView);
        // The recorder drives the "input_audio" button and reports start, result, cancel and error
        // to this activity.
        audioRecordView.setRecordButton(inputAudioButton);
        audioRecordView.setAudioRecordListener(this);
        answerLayout = findViewById(R.id.layout_answer);

        rootView = findViewById(R.id.rootView);
    }

    /**
     * Rebuilds the answer area from the stored state of the topic at currentIndex. Example: a
     * topic with text and a voicePath and isTxt "audio" shows the player first and the text below
     * it. An isTxt value other than "text" or "audio" adds no answer views. The method then
     * updates the indicator, loads the page URL and clears the input.
     */
    public void showCurrentTopic() {
        if (answerLayout != null) {
            answerLayout.removeAllViews();
        }

        IxraNexBean.TopicContent content = topicList.get(currentIndex - 1);
        String type = content.getIsTxt();
        if ("text".equals(type)) {
            String text = content.getText();
            if (TextUtils.isEmpty(text)) {
                textAnswerLayout.setVisibility(View.GONE);
                textAnswerView.setText("");
            } else {
                textAnswerLayout.setVisibility(View.VISIBLE);
                textAnswerView.setText(text);
                answerLayout.addView(textAnswerLayout);
            }
            if (!TextUtils.isEmpty(content.voicePath)) {
                showAudioAnswer(content.voicePath);
            }
        } else if ("audio".equals(type)) {
            if (!TextUtils.isEmpty(content.voicePath)) {
                showAudioAnswer(content.voicePath);
            }

            String text = content.getText();
            if (TextUtils.isEmpty(text)) {
                textAnswerLayout.setVisibility(View.GONE);
                textAnswerView.setText("");
            } else {
                textAnswerLayout.setVisibility(View.VISIBLE);
                textAnswerView.setText(text);
                answerLayout.addView(textAnswerLayout);
            }
        }

        updatePageIndicator(currentIndex, topicList.size());
        coursewareContainer.setUrl(topicList.get(currentIndex - 1).getPageUrl());
        inputText.setText("");
    }

    public void buildSubmitList() {
        // A new list is built on every call. Only topics with text or a voice URL are included, so
        // with 3 topics where only the second is answered the request carries one entry. Null
        // names, texts and URLs are sent as "".
        submitTopicList = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            //答案不为空
            if (!TextUtils.isEmpty(topicList.get(i).getText()) || !TextUtils.isEmpty(topicList.get(i).getVoiceUrl())) {
                IxraNexSubmitBean.TopicContent content = new IxraNexSubmitBean.TopicContent();
                content.setCategoryId(topicList.get(i).getCategoryId());
                content.setName(topicList.get(i).getName() == null ? "" : topicList.get(i).getName());
                content.setPageNumber(topicList.get(i).getPageNumber());
                content.setText(topicList.get(i).getText() == null ? "" : topicList.get(i).getText());
                content.setVoiceUrl(topicList.get(i).getVoiceUrl() == null ? "" : topicList.get(i).getVoiceUrl());
                submitTopicList.add(content);
            }
        }
        submitBean.setDetailList(submitTopicList);
        submitBean.setOnlineClassId(onlineClassId);
        submitBean.setStudentId(studentId);
    }

    public void updatePageIndicator(int currentPage, int totalSize) {
        // Example: (2, 5) becomes "<font color=\"#F85415\">2</font>/5", which shows the current
        // page in orange over the plain total.
        final String pageHtml = new StringBuilder()
                .append("<font color=\"#F85415\">")
                .append(currentPage)
                .append("</font>")
                .append("/")
                .append(totalSize)
                .toString();
        pagePosition.setText(Html.fromHtml(pageHtml));
    }

    public void updateNavigationButtons(int size) {
        // Worked cases: one topic hides previous, disables next and shows submit. The first of
        // many hides previous and submit. The last shows previous and submit and disables next. A
        // middle topic shows both arrows and hides submit.
        if (size == 1) {
            lastTopicButton.setVisibility(View.GONE);
            nextTopicButton.setTextColor(Color.parseColor("#D0D0D0"));
            nextTopicButton.setEnabled(false);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            if (currentIndex == 1) {
                nextTopicButton.setTextColor(Color.parseColor("#F85415"));
                nextTopicButton.setEnabled(true);
                lastTopicButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
            } else if (currentIndex == size) {
                lastTopicButton.setVisibility(View.VISIBLE);
                nextTopicButton.setTextColor(Color.parseColor("#D0D0D0"));
                nextTopicButton.setEnabled(false);
                submitButton.setVisibility(View.VISIBLE);
            } else {
                lastTopicButton.setVisibility(View.VISIBLE);
                nextTopicButton.setTextColor(Color.parseColor("#F85415"));
                nextTopicButton.setEnabled(true);
                submitButton.setVisibility(View.GONE);
            }
        }
    }

    public final void showLoading() {
        if (loadingView == null) {
            // Inflated against rootView for its layout params but attached manually. The null
            // check keeps it to one overlay.
            loadingView = LayoutInflater.from(this).inflate(com.cyvonex.app.uicomponents.R.layout.lib_ui_components_layout_loading, rootView, false);
            loadingView.setVisibility(View.VISIBLE);
            rootView.addView(loadingView);
        }
    }

    /**
     * The dialog's only button both dismisses it and closes the screen.
     */
    public void showSubmitResultDialog() {
        AlertDialog alertDialog;
        View view = LayoutInflater.from(this).inflate(R.layout.m_study_view_submit_result_dialog, null, false);
        alertDialog = new AlertDialog.Builder(this).setView(view).create();
        TextView tv = view.findViewById(R.id.exit_dialog);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        alertDialog.show();
    }

    /**
     * Shared by the network error view and the empty view; it reloads the topic list from scratch.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            loadWrongTopics();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener networkDiagnoseListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Opens the system detection route from the error view.
            RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(v.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public void onTopicsLoaded(ArrayList<IxraNexBean.TopicContent> topicList) {
        // Called only from onSuccess, where the parameter and this.topicList are the same list.
        // The page URL comes from currentIndex, while the indicator is fixed at page 1.
        if (topicList.size() > 0) {
            updatePageIndicator(1, topicList.size());
            updateNavigationButtons(topicList.size());
            coursewareContainer.setUrl(this.topicList.get(currentIndex - 1).getPageUrl());
        }
    }

    public class InputTextWatcher implements TextWatcher {

        public int lastLineCount = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            inputText.getLineCount();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is enabled and orange only while the field holds text; otherwise it
            // is gray and disabled.
            if (s.length() > 0) {
                sendButton.setTextColor(Color.parseColor("#F85415"));
                sendButton.setEnabled(true);
            } else {
                sendButton.setTextColor(getResources().getColor(R.color.lib_framework_gray_979DA6));
                sendButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            int line = inputText.getLineCount();
            if (line != lastLineCount) {
                lastLineCount = line;
            }

            // Posted on every edit so the scroll is recalculated on a later pass of the main loop
            // instead of inside the text callback.
            handler.post(scrollToBottomTask);
        }
    }

    /**
     * Any failure (exception, business error, or a false or null result) shows the retry toast.
     * The two error paths also clear the detail list, which the next submit rebuilds anyway.
     */
    public class SubmitCallback extends ParentResultProcessor<Boolean> {
        @Override
        public boolean onException(int code, Throwable throwable) {
            submitBean.setDetailList(null);
            ToastUtils.showToast(IxraNexActivity.this, "提交失败,请重新提交");
            return false;
        }

        @Override
        public void onSuccess(Boolean success) {
            if (success == null || !success) {
                ToastUtils.showToast(IxraNexActivity.this, "提交失败,请重新提交");
            } else {
                // Only a result of true counts as success and shows the result dialog.
                showSubmitResultDialog();
            }
        }

        @Override
        public boolean onBusinessError(int code, ParentBusinessException error) {
            submitBean.setDetailList(null);
            ToastUtils.showToast(IxraNexActivity.this, "提交失败,请重新提交");
            return false;
        }
    }
}
