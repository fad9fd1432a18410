/*
 * Runs a live open-class screen. It reads the student and class identifiers from the launching
 * Intent, builds a portrait and a landscape layout, and hands joining, sending and layout resets
 * to an OpenClassPresenterImpl, which calls back through the OpenClassView methods. A single
 * OpenClassPlayerView is moved between the landscape and portrait wrappers whenever it reports an
 * orientation change. A main-looper Handler hides the landscape control overlay five seconds after
 * it is shown. Chat visibility comes from two flags, messageFunctionEnabled set by the presenter
 * and messageSwitchOn toggled by the student, which handleMessageEvent and updateMessageVisibility
 * turn into one of three list states.
 */
package com.cyvonex.app.openclasslive;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.b.q;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.g_2;
import com.cyvonex.analytics.tracker.EventTracker;
import com.cyvonex.app.openclasslive.contract.OpenClassContract;
import com.cyvonex.app.openclasslive.presenter.OpenClassPresenterImpl;
import com.cyvonex.app.openclasslive.views.ClassDetailInfoLayout;
import com.cyvonex.app.openclasslive.views.OpenClassPlayerView;
import com.cyvonex.app.openclasslive.views.TeacherIconTransform;
import com.cyvonex.app.utils.dialog.DialogUtils;
import com.cyvonex.app.video.view.SmallView;
import com.cyvonex.classsdk.view.BigView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view; the same presenter object is also used through
 * PresenterLifecycle, so the implementation must provide both interfaces.
 */
public class OpenClassActivity extends q implements OpenClassContract.OpenClassView {

    private String studentId;    // 学生id
    private String studentName;    // 学生名
    private String onlineClassId; // 小班课id
    private String duoBeiRoomId;  // 多贝房间id
    private String token; // token
    private String teacherName; // 老师姓名
    private String teacherAvatar; // 老师头像
    private String className; //  课程名称

    private View portraitLayout; // 竖屏布局
    private RelativeLayout portraitPlayWrapper; // 竖屏播放器框
    private ListView messageListView; // 消息列表
    private MessageAdapter messageAdapter; // 消息适配器
    private TextView sendButton; // 发送按钮
    private EditText messageEditText; // 编辑框
    private ClassDetailInfoLayout classInfoLayout; // 教室班级信息层
    private RelativeLayout titleBar; // 班级名

    private TextView classNameText; // 班级名称
    private ImageView messageSwitchIcon; // 开闭消息按钮
    private View messageEditLayout; // 输入框布局
    private View backButton; // 返回按钮

    private View messageScreenCover;
    private View noMessageView; // 消息空
    private View closeMessageView; // 关闭消息
    private View landscapeLayout; // 横屏布局
    private RelativeLayout landscapePlayWrapper; // 横屏播放器显示框
    private View landscapeFloatLayout; // 横屏操作层
    private View landscapeBack; // 横屏返回
    private TextView landscapeClassName; // 横屏课程名

    private View loadingView; // loading View
    private Handler handler;
    private OpenClassPlayerView playerView; // 多贝view

    private OpenClassContract.OpenClassPresenter presenter; // 逻辑controller
    private OpenClassContract.PresenterLifecycle presenterLifecycle;
    /**
     * Set only through setMessageEnabled; while false, taps on the switch icon show a toast
     * instead of toggling messageSwitchOn.
     */
    private boolean messageFunctionEnabled = true; //消息功能开关,默认开启.
    /**
     * Starts false, which is why setupPortraitLayout puts the list into CloseMessage at startup.
     */
    private boolean messageSwitchOn = false; //消息开关,学生点击键盘icon时改变状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are built before the presenter is attached so its callbacks always find
        // initialized fields; the handler is created last, but it is only used from click and
        // orientation callbacks that run after onCreate returns.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Forces landscape to match initViews, which shows the landscape layout and puts the
        // player in the landscape wrapper first.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(Res.layout.activity_open_class_layout);
        Intent intent = getIntent();
        // Any missing extra comes back null; trackOpenClassTrigger skips null or empty ids, while
        // the rest are passed on unchecked.
        studentId = intent.getStringExtra("student_id");
        studentName = intent.getStringExtra("student_name");
        onlineClassId = intent.getStringExtra("online_class_id");
        duoBeiRoomId = intent.getStringExtra("duo_bei_room_id");
        token = intent.getStringExtra("token");
        teacherName = intent.getStringExtra("teacher_name");
        teacherAvatar = intent.getStringExtra("teacher_avatar");
        className = intent.getStringExtra("class_name");
        initViews();

        presenter = new OpenClassPresenterImpl();
        // The cast throws ClassCastException if the presenter implementation does not also
        // implement PresenterLifecycle.
        presenterLifecycle = (OpenClassContract.PresenterLifecycle) presenter;
        presenter.attachView(this, this); //设置监听
        presenter.joinClass(token, studentId, studentName, onlineClassId); // 加入课堂

        // Only what 110 is handled, and it hides the landscape overlay; the same code is scheduled
        // and cancelled in setupLandscapeLayout and the orientation listener.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 110) { // 隐藏操作面板
                    landscapeFloatLayout.setVisibility(View.GONE);
                }
            }
        };

        trackOpenClassTrigger();
    }

    /**
     * Builds the trigger payload from the ids that are non-empty, e.g. onlineClassId "A" and an
     * empty duoBeiRoomId give {"onlineClassId":"A"}. A JSONException is swallowed, so the event is
     * still tracked with whatever was put before the failure.
     */
    private void trackOpenClassTrigger() {
        JSONObject content = new JSONObject();
        try {
            if (!TextUtils.isEmpty(onlineClassId)) {
                content.put("onlineClassId", onlineClassId);
            }
            if (!TextUtils.isEmpty(duoBeiRoomId)) {
                content.put("dbRoomId", duoBeiRoomId);
            }
        } catch (JSONException e) {}

        EventTracker.GroupChangeEvent openClassTriggerEvent = new EventTracker.GroupChangeEvent("parent_app_openclass_trigger_openclass");
        openClassTriggerEvent.addParam("trigger_content", content.toString());
        EventTracker.track(this, openClassTriggerEvent);
    }

    /**
     * Both setup methods must run before the wrappers are looked up, because setupLandscapeLayout
     * assigns landscapeFloatLayout and setupPortraitLayout fills the chat views that later
     * callbacks touch.
     */
    public void initViews() {
        loadingView = findViewById(Res.id.openclass_loading_layout);
        portraitLayout = findViewById(Res.id.layout_portrait);
        landscapeLayout = findViewById(Res.id.layout_landscape);
        setupPortraitLayout(portraitLayout);
        setupLandscapeLayout(landscapeLayout);
        portraitPlayWrapper = (RelativeLayout) portraitLayout.findViewById(Res.id.openclass_fl_play_view_wrapper);
        landscapePlayWrapper = (RelativeLayout) landscapeLayout.findViewById(Res.id.openclass_fl_play_view_wrapper);
        portraitLayout.setVisibility(View.GONE);
        landscapeLayout.setVisibility(View.VISIBLE);
        //各个player初始化
        playerView = new OpenClassPlayerView(this, null);
        // The player starts in the landscape wrapper to match the forced landscape orientation;
        // the orientation listener moves it later.
        landscapePlayWrapper.addView(playerView);
        setPlayerListeners();
    }

    private void setupLandscapeLayout(View landscape) {
        // A tap on the landscape layout toggles the overlay. Clearing any pending hide before
        // scheduling a new one keeps only one timer alive: show at 0s, hide by tap at 2s, show at
        // 3s, and the overlay then hides at 8s, not at 5s from the first timer.
        landscape.setOnClickListener(new View.OnClickListener() { //横屏呼出和隐藏操作层
            @Override
            public void onClick(View v) {
                if (landscapeFloatLayout.getVisibility() == View.GONE){
                    landscapeFloatLayout.setVisibility(View.VISIBLE);
                    //5s后自动隐藏
                    handler.removeMessages(110);
                    Message msg = Message.obtain();
                    msg.what = 110;
                    handler.sendEmptyMessageDelayed(110, 5 * 1000);
                } else{
                    landscapeFloatLayout.setVisibility(View.GONE);
                }
            }
        });
        // The click listener above reads this field only when clicked, so assigning it after the
        // listener is registered is fine.
        landscapeFloatLayout = landscape.findViewById(Res.id.openclass_landscape_float_layout); //操作层
        landscapeBack = landscape.findViewById(Res.id.openclass_landscape_back); // 返回
        landscapeBack.setOnClickListener(backClickListener);
        landscapeClassName = (TextView) landscape.findViewById(Res.id.openclass_landscape_tv_className); // 班级名称
        landscapeClassName.setText(className);
    }

    /**
     * classInfoLayout is assigned before setTeacherName and loadTeacherIcon, which do nothing
     * while it is null.
     */
    private void setupPortraitLayout(View portrait) {
        titleBar = (RelativeLayout) portrait.findViewById(Res.id.rl_title_bar); //班级名层
        classNameText = (TextView) portrait.findViewById(Res.id.tv_class_name);
        classNameText.setText(className);
        backButton = portrait.findViewById(Res.id.iv_back);
        backButton.setOnClickListener(backClickListener);

        classInfoLayout = (ClassDetailInfoLayout) portrait.findViewById(Res.id.layout_class_info); // 教室头像名称层
        setTeacherName(teacherName);
        loadTeacherIcon(teacherAvatar);

        messageListView = (ListView) portrait.findViewById(Res.id.message_list_view); // 消息列表
        messageAdapter = new MessageAdapter(this);
        messageListView.setAdapter(messageAdapter);

        messageScreenCover = portrait.findViewById(Res.id.sv_message_screen_cover);
        closeMessageView = portrait.findViewById(Res.id.openclass_rl_close_message); // 'close_message_hint'语
        noMessageView = portrait.findViewById(Res.id.openclass_rl_no_message); //'no_message'语
        // Matches the initial messageSwitchOn of false, so the chat area opens showing the
        // closed-message hint.
        setMessageListState(MessageListState.CloseMessage);

        messageEditLayout = portrait.findViewById(Res.id.message_edit_layout); //消息发送层
        messageEditText = (EditText) portrait.findViewById(Res.id.et_message);
        // The watcher is what later attaches sendClickListener to sendButton; until text is typed,
        // this class sets no click listener on the button.
        messageEditText.addTextChangedListener(messageTextWatcher);
        sendButton = (TextView) portrait.findViewById(Res.id.bt_send);
        messageSwitchIcon = (ImageView) portrait.findViewById(Res.id.iv_text_switch);
        messageSwitchIcon.setOnClickListener(new View.OnClickListener() { //点击icon,开闭消息
            @Override
            public void onClick(View v) {
                handleMessageEvent(MessageEvent.ClickEvent);
            }
        });
    }

    /**
     * Any change of play window asks the presenter to reset the layout, just as an orientation
     * change does.
     */
    public void setPlayerListeners() {
        playerView.setOrientationChangeListener(orientationChangeListener);
        playerView.setmPlayWindowChangeListener(new OpenClassPlayerView.PlayWindowChangeListener() {
            @Override
            public void onPlayWindowChanged() {
                presenter.resetLayout();
            }
        });
    }

    /**
     * 隐藏显示框键盘
     */
    private void hideKeyboard(EditText editText) {
        // Uses the edit text's window token, so it works whichever layout currently holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 活动恢复其所有数据结构；
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover lifecycle calls that could arrive before onCreate assigned the
        // presenter.
        if (presenterLifecycle != null) presenterLifecycle.onResume();
    }

    /**
     * 活动无法获得焦点
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (presenterLifecycle != null) presenterLifecycle.onPause();
    }

    /**
     * 活动将被销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches with the same two arguments used by attachView in onCreate.
        if (presenter != null) presenter.detachView(this, this); //移除监听
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void showDialog(String title, String message, String positiveText, final OpenClassContract.MessageDialogCallback callback) {
        DialogUtils.showConfirmDialog(this, title, message, positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onPositiveClick();
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callback != null) callback.onDismiss();
                    }
                });
    }

    @Override
    public void showDialogWithAction(String title, String message,
                                     String positiveText, String negativeText,
                                     final OpenClassContract.MessageDialogCallback callback) {
        // Same as showDialog, with a second button that routes to onNegativeClick.
        DialogUtils.showChoiceDialog(this, title, message, positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onPositiveClick();
                    }
                }, negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onNegativeClick();
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callback != null) callback.onDismiss();
                    }
                });
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setOnlineNumber(int onlineNumber) {
        // Calls the presenter makes before the portrait views exist are dropped by the null check.
        if (classInfoLayout != null) classInfoLayout.setOnlineNumber(onlineNumber);
    }

    public void setTeacherName(String teacherName) {
        if (classInfoLayout != null) classInfoLayout.setTeacherName(teacherName);
    }

    public void loadTeacherIcon(String teacherIconUrl) {
        // Loads teacherIconUrl into the teacher icon view of classInfoLayout through the Glide
        // builder chain, applying TeacherIconTransform and Res.drawable.openclass_teacher_icon;
        // nothing loads while classInfoLayout is null.
        if (classInfoLayout != null)
            g_2.a(this)
                    .a(teacherIconUrl)
                    .a(new com.bumptech.glide.load.resource.bitmap.d_2[]{new TeacherIconTransform(this)})
                    .a(Res.drawable.openclass_teacher_icon)
                    .c()
                    .a(classInfoLayout.getTeacherIconView());
    }

    @Override
    public void showMessages(List<ChatMessage> messages) {
        messageAdapter.updateMessages(messages);
        // Posted so the selection runs after the ListView has taken the new adapter contents,
        // which scrolls to the last message.
        messageListView.post(new Runnable() {
            @Override
            public void run() {
                //刷新到底
                messageListView.setSelection(messageAdapter.getCount() - 1);
            }
        });
        //消息到达时若列表可见,同时有消息数据,则显示列表.
        if (messageSwitchOn && messageFunctionEnabled && messageAdapter.getCount() > 0) {
            setMessageListState(MessageListState.Normal);
        }
    }

    @Override
    public void setSmallView(SmallView smallView) {
        playerView.setSmallView(smallView);
    }

    @Override
    public void setBigView(BigView bigView) {
        playerView.setBigView(bigView);
    }

    @Override
    public void setMessageEnabled(boolean enabled) {
        // Stores the flag first, because handleMessageEvent reads it to decide between enabling
        // and disabling the input.
        messageFunctionEnabled = enabled;
        handleMessageEvent(MessageEvent.EnableEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen, the same as the back buttons in both layouts.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTeacherOnline(boolean isOnline) {
        if (classInfoLayout != null) classInfoLayout.setTeacherOnline(isOnline);
    }

    /**
     * 消息事件处理:1.消息功能开关变化 2.点击键盘icon开闭消息,功能关闭时给出提示
     */
    private void handleMessageEvent(MessageEvent event) {
        if (event == MessageEvent.EnableEvent) {
            if (messageFunctionEnabled) { //消息功能开启,恢复输入框
                messageEditText.setEnabled(true);
                // Removing before adding keeps the watcher registered only once, so repeated
                // enable events do not make each keystroke fire it several times.
                messageEditText.removeTextChangedListener(messageTextWatcher);
                messageEditText.addTextChangedListener(messageTextWatcher);
                // The watcher is already back in place, so clearing the text greys the send button
                // and makes it unclickable.
                messageEditText.setText("");
                messageEditText.setTextColor(Color.parseColor("#494949"));
                // Restores whatever the student had chosen before the feature was disabled,
                // because messageSwitchOn is left unchanged while disabled.
                updateMessageVisibility(messageSwitchOn);
            } else {
                messageSwitchIcon.setImageResource(Res.drawable.openclass_icon_message_close);
                setMessageListState(MessageListState.CloseMessage);
                // Clearing while the watcher is still attached greys the send button and makes it
                // unclickable; the watcher is removed next so that writing the hint text below
                // does not make it clickable again.
                messageEditText.setText("");
                messageEditText.removeTextChangedListener(messageTextWatcher);
                messageEditText.setTextColor(Color.parseColor("#CDCDCD"));
                messageEditText.setText(Res.string.openclass_str_close_message_hint);
                messageEditText.setEnabled(false);
            }
        } else if (event == MessageEvent.ClickEvent) {
            // While disabled, a tap only shows a toast and leaves messageSwitchOn as it was.
            if (!messageFunctionEnabled) {
                Toast.makeText(this, Res.string.openclass_str_close_message_toast, Toast.LENGTH_SHORT).show();
            } else {
                messageSwitchOn = !messageSwitchOn;
                updateMessageVisibility(messageSwitchOn);
            }
        }
    }

    /**
     * 按消息开关更新列表状态和图标
     */
    private void updateMessageVisibility(boolean switchOn) {
        if (switchOn) {
            if (messageAdapter.getCount() <= 0) {
                setMessageListState(MessageListState.NoMessage);
            } else {
                setMessageListState(MessageListState.Normal);
            }
            messageSwitchIcon.setImageResource(Res.drawable.openclass_icon_message_open);
        } else {
            messageSwitchIcon.setImageResource(Res.drawable.openclass_icon_message_close);
            setMessageListState(MessageListState.CloseMessage);
        }
    }

    /**
     * 切换消息列表的显示状态
     */
    private void setMessageListState(MessageListState state) {
        // INVISIBLE keeps the list's layout space while the cover is shown. Normal only hides the
        // cover and leaves the two hint views as they were.
        switch (state) {
            case Normal: // 显示消息列表
                messageScreenCover.setVisibility(View.GONE);
                messageListView.setVisibility(View.VISIBLE);
                break;
            case NoMessage: // 没收到消息提示
                messageListView.setVisibility(View.INVISIBLE);
                messageScreenCover.setVisibility(View.VISIBLE);
                noMessageView.setVisibility(View.VISIBLE);
                closeMessageView.setVisibility(View.GONE);
                break;
            case CloseMessage: // 禁用消息提示
                messageListView.setVisibility(View.INVISIBLE);
                messageScreenCover.setVisibility(View.VISIBLE);
                noMessageView.setVisibility(View.GONE);
                closeMessageView.setVisibility(View.VISIBLE);
                break;
            default:
                messageScreenCover.setVisibility(View.GONE);
                messageListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 横屏/竖屏切换的监听
     */
    OpenClassPlayerView.PlayerOrientationListener orientationChangeListener = new OpenClassPlayerView.PlayerOrientationListener() {
        @Override
        public void onOrientationChange(OpenClassPlayerView.PlayerOrientation orientation) {
            // Cancels any pending overlay auto-hide so it cannot fire after the layout has
            // switched.
            handler.removeMessages(110); //横竖屏切换不再自动隐藏
            if (orientation == OpenClassPlayerView.PlayerOrientation.LANDSCAPE) { // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
                portraitLayout.setVisibility(View.GONE);
                landscapeLayout.setVisibility(View.VISIBLE);
                // The player must leave its old parent before addView, because adding a View that
                // still has a parent throws IllegalStateException.
                portraitPlayWrapper.removeAllViews(); // RemoveContent
                landscapePlayWrapper.addView(playerView); //全屏窗口中添加
                ViewGroup.LayoutParams lp2 = landscapePlayWrapper.getLayoutParams(); //全屏窗口
                // The landscape wrapper is sized to the full display, e.g. 1920 by 1080.
                lp2.height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight(); //屏幕height
                lp2.width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(); //屏幕width
                landscapePlayWrapper.setLayoutParams(lp2); //设置大小
                landscapePlayWrapper.requestLayout(); //重新布局

                playerView.switchOrientation(orientation); // 通知播放器方向变化
                // The chat input lives only in the portrait layout, so its keyboard is closed when
                // leaving it.
                hideKeyboard(messageEditText); //隐藏输入键盘
            } else { // 竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //退出全屏
                portraitLayout.setVisibility(View.VISIBLE);
                landscapeLayout.setVisibility(View.GONE);
                landscapePlayWrapper.removeAllViews(); // RemoveContent
                portraitPlayWrapper.addView(playerView); //竖屏窗口中添加播放器

                ViewGroup.LayoutParams lp = portraitPlayWrapper.getLayoutParams(); //竖屏窗口
                lp.width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(); //屏幕width
                // Gives a 4:3 player box: a display width of 1080 gives a height of 810.
                lp.height = (int) (lp.width * 0.75); //竖屏动态高度设置
                portraitPlayWrapper.setLayoutParams(lp); //设置大小

                playerView.switchOrientation(orientation);
            }
            presenter.resetLayout(); //重置布局
        }
    };

    /**
     * 发送内容
     */
    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(messageEditText.getText().toString())) {
                Toast.makeText(OpenClassActivity.this, "发送内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                presenter.sendMessage(messageEditText.getText().toString());
                messageEditText.setText("");
                messageEditText.clearFocus();
                hideKeyboard(messageEditText); //隐藏输入键盘
                sendButton.setTextColor(Color.parseColor("#a4a4a4")); //加载灰色发送按钮
            }
        }
    };

    /**
     * 返回,关闭页面
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * 输入框的状态
     */
    TextWatcher messageTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //如果输入文本的内容超过0个字符
            if (TextUtils.isEmpty(messageEditText.getText())) {
                sendButton.setTextColor(Color.parseColor("#a4a4a4")); //加载灰色发送按钮
                sendButton.setClickable(false);
            } else {
                sendButton.setTextColor(Color.parseColor("#ff7011"));
                sendButton.setClickable(true);
                // Sets the same listener again on each non-empty change, so sendButton keeps a
                // single click listener.
                sendButton.setOnClickListener(sendClickListener);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * 消息列表状态
     */
    enum MessageListState {
        Normal, NoMessage, CloseMessage
    }

    /**
     * 开闭消息事件
     */
    enum MessageEvent {
        ClickEvent, EnableEvent
    }
}
