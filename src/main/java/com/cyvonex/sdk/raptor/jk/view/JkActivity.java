/*
 * A full-screen classroom-monitoring screen, opened through the router with a student and an
 * online-class id. onCreate builds every overlay and then creates a LivePresenter and starts
 * entering the class. The public show/hide methods let callers outside the activity switch between
 * the enter-loading view, the network overlay, the line-switch overlay, the guide and an
 * auto-hiding top control bar. Enter-stage errors go to the enter-loading view while it is
 * visible, and to the network overlay or dialogs after it is hidden. Two flags shape the
 * lifecycle: isFirstCome stops a duplicate enter on the first resume, and isExit marks a
 * user-chosen exit so onStop can leave out its stop analytics.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.utils.broadcast.NetworkInfoReceiver;
import com.cyvonex.sdk.falcon.player.opengl.GLES20Support;
import com.cyvonex.sdk.falcon.ppt.PPTPlayer;
import com.cyvonex.app.playback.view.ExitToOpenclassView;
import com.cyvonex.sdk.raptor.BaseActivity;
import com.cyvonex.sdk.raptor.LivePresenter;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.sdk.raptor.account.UserInfoManager;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import com.cyvonex.sdk.raptor.base.BaseJKView;
import com.cyvonex.sdk.raptor.jk.JKView;
import com.cyvonex.sdk.raptor.jknew.JKNewView;
import com.cyvonex.sdk.raptor.utils.DensityUtil;
import com.cyvonex.sdk.raptor.utils.MToast;
import com.cyvonex.sdk.raptor.utils.SPHelper;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;
import com.cyvonex.sdk.raptor.utils.SystemUtils;
import com.cyvonex.sdk.raptor.utils.ui.DialogUtils;
import com.cyvonex.sdk.raptor.view.JKLoadingView;

import ui.DensityUtils;

import app.nav.RouterManager;

@Route(path = "/classroom/jk")
public class JkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to analytics, the student-name lookup and the presenter. It stays null if the intent
     * has no such extra.
     */
    @Autowired
    public String studentId;
    /**
     * Also the SPHelper key that records whether the user agreed to watch this class on mobile
     * data.
     */
    @Autowired
    public String onlineClassId;

    private RelativeLayout layout_fragment;

    private JKLoadingView jkLoadingView;

    private RelativeLayout mLayoutNet;
    private LinearLayout mLayoutSwitch, mNetErrorLayout, mNetNotConnectLayout, mMobileTipLayout;
    private RelativeLayout mLoadingLayout;
    private LinearLayout mLayoutControl;

    /**
     * Only the control bar's auto-hide runnable is posted here, so
     * removeCallbacksAndMessages(null) cancels exactly that pending hide.
     */
    private Handler handlerControl = new Handler();
    /**
     * The two slides move the control bar by its own height. Show runs from -100% to 0, hide from
     * 0 to -100%, and each lasts 500 ms.
     */
    private TranslateAnimation mShowAction, mHiddenAction;

    private LivePresenter livePresenter;

    private ImageView iv_net_back, iv_back;
    private TextView tv_help, tv_error_msg, tv_refresh_net, tv_cancel, tv_play_continue, tv_load_again, tv_need_mobile, tv_role, tv_course_title;

    /**
     * Stays true until the first onResume. This keeps that resume from calling enterClass a second
     * time, because onCreate has already called enter.
     */
    private boolean isFirstCome = true;
    /**
     * Set only by exit(). onStop checks it to send stop analytics only when the activity stops for
     * another reason.
     */
    private boolean isExit = false;
    private ExitToOpenclassView layout_ad;
    private RelativeLayout layout_guide;
    private Button bt_know;
    private TextView tv_top;
    private TextView tv_bottom;

    /**
     * Order matters here. setContentView must come before initViews, whose findViewById calls need
     * the inflated layout. The loading-view listeners created in initViews read the livePresenter
     * field when clicked, so they use the instance created afterwards.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPTPlayer.init(getApplication());

        String parentId = UserInfoManager.getParentId(getApplicationContext());
        String studentName = UserInfoManager.getStudentName(getApplicationContext(), studentId);
        SensorDataUtils.setCommonData(studentId, parentId, onlineClassId);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jk_act_jk);
        // A failed OpenGL ES 2.0 check only shows a toast, and start-up carries on.
        if (!GLES20Support.detectOpenGLES20(this)) {
            String msg = "设备不支持opengl";
            MToast.showToast(this, msg);
        }

        initViews();
        livePresenter = new LivePresenter(this);
        String token = UserInfoManager.getToken(getApplicationContext());
        // The presenter receives the token and ids first. enter() then starts the entry flow once
        // the class id has also been stored in UserInfoManager.
        livePresenter.getData(token, parentId, studentId, onlineClassId, studentName);
        UserInfoManager.setClassId(onlineClassId);
        livePresenter.enter();
        SensorDataUtils.setPageViewSensorData();
    }

    private void initViews() {
        layout_fragment = (RelativeLayout) findViewById(R.id.layout_fragment);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.live_loading_layout);
        // The init order is required. setControlVisible, called inside initControlView, reads
        // layout_guide and mLayoutNet, which initGuideView and initNetTip assign first.
        initSwitchView();
        initNetTip();
        initGuideView();
        initControlView();
        initAdView();
        initEnterLoadView();
    }

    /**
     * Wires the exit-to-open-class view's two choices.
     */
    private void initAdView() {
        layout_ad = findView(R.id.layout_ad);
        layout_ad.setOnAdViewClickListener(new ExitToOpenclassView.OnAdViewClickListener() {
            @Override
            public void adClick() {
                SensorDataUtils.setBackSensorData("toOpenClass");
                String join_class = "https://mobile.edu-portal.example/parents/bookclass/openclass/?_tbc=h&channelid=jianke\n";
                // Navigates to the open-class page and then calls finish() directly, not exit().
                // isExit therefore stays false, and onStop still sends its stop analytics.
                RouterManager.getInstance().buildPostcard(join_class).navigation(JkActivity.this);
                finish();
            }

            @Override
            public void exitClick() {
                SensorDataUtils.setBackSensorData("exit");
                exit();
            }
        });
    }

    /**
     * 初始化引导页
     */
    private void initGuideView() {
        // The guide stays in whatever state the layout gives it until showGuide shows it. bt_know
        // hides it again in onClick.
        layout_guide = findView(R.id.layout_guide);
        bt_know = findView(R.id.bt_know);
        tv_top = findView(R.id.tv_top);
        tv_bottom = findView(R.id.tv_bottom);
        bt_know = findView(R.id.bt_know);
        // The text is HTML so that part of the sentence shows in the orange color given by the
        // font tag.
        tv_top.setText(Html.fromHtml("监课支持<font color='#FF6600'>求助功能</font>啦"));
        bt_know.setOnClickListener(this);
    }

    private void initControlView() {
        mLayoutControl = (LinearLayout) findViewById(R.id.mLayoutControl);
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);

        mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);

        // The bar's top padding uses this height so its contents sit below the status bar, which
        // the branches below make transparent or translucent. With a 25dp status bar, for example,
        // the top padding is 25dp + 11dp = 36dp in pixels.
        int statusBarHeight = getStatusBarHeight(this);
        //一般的手机的状态栏透明化
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, content is laid out under the status bar and the bar's color
            // is made transparent. Below KitKat neither branch runs.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        mLayoutControl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mLayoutControl.setGravity(Gravity.CENTER_VERTICAL);
        mLayoutControl.setPadding(0, statusBarHeight + DensityUtil.dip2px(this, 11f), 0, DensityUtil.dip2px(this, 11f));
        // Toggles the bar from its initial layout visibility. If it starts hidden, it slides in
        // and hides itself after 3 seconds.
        setControlVisible();
        iv_back = (ImageView) mLayoutControl.findViewById(R.id.iv_back);
        tv_course_title = (TextView) mLayoutControl.findViewById(R.id.tv_course_title);
        tv_help = (TextView) mLayoutControl.findViewById(R.id.tv_help);
        iv_back.setOnClickListener(this);
        tv_help.setOnClickListener(this);
    }

    /**
     * 初始化有问题的button
     */
    private void initNetTip() {
        // The container for the three mutually exclusive panels below: error, not connected and
        // mobile-data tip. It starts hidden, and each show method sets exactly one panel visible.
        mLayoutNet = (RelativeLayout) findViewById(R.id.mLayoutNet);
        mLayoutNet.setVisibility(View.GONE);
        iv_net_back = (ImageView) findViewById(R.id.iv_net_back);
        iv_net_back.setOnClickListener(this);

        mNetErrorLayout = (LinearLayout) findViewById(R.id.mNetErrorLayout);
        tv_error_msg = (TextView) findViewById(R.id.tv_error_msg);
        tv_load_again = (TextView) findViewById(R.id.tv_load_again);
        tv_load_again.setOnClickListener(this);

        mNetNotConnectLayout = (LinearLayout) findViewById(R.id.mNetNotConnectLayout);
        tv_refresh_net = (TextView) findViewById(R.id.tv_refresh_net);
        tv_refresh_net.setOnClickListener(this);

        mMobileTipLayout = (LinearLayout) findViewById(R.id.mMobileTipLayout);
        tv_need_mobile = (TextView) findViewById(R.id.tv_need_mobile);
        tv_play_continue = (TextView) findViewById(R.id.tv_play_continue);
        tv_play_continue.setOnClickListener(this);
        // The resource id is spelled tv_cancle, as in the layout.
        tv_cancel = (TextView) findViewById(R.id.tv_cancle);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * 切换线路的button
     */
    private void initSwitchView() {
        // The line-switch overlay starts hidden. A tap on it toggles the control bar, and while it
        // is visible showLoading does nothing.
        mLayoutSwitch = (LinearLayout) findViewById(R.id.mLayoutSwitch);
        mLayoutSwitch.setOnClickListener(this);
        tv_role = (TextView) findViewById(R.id.tv_role);
        mLayoutSwitch.setVisibility(View.GONE);
    }


    /**
     * The enter-loading view is the only view made visible here. Only hideEnterLoading hides it,
     * and while it is visible isEnterShowing routes errors to it.
     */
    private void initEnterLoadView() {
        jkLoadingView = (JKLoadingView) findViewById(R.id.layout_enter_load);
        jkLoadingView.setVisibility(View.VISIBLE);
        jkLoadingView.setButtonOnClickListener(new JKLoadingView.ButtonOnClickListener() {
            @Override
            public void onRetryClick() {
                livePresenter.enterClass();
            }

            @Override
            public void onExitClick() {
                exit();
            }

            @Override
            public void onMobileContinue() {
                livePresenter.enterClass();
                // Stores the mobile-data consent for this class. The receiver's mobileConnected
                // then skips the tip for the rest of this class.
                SPHelper.putBoolean(onlineClassId, true);
            }
        });
    }

    /**
     * onStop releases the class, so each resume after the first enters it again. The null check
     * covers a resume before onCreate has created the presenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (livePresenter != null) {
            if (!isFirstCome) {
                livePresenter.enterClass();
            }
            isFirstCome = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases the class on every stop, and onDestroy releases it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isExit) {
            SensorDataUtils.setOnStopSensorData();
        }
        if (livePresenter != null) {
            livePresenter.releaseClass();
        }
    }

    /**
     * The flag must be set before finish(), so the onStop that follows sees a user-chosen exit.
     */
    private void exit() {
        isExit = true;
        finish();
    }

    /**
     * Back is swallowed while the enter-loading view is up. Otherwise it opens the exit
     * confirmation instead of closing the screen at once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isEnterShowing()) {
                return true;
            }
            showCourseExitDialog(JkActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches on the view id. Each click, matched or not, is reported to the auto-track helper
     * at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            dismissControlView();
            showCourseExitDialog(JkActivity.this);
        } else if (id == R.id.iv_net_back) {
            exit();
        } else if (id == R.id.tv_load_again) {
            livePresenter.enterClass();
            SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_CLICK, SensorDataUtils.ERROR, SensorDataUtils.CLICK_GOON);
        } else if (id == R.id.tv_play_continue) {
            livePresenter.enterClass();
            // Same consent record as the enter-loading view's onMobileContinue, so later
            // mobile-data changes for this class do not show the tip.
            SPHelper.putBoolean(onlineClassId, true);
            SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_CLICK, SensorDataUtils.MOBILE, SensorDataUtils.CLICK_GOON);
        } else if (id == R.id.tv_cancle) {
            exit();
            if (mNetErrorLayout.getVisibility() == View.VISIBLE) {
                SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_CLICK, SensorDataUtils.ERROR, SensorDataUtils.CLICK_GOON);
            } else {
                SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_CLICK, SensorDataUtils.MOBILE, SensorDataUtils.CLICK_GOON);
            }
        } else if (id == R.id.mLayoutSwitch) {
            setControlVisible();
        } else if (id == R.id.bt_know) {
            layout_guide.setVisibility(View.GONE);
            // Saves the current version code as a string. showGuide compares it with the stored
            // value to decide whether to show the guide again.
            SPHelper.putString("has_show_guide_key", String.valueOf(SystemUtils.getVersionCode(JkActivity.this)));
        } else if (id == R.id.tv_help) {
            SensorDataUtils.setClickSensorData(SensorDataUtils.CONNECT_HELP);
            dismissControlView();
            livePresenter.checkAndShowHelpView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, so the call is wrapped. The
     * null check covers the case where registerReceiver() was never called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (netChangeReceiver != null) {
                unregisterReceiver(netChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        livePresenter.releaseClass();
    }

    /**
     * Joins the lesson topic and the class name with every ">" removed. For example, topic "Math"
     * and class name "A>B>C" give "Math  ABC", with two spaces between them.
     */
    public void setCourseTitle(ClassInfoResp classInfo, ClassRoomResp richClass) {
        String classTitle = classInfo.getData().getLesson().getTopic();
        String subTitle = richClass.getData().getClassName();
        String[] currentSubTitle = subTitle.split(">");
        StringBuilder sb = new StringBuilder();
        for (String s : currentSubTitle) {
            sb.append(s);
        }
        tv_course_title.setText(String.format("%s  %s", classTitle, sb));
    }

    /**
     * While the enter-loading view is visible, msg is ignored and that view shows its generic
     * network error. Otherwise the error panel shows msg, the loading spinner is hidden and the
     * control bar is dismissed.
     */
    public void showNetError(final String msg) {
        if (isEnterShowing()) {
            showEnterError();
            return;
        }
        SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_SHOW, SensorDataUtils.ERROR, "");
        mLoadingLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.VISIBLE);
        mNetNotConnectLayout.setVisibility(View.GONE);
        mMobileTipLayout.setVisibility(View.GONE);
        mLayoutNet.setVisibility(View.VISIBLE);
        dismissControlView();
        tv_error_msg.setText(msg);
    }

    /**
     * Does nothing while a line switch is in progress. Otherwise it clears the network overlay so
     * the spinner is not covered.
     */
    public void showLoading() {
        if (mLayoutSwitch.getVisibility() == View.VISIBLE) {
            return;
        }
        showContent();
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    public void showAd() {
        SensorDataUtils.setBackSensorData("showAd");
        layout_ad.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
    }


    /**
     * Shows the not-connected panel alone and hides the loading spinner and the control bar.
     */
    private void showNetNotConnect() {
        mLoadingLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.GONE);
        mNetNotConnectLayout.setVisibility(View.VISIBLE);
        mMobileTipLayout.setVisibility(View.GONE);
        mLayoutNet.setVisibility(View.VISIBLE);
        dismissControlView();
    }

    /**
     * Shows the mobile-data panel alone and logs that the dialog was shown. The loading spinner is
     * left as it is.
     */
    public void showMobileTip() {
        SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_SHOW, SensorDataUtils.MOBILE, "");
        mNetErrorLayout.setVisibility(View.GONE);
        mNetNotConnectLayout.setVisibility(View.GONE);
        mMobileTipLayout.setVisibility(View.VISIBLE);
        mLayoutNet.setVisibility(View.VISIBLE);
        dismissControlView();
    }

    public void showContent() {
        mNetErrorLayout.setVisibility(View.GONE);
        mNetNotConnectLayout.setVisibility(View.GONE);
        mMobileTipLayout.setVisibility(View.GONE);
        mLayoutNet.setVisibility(View.GONE);
    }


    /**
     * Toggles the control bar. Any pending auto-hide is cancelled first, so an old timer cannot
     * hide a bar that was just shown again. The bar does not appear while the guide or the network
     * overlay is visible. Once shown, it hides itself after 3000 ms.
     */
    public void setControlVisible() {

        if (layout_guide.getVisibility() == View.VISIBLE) {
            return;
        }

        handlerControl.removeCallbacksAndMessages(null);
        if (mLayoutControl.getVisibility() == View.VISIBLE) {
            hideControlAndStatus();
        } else {
            if (mLayoutNet.getVisibility() == View.VISIBLE) {
                return;
            }
            showControlAndStatus();
            handlerControl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideControlAndStatus();
                }
            }, 3000);
        }
    }

    /**
     * Adding FULLSCREEN hides the status bar again together with the bar. The view is set to GONE
     * right after the slide-out animation is started.
     */
    public void hideControlAndStatus() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLayoutControl.startAnimation(mHiddenAction);
        mLayoutControl.setVisibility(View.GONE);
    }


    /**
     * Each call replaces the listener. FULLSCREEN is cleared, so the status bar returns, only when
     * the slide-in has finished.
     */
    public void showControlAndStatus() {
        mLayoutControl.startAnimation(mShowAction);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mLayoutControl.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing if the bar is already hidden. Otherwise it cancels the auto-hide timer and
     * hides the bar at once.
     */
    public void dismissControlView() {
        if (mLayoutControl.getVisibility() == View.VISIBLE) {
            handlerControl.removeCallbacksAndMessages(null);
            hideControlAndStatus();
        }
    }

    public void showHelpStatus() {
        tv_help.setVisibility(View.VISIBLE);
    }

    public void hideHelpStatus() {
        tv_help.setVisibility(View.GONE);
    }

    public void showHelpTimeTipDialog() {
        DialogUtils.createAndShowPromptDialog(JkActivity.this,
                getResources().getString(R.string.jk_help_tip),
                getResources().getString(R.string.jk_tip_msg),
                getResources().getString(R.string.jk_know));
    }

    /**
     * While the enter-loading view is visible, msg is shown there instead. Otherwise the prompt
     * dialog's dismissal exits the screen, however it is dismissed, and logs the click under the
     * given dialog type.
     */
    public void showCourseStateDialog(final String msg, final int type) {
        if (isEnterShowing()) {
            showEnterErrorOne(msg);
            return;
        }
        DialogUtils.createAndShowPromptDialog(this,
                msg,
                getResources().getString(R.string.jk_ok),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        exit();
                        SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_CLICK, type, SensorDataUtils.CLICK_EXIT);
                    }
                });
    }

    /**
     * The exit button leaves the screen, and the retry button calls toClass. Both clicks are
     * reported to the auto-track helper.
     */
    public void showCourseErrorDialog(Activity activity) {
        DialogUtils.createAndShowChooseDialog(activity, getResources().getString(R.string.jk_course_error),
                getResources().getString(R.string.jk_exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        exit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                getResources().getString(R.string.jk_again),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        toClass();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    /**
     * Confirm sends the back analytics event and exits. Cancel only reports the click, which
     * leaves the screen as it was.
     */
    public void showCourseExitDialog(Activity activity) {
        DialogUtils.createAndShowChooseDialog(activity, getResources().getString(R.string.jk_exit_course),
                getResources().getString(R.string.jk_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorDataUtils.setBackSensorData();
                        exit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                getResources().getString(R.string.jk_cancle),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }


    /**
     * Clears the container first, so exactly one classroom view is attached at a time.
     * isNewService picks JKNewView over JKView, and the caller gets back the common BaseJKView
     * type.
     */
    public BaseJKView showJKView(boolean isNewService) {
        layout_fragment.removeAllViews();
        if (isNewService) {
            JKNewView jkNewView = new JKNewView(this);
            layout_fragment.addView(jkNewView);
            return jkNewView;
        } else {
            JKView jkView = new JKView(this);
            layout_fragment.addView(jkView);
            return jkView;
        }
    }

    /**
     * Logs that the switch dialog was shown and displays the overlay. A null or empty str falls
     * back to the default switching text.
     */
    public void showSwitchLine(String str) {
        SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_SHOW, SensorDataUtils.SWITCH, "");
        mLayoutSwitch.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(str)) {
            tv_role.setText(str);
        } else {
            tv_role.setText(getResources().getText(R.string.jk_switching));
        }
    }

    /**
     * The toast shows only if the switch overlay was visible. Repeated success calls after the
     * first are silent.
     */
    public void showSwitchSuccess() {
        if (mLayoutSwitch.getVisibility() == View.VISIBLE) {
            mLayoutSwitch.setVisibility(View.GONE);
            MToast.showToastCustom(JkActivity.this, getResources().getString(R.string.jk_switch_succ));
        }
    }

    public void dismissSwitchView() {
        mLayoutSwitch.setVisibility(View.GONE);
    }


    /**
     * On SDK levels above Lollipop, storage permission is checked first, then record-audio, and
     * nextEnter runs only when both are granted. A missing permission sends a request that
     * onRequestPermissionsResult continues. On Lollipop and lower, nextEnter runs at once.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE_STORAGE);
            } else {
                checkRecordPermission();
            }
        } else {
            livePresenter.nextEnter();
        }

    }

    private void checkRecordPermission() {

        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_RECORD, REQUEST_PERMISSION_CODE_RECORD);
        } else {
            livePresenter.nextEnter();
        }

    }

    /**
     * Registers only once. Loss of connectivity releases the class and shows the network error.
     * Switching to mobile data releases the class and shows the tip, unless this class already has
     * consent. Wi-Fi enters the class again.
     */
    public void registerReceiver() {
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetworkInfoReceiver(JkActivity.this, new NetworkInfoReceiver.NetworkInfoListener() {
                @Override
                public void networkError() {
                    livePresenter.releaseClass();
                    showNetError(getResources().getString(R.string.jk_msg_error_net));
                }

                @Override
                public void mobileConnected() {
                    if (SPHelper.getBoolean(onlineClassId)) {
                        return;
                    }
                    showMobileTip();
                    livePresenter.releaseClass();
                }

                @Override
                public void wifiConnected() {
                    livePresenter.enterClass();
                }
            });
            registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }


    /**
     * Null until registerReceiver() is called. onDestroy reads it to decide whether to unregister.
     */
    private NetworkInfoReceiver netChangeReceiver;


    /**
     * These request codes tell onRequestPermissionsResult which step of the storage-then-record
     * chain is answering.
     */
    private static final int REQUEST_PERMISSION_CODE_STORAGE = 1;
    private static final int REQUEST_PERMISSION_CODE_RECORD = 2;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] PERMISSIONS_RECORD = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Only the first result is checked, which is read storage for the storage request. An empty
     * result, as from a cancelled request, counts as a denial, and any denial exits the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkRecordPermission();
            } else {
                exit();
            }
        } else if (requestCode == REQUEST_PERMISSION_CODE_RECORD) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                livePresenter.nextEnter();
            } else {
                exit();
            }
        }
    }

    /**
     * Starts from 25dp converted to pixels. It then reads the platform's internal
     * status_bar_height dimension by reflection. If any reflection or lookup step fails, the
     * exception is printed and the 25dp value is returned.
     */
    private static int getStatusBarHeight(final Context context) {

        int statusHeight = DensityUtils.dip2px(context, 25);
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * The toast appears only when the music stream volume is exactly 0. Any nonzero level, however
     * low, shows nothing.
     */
    public void checkSound() {
        boolean soundLow = false;

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0) {
            soundLow = true;

        }
        if (soundLow) {
            MToast.showToastCustom(this, getResources().getString(R.string.jk_music_sound_low));
        }
    }


    /**
     * Like the other enter methods below, this does nothing once hideEnterLoading has hidden the
     * view, and the view is made visible only in initEnterLoadView.
     */
    public void showEnterLoading() {
        if (jkLoadingView.getVisibility() == View.VISIBLE) {
            jkLoadingView.showLoading();
        }
    }

    public void hideEnterLoading() {
        jkLoadingView.setVisibility(View.GONE);
    }


    public void showEnterError() {
        if (jkLoadingView.getVisibility() == View.VISIBLE) {
            jkLoadingView.showError(getResources().getString(R.string.jk_msg_error_net), getResources().getString(R.string.jk_refresh_again));
        }
    }

    public void showEnterNetNotConnect() {
        if (jkLoadingView.getVisibility() == View.VISIBLE) {
            jkLoadingView.showError(getResources().getString(R.string.jk_net_not_connect), getResources().getString(R.string.jk_refresh_again));
        }

    }

    /**
     * Passes the message, the cancel label and the continue label. The view's listener maps the
     * choices to onExitClick and onMobileContinue.
     */
    public void showEnterNetMobile() {
        if (jkLoadingView.getVisibility() == View.VISIBLE) {
            jkLoadingView.showError(getResources().getString(R.string.jk_use_mobile), getResources().getString(R.string.jk_cancle_play), getResources().getString(R.string.jk_play_continue));
        }
    }

    /**
     * The shared switch used by showNetError, showCourseStateDialog and onKeyDown.
     */
    public boolean isEnterShowing() {
        return jkLoadingView.getVisibility() == View.VISIBLE;
    }

    public void showEnterErrorOne(String msg) {
        if (jkLoadingView.getVisibility() == View.VISIBLE) {
            jkLoadingView.showError(msg);
        }
    }

    /**
     * Shows the guide only for the new service, and only when the stored version differs from the
     * current version code. For example, stored "120" with current 121 shows it. A missing stored
     * value also shows it, because TextUtils.equals(null, "121") is false.
     */
    public void showGuide(boolean isNewService) {
        int version = SystemUtils.getVersionCode(JkActivity.this);
        String versionStr = String.valueOf(version);
        String defaultStr = SPHelper.getString("has_show_guide_key");
        if (isNewService && !TextUtils.equals(defaultStr, versionStr)) {
            layout_guide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the retry button of showCourseErrorDialog.
     */
    private void toClass() {
    }
}
