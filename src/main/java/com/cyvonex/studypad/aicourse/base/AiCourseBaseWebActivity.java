/*
 * Hosts a lesson web page in a HyCommonWebView and connects it to native lifecycle, permission,
 * network and analytics events. business() does the first-time setup. It finds the views, decodes
 * url, fills null string flags with defaults and installs the WebChromeClient, then loads the page
 * either directly when isFromLogin is set or after the permission flow in permissio. onResume and
 * onPause post ApplicationCode events, and applicationCode passes them on to the page as
 * pageshow/pagehide and a system.applicationState call. onPageFinished and resetHeart share
 * mDisposable to watch for page heartbeats; when one is overdue and supportHearBeat is "1", the
 * back button is revealed so the user can leave. Subclasses supply the presenter, the video setup
 * and the two room-exit actions.
 */
package com.cyvonex.studypad.aicourse.base;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.com.cyvonex.h5media.fragment.H5MediaView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.app.uicomponents.view.CustomDialog;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.BaseSubstituteEnum;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.FrescoUtil;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.study.utils.permisson.Action;
import com.cyvonex.study.utils.permisson.VkPermission;
import com.cyvonex.studypad.aicourse.R;
import com.cyvonex.studypad.aicourse.living.function.AICourse;
import com.cyvonex.studypad.module_hyper.audiosupport.SpeechServices;
import com.cyvonex.studypad.module_hyper.config.WebViewDisplay;
import com.cyvonex.studypad.module_hyper.data.ApplicationCode;
import com.cyvonex.studypad.module_hyper.data.Heartbeat;
import com.cyvonex.studypad.module_hyper.data.LoadingStop;
import com.cyvonex.studypad.module_hyper.data.NetChangeCode;
import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode;
import com.cyvonex.studypad.module_hyper.data.PhoneRecode;
import com.cyvonex.studypad.module_hyper.function.Speecheva;
import com.cyvonex.studypad.module_hyper.init.KeyBoardListener;
import com.cyvonex.studypad.module_hyper.receive.NetWorkChangHyReceiver;
import com.cyvonex.studypad.module_hyper.receive.PhoneReceiver;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;
import com.cyvonex.studypad.module_hyper.view.HyCommonWebView;

import studycommon.sensors.SensorsTracker;

import common.study.core.widget.dialog.DialogUtils;
import common.study.core.env.config.current.EnvironmentConfig;
import common.study.core.env.DebugFlags;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Abstract base for lesson rooms. A subclass must implement setPresenter, initVideo, noNetExitRoom
 * and noNetExitRoomHandle. The presenter is created at the start of business(), and the heartbeat
 * subscriptions depend on it for their error handler.
 */
@Route(path = "/aicourse/root")
public abstract class AiCourseBaseWebActivity extends BaseActivity implements AiCourseBaseIView, WebViewDisplay {

    public SimpleDraweeView btn_sthybird_back; //返回按钮
    public ImageView view_hy_bg_repeat; // 重复的背景
    public SimpleDraweeView view_hy_bg_foreground; //遮罩层
    public SimpleDraweeView view_hy_bg; //背景图
    public HyCommonWebView stuhybird_hyperView; //Webview
    public String url;
    /**
     * String flags compare against "1"/"0" with equals. business() replaces a null value with its
     * default, so later equals calls don't throw.
     */
    public String autoHideLoadingHud = "1"; // 自动关闭loading
    public String supportEvaluator;
    public String sensorsEvent;
    public String addBackButtonForWebView = "0";
    public String supportNativeVideo = "0" ; //默认关闭
    public String supportHearBeat = "1"; // 允许心跳
    /**
     * Set before a load so that the next onPageFinished clears WebView history, which keeps the
     * error page or an earlier page off the back stack. onPageFinished resets it to false after
     * each finish.
     */
    public Boolean isNeedClear = false;
    /**
     * True only when every permission the lesson needs is granted. On API levels above 28 that is
     * RECORD_AUDIO, CAMERA and both storage permissions; at 28 and below, READ_PHONE_STATE is
     * needed too. business(), onStart and permissio recompute it.
     */
    public Boolean isRecode = false; // 所需权限是否已开启
    /**
     * Set by onPause and never cleared, so each onStart after the first pause runs the permission
     * recheck.
     */
    public Boolean isPause = false;
    public Boolean isPhoneDone = true;
    public Boolean isfrontDo = true;
    public Boolean isTryPause = false;
    public Boolean isClaoseAlertMobile = true;
    public int phoneCode = 1;
    public int alertMobile = 1;
    public NetWorkChangHyReceiver netWorkChangReceiver = null;
    public PhoneReceiver phoneReceiver = null;
    public Dialog mMobileDialog = null;
    public String isFromLogin;
    /**
     * Holds the single pending heartbeat watcher, either the 10 second timer from onPageFinished
     * or the 5 second interval from resetHeart. Whichever code starts a new one disposes the old
     * one first, and onDestroy disposes the last.
     */
    public Disposable mDisposable = null;
    public AiCourseBasePresenter presenter = null;
    public CustomDialog dialog = null;
    public CustomDialog dialogExit = null;
    public Boolean isError = false;
    /**
     * Set true by each Heartbeat event. Each watcher tick reads it and then clears it, so a tick
     * sees true only if a beat arrived since the previous tick.
     */
    public Boolean heartbeat = false;
    /**
     * Counts consecutive ticks without a beat. The alarm fires on a tick that finds no beat when
     * heart is already 1 or more.
     */
    public int heart = 0; // 心跳的次数
    public H5MediaView mWebMedia;
    /**
     * Pending file-chooser callback from onShowFileChooser. onActivityResult answers it for
     * request code 1 and sets it back to null.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * JSON capability table sent to the page as androidSupport.api after each page finish. It
     * lists router paths and a set of true/false feature flags.
     */
    public String pz = "{\"result\":{\"androidRouter\": [\"vkstudy://user/signup\",\"vkstudy://setting/root\"],\"capacity\":[{\"supportEvaluator\":true},{\"supportUploadPicture\":false},{\"supportUploadVideo\":false},{\"supportUploadUst\":false},{\"supportVideoPlay\": false},{\"supportAudioPlay\": false},{\"supportSystemUpdate\": false},{\"supportOpenOtherApp\": false},{\"supportPing\": false}]}}";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applicationCode(ApplicationCode app) {
        // Runs on the main thread for every ApplicationCode posted, including the ones this
        // activity posts from onResume (code 1) and onPause (code 2). Codes other than 1 and 2
        // leave data at -1, and nothing is sent.
        Vklogger.e("页面ApplicationCode");
        if (app != null) {
            int getCode = app.getCode();
            int data = -1;
            if (getCode == 1) {
                data = 1;
                //resume 手动调用js event
                getHyperView().invokeJsMethod("event", "pageshow", null, null);
                Vklogger.e("教室执行操作onResume  " + data);
                hideProgress();
            } else if (getCode == 2) {
                data = 2;
                //pause 手动调用js event
                Vklogger.e(" 教室执行操作onPause  " + app.getCode());
                getHyperView().invokeJsMethod("event", "pagehide", null, null);
                // Shows the loading indicator while the page is hidden; the next code 1 removes it
                // through hideProgress.
                showdialog();
            }
            if (data > 0) {
                Vklogger.e(data + " dill通知js");
                try {
                    // Builds {"state":1} or {"state":2}. A JSON parse failure is swallowed, so the
                    // page simply gets no state update.
                    JSONObject jsonObject_state = new JSONObject("{\"state\":" + data + "}");
                    getHyperView().invokeJsMethod("system", "applicationState", jsonObject_state, new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject methodName) {

                        }
                    });
                } catch (Exception e) {

                }
            }
        }


    }

    public abstract void initVideo();

    /*************************************心跳**********************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetHeart(Heartbeat code) {
        // Each beat hides the back button and zeroes the miss counter before restarting the
        // interval. A page that keeps beating more often than every 5 seconds therefore never
        // reaches a tick.
        if (code != null) {
            getBackView().setVisibility(View.GONE);
            heart = 0;
            heartbeat = true;
            if (mDisposable != null) {
                if (!mDisposable.isDisposed()) mDisposable.dispose();
                mDisposable = null;
            }
            // Each Heartbeat event cancels any pending check and starts a fresh cycle of checks
            // every 5 seconds, so checks keep firing while no beat arrives. onPageFinished shares
            // mDisposable, and this replaces its 10 second check as well.
            mDisposable = Observable.interval(5, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long alter) throws Exception {

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long code) throws Exception {
                            // Worked case: a beat arrives at t=0. The 5s tick sees heartbeat true
                            // and resets heart to 0. The 10s tick finds no beat and raises heart
                            // to 1 with no alarm. The 15s tick finds heart at 1, so it shows the
                            // back button and tracks the failure. The alarm then repeats every 5s
                            // until a beat comes.
                            if (!heartbeat) {
                                if (heart >= 1) {
                                    if (supportHearBeat.equals("1")) {
                                        Vklogger.e("心跳没了");
                                        getBackView().setVisibility(View.VISIBLE);
                                        HashMap map = new HashMap();
                                        map.put("url", url);
                                        map.put("activityname", getLocalClassName());
                                        map.put("qk", "心跳异常");
                                        map.put("source", "ipadcommon");
                                        map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                                        sensorData("study_center_webview_aicourse", "web页心跳异常情况", map);
                                    }
                                }
                                heart++;
                            } else {
                                Vklogger.e("心跳活着");
                                getBackView().setVisibility(View.GONE);
                                heart = 0;
                            }
                            // Cleared on every tick so the next tick can only see a beat that
                            // arrived after this one.
                            heartbeat = false;
                        }

                    }, presenter.getOnError(getLocalClassName(), url));
        }

    }
    /*************************************心跳**********************************************************/


    @Override
    public ViewGroup getFragment_wrapper_video() {
        // Video container that the presenter side uses; it is expected to be set by the subclass
        // in initVideo, since nothing here assigns it.
        return mWebMedia;
    }

    @Override
    public boolean dialogIsCloseKeydown() {
        // Fixed dialog behaviour for the base class: dialogs close on a key press but not on an
        // outside touch.
        return true;
    }

    @Override
    public boolean dialogIsOutsideHide() {
        return false;
    }

    @Override
    public SimpleDraweeView getBackView() {
        return btn_sthybird_back;
    }

    @Override
    @NotNull
    public SimpleDraweeView getView_hy_bg() {
        return view_hy_bg;
    }

    @Override
    public SimpleDraweeView getView_hy_bg_foreground() {
        return view_hy_bg_foreground;
    }

    @Override
    @NotNull
    public ImageView getView_hy_bg_repeat() {
        return view_hy_bg_repeat;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alertmobileListener(NetChangeCode code) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void network(NetWorkNotifyCode code) {
        // Hands network notifications to the presenter, which decides what to tell the page.
        presenter.handleJsMethodNet(code);
    }


    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // When the activity came from login, the loading dialog is always dismissed. Otherwise it
        // stays up while DecodeUtil reports a phone call in use. The foreground mask is hidden in
        // either case.
        try {
            if (isFromLogin != null) {
                dismissProgressDialog();
            } else if (!DecodeUtil.phoneIsInUse()) {
                dismissProgressDialog();
            }
            view_hy_bg_foreground.setVisibility(View.GONE);
        } catch (Exception e) {
            dismissProgressDialog();
            view_hy_bg_foreground.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleView() {
        // Remote WebView debugging is enabled only in debug builds; the current environment is
        // just logged.
        String current = EnvironmentConfig.getInstance(ApplicationHelper.getmAppContext()).getEnvironment();
        if (DebugFlags.isDebug()) {
            Vklogger.e("教室AiCourseBaseWebActivity环境：" + current);
            //设置开启远程调试webview模式
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // hyper 注册 js方法
        HyperEngine.register(Speecheva.class);
        HyperEngine.register(AICourse.class);
        netWorkChangReceiver = new NetWorkChangHyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for Wi-Fi and connectivity changes; onDestroy unregisters it. A second
        // handleView call would register a second receiver and overwrite the reference.
        registerReceiver(netWorkChangReceiver, filter);
    }

    @Override
    @NotNull
    public IView getIView() {
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Vklogger.e("页面start");
        // Skipped on the first start; only a return after onPause rechecks permissions.
        if (isPause) {
            boolean isRecodeCheck = false;
            if (Build.VERSION.SDK_INT > 28) {
                // isRecodeCheck needs both the live grants and the stored isRecode. A permission
                // granted in settings while paused, with isRecode still false, therefore still
                // counts as "needs retry" and goes through permissio.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && isRecode) {
                    isRecodeCheck = true;
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && isRecode) {
                    isRecodeCheck = true;
                }
            }
            int checkPermissionRecodePhone = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int checkPermissionPhone = -1;
            if (Build.VERSION.SDK_INT <= 28) {
                checkPermissionPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            }
            int checkPermissionCamra = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int checkPermissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkPermissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (isRecodeCheck) {
                Vklogger.e("resume权限检测 不需要重试");
            } else {
                Vklogger.e("resume权限检测 需要重试" + checkPermissionRecodePhone + "  " + isRecode);
            }
            // Rechecking happens only outside the login flow. permissio(false) reloads the page
            // through loadwy once the grant callback fires, so a user who revoked the microphone
            // while away is asked again and the lesson restarts.
            if (isFromLogin == null && !isRecodeCheck) {
                //检测录音权限 被禁止
                Vklogger.e("是否符合重新检查权限 yse");
                permissio(false);


                // 神策埋点
                HashMap map = new HashMap();
                map.put("defaultisallow", "resume check authority not allow");
                map.put("refuse", "yes");
                map.put("repeatedly", "maybe");
                sensorData("study_center_webview_aicourse", "录音和电话权限开启情况", map);

            }
            // Recomputes isRecode from the live grants, using the same API 28 split as business()
            // and permissio.
            if (Build.VERSION.SDK_INT > 28) {
                if (checkPermissionRecodePhone == PackageManager.PERMISSION_GRANTED && checkPermissionCamra == PackageManager.PERMISSION_GRANTED && checkPermissionWrite == PackageManager.PERMISSION_GRANTED && checkPermissionRead == PackageManager.PERMISSION_GRANTED) {
                    Vklogger.e("resume有无权限 有");
                    isRecode = true;
                } else {
                    Vklogger.e("resume有无权限 无");
                    isRecode = false;
                }
            } else {
                if (checkPermissionRecodePhone == PackageManager.PERMISSION_GRANTED && checkPermissionPhone == PackageManager.PERMISSION_GRANTED && checkPermissionCamra == PackageManager.PERMISSION_GRANTED && checkPermissionWrite == PackageManager.PERMISSION_GRANTED && checkPermissionRead == PackageManager.PERMISSION_GRANTED) {
                    Vklogger.e("resume有无权限 有");
                    isRecode = true;
                } else {
                    Vklogger.e("resume有无权限 无");
                    isRecode = false;
                }
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Vklogger.e("页面resume");
        hideSystemNavigationBar();
        isTryPause = false;
        // Posting from the main thread with MAIN thread mode delivers synchronously, so
        // applicationCode runs before onResume returns if this activity is registered.
        EventBus.getDefault().post(new ApplicationCode(1));
    }

    @Override
    public void onPause() {
        super.onPause();
        // isPause stays true after this, which permanently turns on the recheck in onStart.
        isTryPause = true;
        isPause = true;
        Vklogger.e("页面pause");
        // Delivered to applicationCode as code 2, which tells the page pagehide and shows the
        // loading dialog.
        EventBus.getDefault().post(new ApplicationCode(2));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void phoneListener(PhoneRecode recode) {
    }


    @Override
    public void loadwy(boolean isNeedClears) {
        Vklogger.e("UA" + getHyperView().getSettings().getUserAgentString());
        // With no url there is nothing to load. The WebView is blanked, the back button is shown
        // and the loading-failure view is offered; its retry works only if url has been set in the
        // meantime.
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showLong("页面出错了啦");
            hideProgress();
            isError = true;
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("url为空显示返回键");
            // Blanking replaces the current page so no half-loaded content shows under the empty
            // view.
            getHyperView().loadUrl("about:blank");
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(url)) {
                        ToastHelper.showLong("页面出错了啦");
                    } else {
                        // Retry sets isNeedClear so that the next onPageFinished drops the blank
                        // page from history, and it puts the loading dialog and mask back while
                        // hiding the back button.
                        isNeedClear = true;
                        getHyperView().setCookie(url);
                        dismissEmpty();
                        isError = false;
                        getHyperView().load(url);
                        clearHistory();
                        showdialog();
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        getBackView().setVisibility(View.GONE);
                    }
                }
            });
            return;
        }
        // The connectivity check comes after the url check, so a missing url is reported first
        // even when offline.
        if (!NetWorkUtils.hasNetWorkConection()) {
            ToastHelper.showLong("请检查网络哦～");
            hideProgress();
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("网络问题显示返回键");
            getHyperView().loadUrl("about:blank");
            isError = true;
            showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry proceeds only once connectivity is back; otherwise it repeats the hint
                    // and the empty view stays.
                    if (NetWorkUtils.hasNetWorkConection()) {
                        isNeedClear = true;
                        getHyperView().setCookie(url);
                        dismissEmpty();
                        isError = false;
                        getHyperView().load(url);
                        clearHistory();
                        showdialog();
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        getBackView().setVisibility(View.GONE);
                    } else {
                        ToastHelper.showLong("请检查网络哦～");
                    }
                }
            });
            return;
        }
        // Cookies are set for the url before it is loaded, so the first request carries them.
        getHyperView().setCookie(url);
        if (isNeedClears) {
            isNeedClear = true;
        }
        getHyperView().load(url);
        HashMap map0 = new HashMap();
        map0.put("url_loadiing", url);
        map0.put("url_useragent", getHyperView().getSettings().getUserAgentString());
        sensorData("study_center_webview_aicourse", "双优课加载url", map0);
        // clearHistory here is an empty hook a subclass may override; the real history clearing
        // happens in onPageFinished through isNeedClear.
        clearHistory();
        // 神策埋点
        HashMap map = new HashMap();
        // UA reporting is wrapped so a failure in settings or tracking cannot break the load that
        // has already started.
        try {
            map.put("uastr", getHyperView().getSettings().getUserAgentString());
            sensorData("study_center_webview_aicourse", "记录当前页面的UA", map);
            Vklogger.e(getHyperView().getSettings().getUserAgentString());
        } catch (Exception e) {

        }
    }

    @Override
    public void useDismissEmpty() {
        dismissEmpty();
    }

    @Override
    public void weberror() {
        // isNeedClear is reset so the blank page's finish does not clear history. The retry
        // handlers set it again before reloading.
        isError = true;
        isNeedClear = false;
        getHyperView().loadUrl("about:blank");
        // Picks the empty view by connectivity: loading failure when online, no network when
        // offline. The web_error analytics event is sent in both cases.
        if (NetWorkUtils.hasNetWorkConection()) {
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("weberror 显示返回键");
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isNeedClear = true;
                    getHyperView().load(url);
                    clearHistory();
                    dismissEmpty();
                    showdialog();
                    view_hy_bg_foreground.setVisibility(view.VISIBLE);
                    getBackView().setVisibility(view.GONE);
                    isError = false;
                }
            });
        } else {
            Vklogger.e("url weberror网络问题 显示返回键");
            getBackView().setVisibility(View.VISIBLE);
            showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isNeedClear = true;
                    getHyperView().load(url);
                    clearHistory();
                    showdialog();
                    view_hy_bg_foreground.setVisibility(view.VISIBLE);
                    getBackView().setVisibility(view.GONE);
                    dismissEmpty();
                    isError = false;
                }
            });
        }
        HashMap map0 = new HashMap();
        map0.put("url_loadiing", "web_error");
        sensorData("study_center_webview_aicourse", "双优课加载web_error", map0);

    }

    @Override
    public HyCommonWebView getHyperView() {
        return stuhybird_hyperView;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    /**
     * Empty hook called after every load; subclasses may override it.
     */
    public void clearHistory() {

    }


    @Override
    public void onPageFinished() {
        // Only a load that set isNeedClear clears history, and the flag is reset on every finish.
        // For example, the about:blank finish after weberror keeps history as it is.
        if (isNeedClear) {
            getHyperView().clearHistory();
            Vklogger.e("clearHistory");
        }
        isNeedClear = false;
        Vklogger.e("finish ---");
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) mDisposable.dispose();
            mDisposable = null;
        }
        // One-shot check after each page finish: if no Heartbeat arrives within 10 seconds and
        // supportHearBeat is "1", the failure is tracked and the back button shown. A Heartbeat
        // within that window replaces this timer with resetHeart's interval.
        mDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long alter) throws Exception {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long code) throws Exception {
                        if (!heartbeat) {
                            if (supportHearBeat.equals("1")) {
                                Vklogger.e("初始化 - 心跳没了");
                                HashMap map = new HashMap();
                                map.put("url", url);
                                map.put("activityname", getLocalClassName());
                                map.put("source", "finish_listener");
                                map.put("yc", "心跳异常");
                                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                                sensorData("study_center_webview_aicourse", "web页心跳异常情况", map);
                                getBackView().setVisibility(View.VISIBLE);
                            }
                        }
                        // Clears the flag so the next watcher starts from "no beat seen".
                        heartbeat = false;
                    }

                }, presenter.getOnError(getLocalClassName(), url));


        // When autoHideLoadingHud is not "1", the loading dialog stays until some other path calls
        // hideProgress, such as LoadingStop or a resume.
        if (autoHideLoadingHud.equals("1")) {
            hideProgress();
        }
        try {
            JSONObject jsonObject_state_android;
            // Sends the pz capability table to the page on every finish; a JSON or bridge failure
            // is swallowed.
            jsonObject_state_android = new JSONObject(pz);
            getHyperView().invokeJsMethod("androidSupport", "api", jsonObject_state_android, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject methodName) {

                }
            });
        } catch (Exception e) {

        }

        sensorData("study_center_webview_aicourse", "双优课加载finish", new HashMap<>());

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemNavigationBar();
    }

    @Override
    public void clickEvent(@NotNull View v) {
        // Only the back button is registered through returnOnClickView, so this is the only id
        // handled.
        if (v.getId() == R.id.btn_sthybird_back) {
            finish();
        }
    }

    public void releaseWebViews() {
        if (stuhybird_hyperView != null) {
            try {
                // The WebView is detached from its parent before destroy; an
                // IllegalArgumentException during removal or destroy is ignored so shutdown
                // continues.
                if (stuhybird_hyperView.getParent() != null)
                    ((ViewGroup) stuhybird_hyperView.getParent()).removeView(stuhybird_hyperView);
                stuhybird_hyperView.destroy();
            } catch (IllegalArgumentException e) {

            }
        }
    }

    @Override
    @NotNull
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> toAddViews) {
        toAddViews.add(btn_sthybird_back);
        return toAddViews;
    }

    @Override
    public void showdialog() {
        try {
            // While the mobile dialog set through setMobileDialog is showing, the loading dialog
            // is hidden instead of shown, so the two never stack.
            if (mMobileDialog != null && mMobileDialog.isShowing()) {
                hideProgress();
            } else {
                showProgressDialog();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void business() {
        showdialog();

        // The presenter is assigned before anything that can reach presenter.getOnError, because
        // page finishes and heartbeats call it.
        presenter = setPresenter();
        //findview
        //顶上返回按钮
        btn_sthybird_back = (SimpleDraweeView) findViewById(R.id.btn_sthybird_back);
        view_hy_bg_foreground = (SimpleDraweeView) findViewById(R.id.view_hy_bg_foreground);
        // hyperWebview
        stuhybird_hyperView = (HyCommonWebView) findViewById(R.id.stuhybird_hyperView);
        view_hy_bg = (SimpleDraweeView) findViewById(R.id.view_hy_bg);
        view_hy_bg_repeat = (ImageView) findViewById(R.id.view_hy_bg_repeat);
        //fresco load view
        FrescoUtil.loadView(FrescoUtil.getUriByRes(R.drawable.ic_common_back), btn_sthybird_back);
        Vklogger.e("isFromLogin--" + isFromLogin);
        // A page opened from login hides the back button from the start; hideProgress and the load
        // path also treat isFromLogin as a bypass.
        if (isFromLogin != null) {
            btn_sthybird_back.setVisibility(View.GONE);
        }
        //解码
        url = DecodeUtil.decode(url);
        //各种参数
        if (addBackButtonForWebView == null) {
            addBackButtonForWebView = "0";
        }
        //自动关闭loadingHud 如果没有 默认自动关闭
        if (autoHideLoadingHud == null) {
            autoHideLoadingHud = "1";
        }

        if (supportHearBeat == null) {
            supportHearBeat = "1";
        }

        if (supportEvaluator == null) {
            supportEvaluator = "YES";
        }
        //setting
        stuhybird_hyperView.setting(this, this);

        stuhybird_hyperView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 授予当前课程页面申请的权限
                if (isPageOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Storage permission is requested first. Returning true means this activity now
                // owns filePathCallback and must answer it.
                VkPermission.with(AiCourseBaseWebActivity.this).permisson(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        uploadMessage = filePathCallback;
                        Intent intent = fileChooserParams.createIntent();
                        try {
                            // Request code 1 links this launch to the branch in onActivityResult.
                            startActivityForResult(intent, 1);
                        } catch (ActivityNotFoundException e) {
                            // With no app to pick files, the callback is answered with null so the
                            // WebView can open a chooser again later.
                            if (uploadMessage != null) {
                                uploadMessage.onReceiveValue(null);
                            }
                            uploadMessage = null;
                            ToastHelper.showLong("选取照片失败");
                        }
                    }
                }).cancelFinish(true).onStart();
                return true;
            }

        });

        stuhybird_hyperView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes long presses, so the WebView shows no text selection or
                // context menu.
                return true;
            }
        });


        //是否录音权限有开启
        HashMap<String, String> map = new HashMap<>();
        // Takes the starting isRecode from the live grants and tracks the state; the same API 28
        // split as onStart applies.
        if (Build.VERSION.SDK_INT > 28) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isRecode = true;
                // 神策埋点
                map.put("defaultisallow", "no");
            } else {
                isRecode = false;
                // 神策埋点
                map.put("defaultisallow", "yes");
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isRecode = true;
                // 神策埋点
                map.put("defaultisallow", "no");
            } else {
                isRecode = false;
                // 神策埋点
                map.put("defaultisallow", "yes");
            }
        }
        // 神策埋点
        map.put("refuse", "no");
        map.put("repeatedly", "no");
        sensorData("study_center_webview_aicourse", "双优上课录音、电话、相机、存储的权限开启情况", map);


        //开启语音问询
        SpeechServices.getInstance(this).init(true);
        //复写用的，视频
        initVideo();
        //处理键盘
        KeyBoardListener.assistActivity(this, stuhybird_hyperView, isFromLogin);
        // The login flow loads at once; every other flow loads only from permissio's grant
        // callback.
        if (isFromLogin != null) {
            loadwy(false);
        } else {
            // 上课前检测所有权限
            permissio(false);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When the back button is visible or an error is shown, the activity finishes. The key
            // is still passed to the page as backKey down and consumed by the return true below.
            if (getBackView().getVisibility() == View.VISIBLE || isError) {
                HashMap map = new HashMap();
                map.put("is_excepion", "yes");
                map.put("istelljshandle", "no");
                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_aicourse", "web页点击物理返回键", map);

                finish();
            }

            Vklogger.e("backkeyDown");
            //上课返回按钮
            getHyperView().invokeJsMethod("backKey", "down", null, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject methodName) {

                }
            });
            HashMap map = new HashMap();
            map.put("is_excepion", "no");
            map.put("istelljshandle", "yes");
            map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
            sensorData("study_center_webview_aicourse", "web页点击物理返回键", map);
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void error() {

    }

    @Override
    public void noNetwork() {

    }

    @Override
    public void noNetDialog() {
        try {
            // Only one no-network dialog at a time; a second call while it is showing returns
            // before tracking.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = DialogUtils.createDialog(this, "提示",
                    "网络连接好像有点问题，请检查网络重试", "退出教室", (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        // Exiting restores the mask and loading dialog, lets the subclass leave
                        // via noNetExitRoom(true), and removes any empty view.
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        showdialog();
                        noNetExitRoom(true);
                        dismissEmpty();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }, "取消", (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }, (dialogInterface) -> {
                    });
            dialog.show();
        } catch (Exception e) {

        }
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "断网了。。。执行弹框提示");
        sensorData("study_center_webview_aicourse", "双优上课状态记录", map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results for request code 1 from the file chooser are handled. Other request codes
        // are ignored, and super is not called.
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    if (uploadMessage == null) {
                        return;
                    }
                    // parseResult turns the returned intent into the Uri array the page's file
                    // input expects, which can be null. The callback is cleared so it is answered
                    // only once.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    uploadMessage = null;
                } else if (resultCode == RESULT_CANCELED) {
                    try {
                        showToastView("取消选择");
                        // On cancel the page gets null, which closes its pending file request.
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    } catch (NullPointerException e) {

                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus delivery first, so no subscriber method runs against the WebView after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        if (stuhybird_hyperView != null) {
            releaseWebViews();
        }
        // Pairs with the registration in handleView; it throws if handleView never registered this
        // receiver.
        unregisterReceiver(netWorkChangReceiver);

        // mWebMedia must have been set, normally in initVideo, or this call throws.
        mWebMedia.onDestroy();

    }

    @Override
    public void setMobileDialog(Dialog dialog) {
        mMobileDialog = dialog;
    }

    /***************************************教室loading 隐藏loading  start*************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadingStop(LoadingStop code) {
        // Lets other components end the loading state, for example when autoHideLoadingHud is not
        // "1".
        hideProgress();
    }


    public abstract AiCourseBasePresenter setPresenter();

    /*******************************************教室loading 隐藏loading  end**********************************************/


    @Override
    public Resources getResources() {
        return super.getResources();

    }


    /*******************************************教室loading 隐藏loading 退出确认  start**********************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(ExitHyView code) {
        // Code 1 starts a room exit with noNetExitRoom(false); code 5 re-hides the system
        // navigation bar. Other codes are ignored.
        if (code != null) {
            if (code.getCode() == 1) {
                noNetExitRoom(false);
            }
            if (code.getCode() == 5) {
                hideBottomBar();
            }
        }
    }


    public void exitRoomAlert() {
        try {
            // Like noNetDialog, it keeps a single confirm dialog; confirming shows loading and
            // hands over to the subclass's noNetExitRoomHandle.
            if (dialogExit != null && dialogExit.isShowing()) {
                return;
            }
            dialogExit = DialogUtils.createDialog(this, "提示",
                    "确认要退出上课教室吗?", "确认", (dialog, which) -> {
                        dialog.dismiss();
                        showdialog();
                        noNetExitRoomHandle();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }, "取消", (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }, (dialog) -> {
                    });
            dialogExit.show();


        } catch (Exception e) {

        }

    }


    public abstract void noNetExitRoom(boolean noNetExitRoom);

    @Override
    public void hideBottomBar() {
        hideSystemNavigationBar();
    }

    public abstract void noNetExitRoomHandle();

    /*******************************************教室loading 隐藏loading 退出确认  end**********************************************/


    /*******************************************重新检查权限  start**********************************************/
    public void permissio(boolean isResume) {
        VkPermission vkPermission;
        // The permission set matches the isRecode checks: READ_PHONE_STATE is requested only on
        // API 28 and below.
        if (Build.VERSION.SDK_INT > 28) {
            vkPermission = VkPermission.with(this).permisson(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            vkPermission = VkPermission.with(this).permisson(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        vkPermission.onGranted(new Action() {
            @Override
            public void onAction(Object data) {
                // Both callers pass false, so a grant always runs this branch; a true value would
                // skip the reload.
                if (!isResume) {
                    Vklogger.e("是否在通话" + DecodeUtil.phoneIsInUse());
                    // If a call is already in progress, a PhoneRecode event with code 2 is posted
                    // before the load.
                    if (DecodeUtil.phoneIsInUse()) {
                        EventBus.getDefault().post(new PhoneRecode("来电", 2));
                    }
                    Vklogger.e("权限完事：开始load url");

                    int checkPermissionRecodePhone = ContextCompat.checkSelfPermission(AiCourseBaseWebActivity.this, Manifest.permission.RECORD_AUDIO);
                    int checkPermissionPhone = -1;
                    if (Build.VERSION.SDK_INT <= 28) {
                        checkPermissionPhone = ContextCompat.checkSelfPermission(AiCourseBaseWebActivity.this, Manifest.permission.READ_PHONE_STATE);
                    }
                    int checkPermissionCamra = ContextCompat.checkSelfPermission(AiCourseBaseWebActivity.this, Manifest.permission.CAMERA);
                    int checkPermissionWrite = ContextCompat.checkSelfPermission(AiCourseBaseWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int checkPermissionRead = ContextCompat.checkSelfPermission(AiCourseBaseWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (Build.VERSION.SDK_INT > 28) {
                        if (checkPermissionRecodePhone == PackageManager.PERMISSION_GRANTED && checkPermissionCamra == PackageManager.PERMISSION_GRANTED && checkPermissionWrite == PackageManager.PERMISSION_GRANTED && checkPermissionRead == PackageManager.PERMISSION_GRANTED) {
                            Vklogger.e("resume有无权限 有");
                            isRecode = true;
                        } else {
                            Vklogger.e("resume有无权限 无");
                            isRecode = false;
                        }
                    } else {
                        if (checkPermissionRecodePhone == PackageManager.PERMISSION_GRANTED && checkPermissionPhone == PackageManager.PERMISSION_GRANTED && checkPermissionCamra == PackageManager.PERMISSION_GRANTED && checkPermissionWrite == PackageManager.PERMISSION_GRANTED && checkPermissionRead == PackageManager.PERMISSION_GRANTED) {
                            Vklogger.e("resume有无权限 有");
                            isRecode = true;
                        } else {
                            Vklogger.e("resume有无权限 无");
                            isRecode = false;
                        }
                    }

                    //全部权限都给了再loadurl
                    loadwy(false);
                }
            }
        }).cancelFinish(true).onStart();
    }

    private boolean isPageOrigin(Uri origin) {
        // No origin or no url means no match, so onPermissionRequest denies the request.
        if (origin == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(origin.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost())
                && page.getPort() == origin.getPort();
    }

    /**
     * Forwards events to SensorsTracker and swallows any exception, so an analytics failure never
     * interrupts loading, dialogs or lifecycle handling.
     */
    public void sensorData(String name, String sensorsEvent, HashMap<String, String> sensPData) {
        try {
            SensorsTracker.track(name, sensorsEvent, sensPData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
