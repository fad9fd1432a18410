/*
 * Hosts a hybrid web page in a HyCommonWebView and connects it to native features. It loads the
 * decoded url, after the record-audio permission unless opened from login, and injects a
 * capability JSON each time a page finishes. A heartbeat watchdog reveals a native back button
 * when the page stops reporting. Page requests arrive as EventBus events and most go straight to
 * CommWebActivityPresenter, while phone-call and mobile-network events drive a shared show/hide
 * state that tells the page pageshow or pagehide. business() must run first, since it creates the
 * presenter, views and upload helpers the handlers use; onDestroy tears down the timer, presenter,
 * WebView, receiver and media view.
 */
package com.cyvonex.studypad.module_hyper.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.h5media.fragment.H5MediaView;
import cn.com.cyvonex.widget.func.photo.PhotoChooseUtils;
import cn.com.cyvonex.widget.func.photo.UploadManager;
import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;
import com.cyvonex.appengine.entrace.bean.CommonDialogData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.BaseSubstituteEnum;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.FrescoUtil;
import com.cyvonex.study.utils.NetWorkUtils;
import com.cyvonex.study.utils.OnClickAudioListener;
import com.cyvonex.study.utils.RouterUtil;
import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.Vklogger;
import com.cyvonex.study.utils.bean.ExitHyView;
import com.cyvonex.zalrera.commonui.permisson.Action;
import com.cyvonex.study.utils.permisson.VkPermission;
import com.cyvonex.studypad.module_hyper.R;
import com.cyvonex.studypad.module_hyper.audiosupport.SpeechServices;
import com.cyvonex.studypad.module_hyper.callback.WebViewUploadListener;
import com.cyvonex.studypad.module_hyper.config.WebViewDisplay;
import com.cyvonex.aiplayback.hybird.data.ApplicationCode;
import com.cyvonex.studypad.module_hyper.data.ConfigRecode;
import com.cyvonex.studypad.module_hyper.data.ErrorRecode;
import com.cyvonex.zalrera.obvira.bean.hyper.Heartbeat;
import com.cyvonex.zalrera.obvira.bean.hyper.Ipadcommon;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.studypad.module_hyper.data.LoadingStop;
import com.cyvonex.studypad.module_hyper.data.NetChangeCode;
import com.cyvonex.studypad.module_hyper.data.NetWorkNotifyCode;
import com.cyvonex.studypad.module_hyper.data.PhoneRecode;
import com.cyvonex.studypad.module_hyper.data.PhotoParams;
import com.cyvonex.studypad.module_hyper.data.ResetAudio;
import com.cyvonex.studypad.module_hyper.data.ShortVideoParams;
import com.cyvonex.studypad.module_hyper.data.StartRecode;
import com.cyvonex.studypad.module_hyper.data.StopRecode;
import com.cyvonex.studypad.module_hyper.data.UpdateRes;
import com.cyvonex.studypad.module_hyper.data.VideoParams;
import com.cyvonex.studypad.module_hyper.init.KeyBoardListener;
import com.cyvonex.studypad.module_hyper.presenter.CommWebActivityPresenter;
import com.cyvonex.studypad.module_hyper.receive.NetWorkChangHyReceiver;
import com.cyvonex.studypad.module_hyper.util.DecodeUtil;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;
import com.cyvonex.studypad.module_hyper.view.HyCommonWebView;

import studycommon.sensors.SensorsTracker;
import studycommon.widget.CommonDialog;
import studycommon.widget.LoginActivityHelper;

import account.AccountManager2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基准页面
 * 基类不允许实例化
 */
public abstract class BaseCommonWebActivity extends BaseActivity implements ComWebActivityView, WebViewDisplay {
    //页面地址
    public String url;
    //添加返回键
    public String addBackButtonForWebView = "0";
    //隐藏加载控件
    public String autoHideLoadingHud = "1";
    //是否支持原生视频播放
    public String supportNativeVideo = "0";
    //是否支持心跳
    public String supportHearBeat = "1";
    //是否支持录音
    public String supportEvaluator;
    public String sensorsEvent;
    //保卫教室返回
    public String isFromGuardCourse;
    /**
     * Set before a reload so that the next onPageFinished clears the WebView history;
     * onPageFinished always resets it to false afterwards.
     */
    public Boolean isNeedClear = false;
    //是否有录音权限
    public Boolean isRecode = false;
    //后台生存期中
    public Boolean isPause = false;
    //是否不在通话中
    public Boolean isPhoneDone = true;
    //前端状态
    public Boolean isfrontDo = true;
    //试探性前后台
    public Boolean isTryPause = false;
    //移动网络弹窗是否关闭
    public Boolean isClaoseAlertMobile = true;
    //是否需要reload
    public Boolean isError = false;
    //判断心跳
    public Boolean heartbeat = false;
    //电话情况
    public int phoneCode = 1;
    //alertmobile情况
    public int alertMobile = 1;
    /**
     * 心跳丢失次数
     */
    public int heart = 0;
    /**
     * 页面视图
     */
    public H5MediaView mWebMedia;
    /**
     * The back button is revealed when the page is judged broken or silent (empty url, no network,
     * missing heartbeat) and hidden again on recovery; the foreground cover stays visible while
     * loading until hideProgress hides it.
     */
    public SimpleDraweeView btn_sthybird_back, view_hy_bg_foreground;
    /**
     * 加载页面
     */
    public HyCommonWebView stuhybird_hyperView;


    /**
     * Pending WebView file-chooser callback; it is answered with either the picked Uris or null
     * and then set back to null so it is answered once.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Registered in handleView and unregistered in onDestroy.
     */
    public NetWorkChangHyReceiver netWorkChangReceiver = null;
    //记录移动网络提示的dialog
    public Dialog mMobileDialog = null;
    //数据驱动
    public CommWebActivityPresenter presenter = null;

    /**
     * Set by startPhoto; startUpload reads its product field, so a photo request must come before
     * any upload it triggers.
     */
    public PhotoParams mPhotoParams;
    /**
     * When non-null the page runs in login mode: the back button starts hidden, loading skips the
     * record-audio request, onStart attaches LoginActivityHelper and hideProgress dismisses the
     * dialog even during a call.
     */
    public String isFromLogin;

    /**
     * Created at the end of business(); startPhoto ignores requests until it exists, and
     * onActivityResult forwards every request code other than 1 to it.
     */
    public PhotoChooseUtils mPhotoChooseUtils;

    static {
        // the page's heartbeats (ipadcommon/postHeartbeat) come as the Heartbeat that resetHeart hears
        HyperEngine.registerModule(Ipadcommon.class);
        // the page's speech evaluation (aispeecheva config/start/stop/reset), which AudioRecodePresenter serves
        HyperEngine.registerModule(com.cyvonex.studypad.module_hyper.function.Speecheva.class);
    }

    /**
     * 增加注入数据
     */
    public String pz = "{\"result\":{\"androidRouter\": " +
            "[\"vkstudy://user/signup\"," +
            "\"vkstudy://setting/root\"],\"capacity\":" +
            "[{\"supportEvaluator\":true},{\"supportUploadPicture\":false}," +
            "{\"supportUploadVideo\":false},{\"supportUploadUst\":false}," +
            "{\"supportVideoPlay\": false},{\"supportAudioPlay\": false}," +
            "{\"supportSystemUpdate\": false},{\"supportOpenOtherApp\": false}," +
            "{\"supportPing\": false}]}}";

    /**
     * 心跳检测定时任务
     */

    public Disposable mDisposable = null;

    /**
     * dialog
     */
    public CommonDialog dialog = null;
    /**
     * Built lazily together with dialog by noNetDialog and reused on every later call.
     */
    public CommonDialogData data = null;


    /**
     * 初始化页面
     */
    @SuppressLint("CheckResult")
    @Override
    public void business() {
        /**
         * 显示加载Dialog
         */
        showdialog();
        /**
         * 创建presenter
         */
        presenter = new CommWebActivityPresenter(this, this);

        // Views are looked up before the WebView is configured, because initVideo, getBackView and
        // the chrome client below all read these fields.
        btn_sthybird_back = findViewById(R.id.btn_sthybird_back);
        view_hy_bg_foreground = findViewById(R.id.view_hy_bg_foreground);
        stuhybird_hyperView = findViewById(R.id.stuhybird_hyperView);

        FrescoUtil.loadView(FrescoUtil.getUriByRes(R.drawable.ic_common_back), btn_sthybird_back);
        view_hy_bg_foreground.setVisibility(View.VISIBLE);
        Vklogger.e("isFromLogin--" + isFromLogin);
        if (isFromLogin != null) {
            btn_sthybird_back.setVisibility(View.GONE);
        }
        // url is decoded once here; every later load, cookie and tracking call uses the decoded
        // value.
        url = DecodeUtil.decode(url);
        // Null flags fall back to the same defaults as the field initialisers; supportEvaluator
        // has no initialiser and defaults to "YES".
        if (addBackButtonForWebView == null) addBackButtonForWebView = "0";
        if (autoHideLoadingHud == null) autoHideLoadingHud = "1";
        if (supportHearBeat == null) supportHearBeat = "1";
        if (supportEvaluator == null) supportEvaluator = "YES";

        stuhybird_hyperView.setting(this, this);

        stuhybird_hyperView.setWebChromeClient(new WebChromeClient() {
            //For Android 5.0+
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Camera or microphone requests from the page are granted in full only when
                // isPageOrigin accepts the request origin against the loaded url; any other
                // request is denied.
                if (isPageOrigin(request.getOrigin(), url)) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Camera and storage permissions are requested first and the chooser opens only in
                // the grant action; returning true tells the WebView that this method has taken
                // charge of valueCallback.
                VkPermission.with(BaseCommonWebActivity.this)
                        .permisson(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(@Nullable Object data) {
                                // Kept so onActivityResult can deliver the pick, which arrives
                                // with request code 1.
                                uploadMessage = valueCallback;
                                Intent i = fileChooserParams.createIntent();
                                try {
                                    startActivityForResult(i, 1);
                                } catch (ActivityNotFoundException e) {
                                    // With no app to handle the chooser intent the callback is
                                    // answered with null at once, which releases the WebView's
                                    // pending chooser, and a toast reports the failure.
                                    if (uploadMessage != null) {
                                        uploadMessage.onReceiveValue(null);
                                    }
                                    uploadMessage = null;
                                    ToastHelper.showLong("选取照片失败");
                                }
                            }
                        })
                        .cancelFinish(true).onStart();
                return true;
            }
        });

        // Returning true consumes every long press, so the WebView never runs its own long-press
        // handling.
        stuhybird_hyperView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        /**
         * 检查录音权限
         */
        HashMap<String, String> map = new HashMap<>();
        // The "defaultisallow" tracking value is "yes" when RECORD_AUDIO is not yet granted and
        // "no" when it is, while isRecode holds the actual granted state.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            isRecode = false;
            map.put("defaultisallow", "yes");
        } else {
            isRecode = true;
            map.put("defaultisallow", "no");
        }
        map.put("refuse", "no");
        map.put("repeatedly", "no");
        sensorData("study_center_webview_authority", "录音和电话权限开启情况", map);
        //初始化语音服务
        SpeechServices.getInstance(ApplicationHelper.getmAppContext()).init(false);

        /**
         * video
         */
        initVideo();
        KeyBoardListener.assistActivity(this, stuhybird_hyperView, isFromLogin);
        // In login mode the url loads immediately; otherwise permissio requests RECORD_AUDIO and
        // loads only from its grant action.
        if (isFromLogin != null) {
            loadwy(false);
        } else {
            permissio(false);
        }
        // Results and failures for photo uploads are reported back to the page through this
        // listener built around the hyper view.
        mUploadCallBack = new WebViewUploadListener(BaseCommonWebActivity.this, getHyperView());


        mPhotoChooseUtils = new PhotoChooseUtils(this, new PhotoChooseUtils.ChooseListener() {
            @Override
            public void onError(int errorType) {
                // Error type 0 becomes NO_PERMISSION and 1 becomes USER_CANCEL; any other type is
                // ignored and the page gets no reply.
                if (errorType == 0) {
                    mUploadCallBack.onFail(WebViewUploadListener.UploadResult.NO_PERMISSION.toString());
                } else if (errorType == 1) {
                    mUploadCallBack.onFail(WebViewUploadListener.UploadResult.USER_CANCEL.toString());
                }
            }

            @Override
            public void onGetPhotoPath(File file) {
                // A successful pick goes straight to startUpload, which also handles a null file.
                startUpload(file);

            }
        });
    }

    /**
     * 监听返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(ExitHyView recode) {
        // Exit codes from the page: 4 closes the activity, 1 only logs, 2 opens the login route
        // and records a tracking event, 5 hides the system bars; any other code is ignored.
        if (recode != null) {
            if (recode.getCode() == 4) {
                this.finish();
            }

            if (recode.getCode() == 1) {
                Vklogger.e("退到桌面");
            }
            if (recode.getCode() == 2) {
                RouterUtil.navigation("/user/getMineHtmlLogin?type=1", ApplicationHelper.getmAppContext());
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "启动getMineHtmlLogin中：");
                sensorData("study_center_account_login", "login过程中的打点", map);
            }

            if (recode.getCode() == 5) {
                hideBottomBar();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reset(ResetAudio recode) {
        // Audio reset requests are passed unchanged to the presenter, which answers the page.
        presenter.handleJsMethod(recode);
    }

    /**
     * reset心跳
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetHeart(Heartbeat recode) {
        if (recode != null) {
            // A heartbeat proves the page is alive, so the back button is hidden, the miss counter
            // reset and the flag set for the next tick to see.
            getBackView().setVisibility(View.GONE);
            heart = 0;
            heartbeat = true;
            // mDisposable is shared with onPageFinished, so the first heartbeat also cancels the
            // 10-second page-finished check and each later one restarts the interval.
            if (mDisposable != null) {
                if (!mDisposable.isDisposed()) mDisposable.dispose();
                mDisposable = null;
            }
            // Worked timeline after a heartbeat at 0s with none following: the 5s tick sees the
            // flag and keeps heart at 0; the 10s tick misses with heart 0, so only heart becomes
            // 1; the 15s tick misses with heart 1, so the back button appears and the event is
            // tracked.
            mDisposable = Observable
                    .interval(5, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {

                            // A miss only counts from the second consecutive empty tick, and the
                            // back button and tracking also need supportHearBeat to be "1"; heart
                            // keeps growing on each miss either way.
                            if (!heartbeat) {
                                if (heart >= 1 && supportHearBeat.equals("1")) {
                                    Vklogger.e("心跳没了");
                                    getBackView().setVisibility(View.VISIBLE);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("url", url);
                                    map.put("source", "ipadcommon");
                                    map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                                    sensorData("study_center_webview_heartbeat", "web页心跳异常情况", map);
                                }
                                heart++;
                            } else {
                                Vklogger.e("心跳活着");
                                getBackView().setVisibility(View.GONE);
                                heart = 0;
                            }
                            // The flag is cleared after every tick so the next tick only sees
                            // heartbeats that arrived in between; heartbeats faster than every 5
                            // seconds restart the interval before it ever ticks.
                            heartbeat = false;
                        }
                    }, presenter.getOnError(url));
        }
    }


    /**
     * 接收播放视频
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(VideoParams recode) {
        // Video requests reach the presenter; EventBus selects this error overload by the
        // VideoParams event type.
        presenter.handleJsMethod(recode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadingStop(LoadingStop recode) {
        // Lets the page end the loading state itself, which it needs when autoHideLoadingHud is
        // not "1".
        hideProgress();
    }

    @Override
    public void handleView() {
        // Remote debugging of WebView content is turned on only in debug builds.
        if (ApplicationHelper.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        netWorkChangReceiver = new NetWorkChangHyReceiver();
        IntentFilter filter = new IntentFilter();
        // Wi-Fi state and connectivity broadcasts both reach the same receiver.
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkChangReceiver, filter);
    }

    @Override
    public void hideBottomBar() {
        hideSystemNavigationBar();
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPageFinished() {
        // History is dropped only after a retry or reload that set isNeedClear, so the blank error
        // page cannot be reached with back navigation.
        if (isNeedClear) {
            getHyperView().clearHistory();
            Vklogger.e("clearHistory");
        }
        isNeedClear = false;
        Vklogger.e("finish ---");

        /**
         * 取消上一次心跳检测
         */
        if (mDisposable != null) {
            // Any earlier watchdog is cancelled so repeated page loads never leave two timers
            // running.
            if (!mDisposable.isDisposed()) mDisposable.dispose();
            mDisposable = null;
        }
        // One-shot 10-second check that a heartbeat arrived after the page finished; if none did
        // and heartbeats are enabled, the back button is shown and the failure is tracked.
        mDisposable = Observable
                .timer(10, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        if (!heartbeat && supportHearBeat.equals("1")) {
                            Vklogger.e("初始化 - 心跳没了");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("url", url);
                            map.put("source", "finish_listener");
                            map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                            sensorData("study_center_webview_heartbeat", "web页心跳异常情况", map);
                            getBackView().setVisibility(View.VISIBLE);
                        }
                        heartbeat = false;

                    }
                }, presenter.getOnError(url));

        // With autoHideLoadingHud "1" the loading dialog and cover go away here; otherwise they
        // stay until a LoadingStop event arrives.
        if (autoHideLoadingHud.equals("1")) {
            hideProgress();
        }


        /**
         * 注入数据
         */
        try {
            // The capability JSON in pz goes to the page's androidSupport.api on every finished
            // load; a parse or bridge exception is swallowed so page completion still succeeds.
            getHyperView().invokeJsMethod("androidSupport", "api", new JSONObject(pz), new NativeCallback() {
                @Override
                public void onInvoking(JSONObject params) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageStarted(String s, Bitmap bitmap) {
    }

    /**
     * Interface callbacks that this class leaves empty.
     */
    @Override
    public void error() {
    }

    @Override
    public void weberror() {
    }


    public void initVideo() {
        // Needs presenter and stuhybird_hyperView, so business() calls it only after both are set.
        mWebMedia = findViewById(R.id.fragment_wrapper_video);
        mWebMedia.setType(0, presenter.getCallBack(), stuhybird_hyperView);
    }


    /**
     * 隐藏空页面
     */
    @Override
    public void useDismissEmpty() {
        dismissEmpty();
    }

    @Override
    public void loadwy(boolean isCallLoading) {
        // Loads url into the WebView, or shows an empty state when there is no url or no network;
        // each error branch returns early without loading.
        Vklogger.e("UA" + getHyperView().getSettings().getUserAgentString());

        /**
         * 没有页面
         */
        if (TextUtils.isEmpty(url)) {
            // Empty url shows the error state instead: the WebView is blanked, isError makes the
            // back key close the page, and the retry button re-reads url, so a retry succeeds only
            // if url has since been set.
            ToastHelper.showLong("页面出错了啦");
            hideProgress();
            isError = true;
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("url为空显示返回键");
            getHyperView().loadUrl("about:blank");
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(url)) {
                        ToastHelper.showLong("页面出错了啦");
                    } else {
                        // A retry mirrors a normal load: isNeedClear makes onPageFinished drop the
                        // blank page from history, the cookie is set before loading, and the cover
                        // and dialog come back.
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
        /**
         * 断网
         */
        if (!NetWorkUtils.hasNetWorkConection()) {
            // Offline shows the no-network state with the same blank page, back button and isError
            // handling as an empty url.
            ToastHelper.showLong("请检查网络哦～");
            hideProgress();
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("网络问题显示返回键");
            getHyperView().loadUrl("about:blank");
            isError = true;
            showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry loads only if the network is back; otherwise it repeats the toast
                    // and keeps the empty state.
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
        /**
         * 加载地址
         */
        getHyperView().setCookie(url);
        // isCallLoading is true for the noNetDialog retry, making the next onPageFinished clear
        // history.
        if (isCallLoading) {
            isNeedClear = true;
        }
        getHyperView().load(url);
        clearHistory();
        // The user agent is tracked after each successful load; any failure reading or sending it
        // is ignored.
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("uastr", getHyperView().getSettings().getUserAgentString());
            sensorData("study_center_webview_ua", "记录当前页面的UA", map);
            Vklogger.e(getHyperView().getSettings().getUserAgentString());
        } catch (Exception e) {
        }
    }

    /**
     * Empty here; loadwy and both retry buttons call it right after each load.
     */
    public void clearHistory() {

    }

    /**
     * 网络状态通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void network(NetWorkNotifyCode recode) {
        // Network, config, error, recording and update events are all forwarded as they are to the
        // presenter, which serves them to the page.
        presenter.handleJsMethod(recode);
    }

    /**
     * 配置通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void config(ConfigRecode recode) {
        presenter.handleJsMethod(recode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(ErrorRecode recode) {
        presenter.handleJsMethod(recode);
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public boolean dialogIsOutsideHide() {
        return false;
    }

    @Override
    public boolean dialogIsCloseKeydown() {
        return true;
    }

    /**
     * 创建录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startpc(StartRecode recode) {

        presenter.handleJsMethod(recode);
    }

    /**
     * 无网络情况
     */
    @Override
    public void noNetwork() {
    }

    /**
     * 停止录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopre(StopRecode recode) {
        presenter.handleJsMethod(recode);
    }

    /**
     * 更新录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateRes recode) {
        presenter.handleJsMethod(recode);
    }

    /**
     * 解除绑定页面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus first, so no handler can run against the presenter or WebView
        // released below.
        EventBus.getDefault().unregister(this);
        if (mDisposable != null) {
            // Disposing the heartbeat timer stops later ticks from touching the destroyed views.
            mDisposable.dispose();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (stuhybird_hyperView != null) {
            releaseWebViews();
        }
        // Pairs with registerReceiver in handleView.
        unregisterReceiver(netWorkChangReceiver);
        if (mWebMedia != null) {
            mWebMedia.onDestroy();
        }
    }


    /**
     * 页面回到前台
     */
    @Override
    public void onResume() {
        super.onResume();
        Vklogger.e("页面resume");
        hideSystemNavigationBar();
        // isTryPause is false only in the foreground; phoneListener and alertmobileListener
        // restore pageshow only when it is false.
        isTryPause = false;
        // ApplicationCode 1 is posted on resume and 2 on pause for other EventBus subscribers.
        EventBus.getDefault().post(new ApplicationCode(1));
    }

    /**
     * 页面进入后台
     */
    @Override
    public void onPause() {
        super.onPause();
        // isPause is never set back to false in this class, so every onStart after the first pause
        // runs the permission check.
        isPause = true;
        isTryPause = true;
        Vklogger.e("页面pause");
        EventBus.getDefault().post(new ApplicationCode(2));
    }

    /**
     * 判断录音权限
     */
    @Override
    public void onStart() {
        super.onStart();
        Vklogger.e("页面start");
        if (isFromLogin != null) {
            LoginActivityHelper.attach(this);
        }

        if (isPause) {
            // True only when RECORD_AUDIO is granted now and isRecode was already true; for
            // example, permission granted in settings while paused gives granted now but isRecode
            // false, so this is false and permissio runs again, reloading the url after the grant.
            boolean defaultisRecore = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && isRecode;

            int resumeisrecode = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

            if (defaultisRecore) {
                Vklogger.e("resume权限检测 不需要重试");
            } else {
                Vklogger.e("resume权限检测 需要重试" + resumeisrecode + "  " + isRecode);
            }

            // Login mode never re-requests the permission here; the tracking event records that a
            // re-check happened.
            if (isFromLogin == null && !defaultisRecore) {
                Vklogger.e("是否符合重新检查权限 yse");
                permissio(false);
                HashMap<String, String> map = new HashMap<>();
                map.put("defaultisallow", "resume check authority not allow");
                map.put("refuse", "yes");
                map.put("repeatedly", "maybe");

                sensorData("study_center_webview_authority", "录音和电话权限开启情况", map);
            }

            // isRecode is updated to the live state afterwards, so the next onStart compares
            // against it.
            if (resumeisrecode == PackageManager.PERMISSION_GRANTED) {
                Vklogger.e("resume有无权限 有");
                isRecode = true;
            } else {
                Vklogger.e("resume有无权限 无");
                isRecode = false;
            }
        }
    }

    /**
     * 锁定全屏
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system navigation bar again on each focus change, as onResume does.
        hideSystemNavigationBar();
    }

    /**
     * 监听返回键，true监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // When opened from a guard course the back key is swallowed and nothing else happens.
            if (isFromGuardCourse != null) {
                return true;
            }
            // When the page looks broken (back button visible or isError) a tracking event is sent
            // and finish() is called; finish() does not return, so the page is still sent
            // backKey.down and the second tracking event below.
            if (getBackView().getVisibility() == View.VISIBLE || isError) {
                HashMap<String, String> map = new HashMap<>();
                map.put("is_excepion", "yes");
                map.put("istelljshandle", "no");
                map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
                sensorData("study_center_webview_onkeyback", "web页点击物理返回键", map);
                finish();
            }
            Vklogger.e("backkeyDown");
            // In the normal case the page decides what back means, and returning true keeps the
            // activity open.
            getHyperView().invokeJsMethod("backKey", "down", null, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject params) {
                }
            });
            HashMap<String, String> map = new HashMap<>();
            map.put("is_excepion", "no");
            map.put("istelljshandle", "yes");
            map.put("net_state", NetWorkUtils.hasNetWorkConection() + "");
            sensorData("study_center_webview_onkeyback", "web页点击物理返回键", map);
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 释放webview
     */
    public void releaseWebViews() {
        // The view is detached from its parent before destroy; an IllegalArgumentException from
        // either step is ignored.
        if (stuhybird_hyperView != null) {
            try {
                if (stuhybird_hyperView.getParent() != null) {
                    ((ViewGroup) stuhybird_hyperView.getParent()).removeView(stuhybird_hyperView);
                }
                stuhybird_hyperView.destroy();
            } catch (IllegalArgumentException e) {

            }
        }
    }


    @Override
    public void showProgress() {
    }

    /**
     * 检查权限
     */
    public void permissio(boolean isResume) {

        VkPermission.with(this).permisson(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action() {
                    @Override
                    public void onAction(@Nullable Object data) {

                        // The grant action does work only when isResume is false, and every caller
                        // in this class passes false.
                        if (!isResume) {
                            // 权限全部通过后做的事情
                            Vklogger.e("是否在通话" + DecodeUtil.phoneIsInUse());
                            // A call already in progress is posted as a PhoneRecode event for
                            // phoneListener before the page loads.
                            if (DecodeUtil.phoneIsInUse()) {
                                EventBus.getDefault().post(new PhoneRecode("来电", 2));
                            }
                            Vklogger.e("权限完事：开始load url");
                            int resumeisrecode = ContextCompat.checkSelfPermission(BaseCommonWebActivity.this, Manifest.permission.RECORD_AUDIO);
                            if (resumeisrecode == PackageManager.PERMISSION_GRANTED) {
                                Vklogger.e("resume有无权限 有");
                                isRecode = true;
                            } else {
                                Vklogger.e("resume有无权限 无");
                                isRecode = false;
                            }
                            // Loading starts only from this grant action, so outside login mode
                            // nothing loads until RECORD_AUDIO is granted.
                            loadwy(false);
                        }
                    }

                })
                .cancelFinish(true)
                .onStart();

    }


    /**
     * 隐藏progress
     */
    @SuppressLint("CheckResult")
    @Override
    public void hideProgress() {
        try {
            // Login mode always dismisses the dialog; otherwise it stays up while a call is
            // active, matching the pagehide state phoneListener sets, and the foreground cover is
            // hidden in both cases.
            if (isFromLogin != null) {
                dismissProgressDialog();
            } else {
                if (!DecodeUtil.phoneIsInUse()) {
                    dismissProgressDialog();
                }
            }
            view_hy_bg_foreground.setVisibility(View.GONE);
        } catch (Exception e) {
            // On any exception the dialog and cover are still dismissed.
            dismissProgressDialog();
            view_hy_bg_foreground.setVisibility(View.GONE);
        }
    }

    /**
     * 设置返回视频结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoresult(ShortVideoParams recode) {
        try {
            JSONObject result = new JSONObject();
            result.put("code", recode.code);
            result.put("video_url", recode.video_url);
            result.put("cover_url", recode.cover_url);
            // Type 0 reports to fileupload.videoresult and any other type to fileupload.ustresult,
            // both with code, video_url and cover_url.
            if (recode.type == 0) {
                getHyperView().invokeJsMethod("fileupload", "videoresult", result, object -> {

                });
            } else {
                getHyperView().invokeJsMethod("fileupload", "ustresult", result, object -> {

                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //记录移动网络提示的dialog
    @Override
    public void setMobileDialog(Dialog dialog) {
        // Stored only so showdialog can check whether this dialog is on screen.
        mMobileDialog = dialog;
    }


    /**
     * 显示加载Dialog
     */
    @Override
    public void showdialog() {

        try {

            // While the recorded mobile-network dialog is showing, the loading dialog is hidden
            // instead of shown.
            if (mMobileDialog != null && mMobileDialog.isShowing()) {
                hideProgress();
            } else {
                showProgressDialog();
            }

        } catch (Exception ignored) {
        }
    }


    @Override
    public ViewGroup getFragment_wrapper_video() {
        return mWebMedia;
    }

    @Override
    public SimpleDraweeView getBackView() {
        return btn_sthybird_back;
    }

    @Override
    public HyCommonWebView getHyperView() {
        return stuhybird_hyperView;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public ArrayList<View> returnOnClickView(@org.jetbrains.annotations.NotNull ArrayList<View> inarr) {
        // Adds the back button to the caller's list and returns that same list.
        inarr.add(btn_sthybird_back);
        return inarr;
    }

    @Override
    public SimpleDraweeView getView_hy_bg_foreground() {
        return view_hy_bg_foreground;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public IView getIView() {
        return this;
    }

    /**
     * alertMobile弹窗事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void alertmobileListener(NetChangeCode recode) {
        // alertMobile is stored before the checks, so the alertMobile == 1 test below always sees
        // this event's code.
        if (recode != null) {
            alertMobile = recode.errorcode;
            // dill stays -1 unless the page changes state: 1 means shown again, 2 means hidden.
            int dill = -1;
            // Code 1 acts only if isClaoseAlertMobile was false, so duplicates are ignored; the
            // page is shown again only when no call is active, the activity is not paused,
            // isfrontDo is false and both last codes are 1.
            if (recode.getErrorcode() == 1) {
                if (!isClaoseAlertMobile) {
                    isClaoseAlertMobile = true;
                    if (isPhoneDone && !isfrontDo && !isTryPause && phoneCode == 1 && alertMobile == 1) {
                        Vklogger.e("dill执行前台操作(alertmobile)");
                        isfrontDo = true;
                        getHyperView().invokeJsMethod("event", "pageshow", null, null);
                        hideProgress();
                        dill = 1;
                    }
                }
            } else if (recode.getErrorcode() == 2) {
                // Code 2 hides the page only once; if a call already hid it, only
                // isClaoseAlertMobile changes and no second pagehide is sent.
                if (isClaoseAlertMobile) {
                    isClaoseAlertMobile = false;
                    if (isfrontDo) {
                        Vklogger.e("dill执行后台操作(alertmobile)");
                        isfrontDo = false;
                        getHyperView().invokeJsMethod("event", "pagehide", null, null);
                        showdialog();
                        dill = 2;
                    }
                }
            }

            // After a change the page also gets system.applicationState with a body built by
            // concatenation, e.g. {"state":2}; any failure is swallowed.
            if (dill > 0) {
                Vklogger.e(dill + " dill通知js(alertmobile)");
                try {
                    getHyperView().invokeJsMethod("system", "applicationState", new JSONObject("{\"state\":" + dill + "}"), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject params) {

                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 电话监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void phoneListener(PhoneRecode recode) {

        if (recode != null) {
            // phoneCode is stored first, so any code other than 1 or 2 changes nothing else here
            // but blocks alertmobileListener from showing the page until a code 1 arrives.
            phoneCode = recode.errorcode;
            int dill = -1;
            // Trace: a call arrives (2) with the page shown, so isPhoneDone and isfrontDo become
            // false, pagehide and state 2 are sent and the dialog shows; when it ends (1),
            // isPhoneDone returns to true and, if the mobile flag is set, the activity is not
            // paused and both codes are 1, pageshow and state 1 follow.
            if (recode.getErrorcode() == 1) {
                if (!isPhoneDone) {
                    isPhoneDone = true;
                    if (isClaoseAlertMobile && !isfrontDo && !isTryPause && phoneCode == 1 && alertMobile == 1) {
                        Vklogger.e("dill执行前台操作(phoneListener)");
                        isfrontDo = true;
                        getHyperView().invokeJsMethod("event", "pageshow", null, null);
                        hideProgress();
                        dill = 1;
                    }
                }
            } else if (recode.getErrorcode() == 2) {
                // Code 2 acts only if isPhoneDone was true, so repeated call events send pagehide
                // once.
                if (isPhoneDone) {
                    isPhoneDone = false;
                    if (isfrontDo) {
                        Vklogger.e("dill执行后台操作(phoneListener)");
                        isfrontDo = false;
                        getHyperView().invokeJsMethod("event", "pagehide", null, null);
                        showdialog();
                        dill = 2;
                    }
                }
            }
            if (dill > 0) {
                Vklogger.e(dill + " dill通知js(phonelistenr)");

                try {
                    getHyperView().invokeJsMethod("system", "applicationState", new JSONObject("{\"state\":" + dill + "}"), new NativeCallback() {
                        @Override
                        public void onInvoking(JSONObject params) {

                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 弹窗提示
     */
    @Override
    public void noNetDialog() {
        // Built on the first call and reused afterwards; both click handlers refer to the stored
        // dialog field.
        if (dialog == null || data == null) {
            dialog = new CommonDialog();

            data = new CommonDialogData();
            data.left = "取消";
            data.right = "重试";
            data.content = "网络连接好像有点问题，是否重新尝试?";
            data.type = CommonDialogData.DialogType.SHOW_TITLE;
            data.title = "Notice";
            data.isBig = false;
            data.canCancel = false;
            // Cancel closes the dialog and the activity.
            data.leftClick = new OnClickAudioListener() {
                @Override
                public void click(View v) {
                    dialog.dismiss();
                    finish();
                }
            };
            // Retry works only when the network is back; otherwise a toast asks for a connection
            // and the dialog stays.
            data.rightClick = new OnClickAudioListener() {
                @Override
                public void click(View view) {
                    if (NetWorkUtils.hasNetWorkConection()) {
                        dialog.dismiss();
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        showdialog();
                        // loadwy(true) reloads and sets isNeedClear, so the failed page leaves no
                        // history.
                        loadwy(true);
                        dismissEmpty();
                    } else {
                        showToastView("请连接网络哦～");
                    }
                }
            };
        }
        try {
            // A failure to show the dialog is ignored.
            dialog.show(this, data);
        } catch (Exception ignored) {
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only on API 21+, where the WebView file chooser with
        // FileChooserParams exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Request code 1 matches startActivityForResult in onShowFileChooser; every other code
            // belongs to PhotoChooseUtils.
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // A success with no pending callback is dropped; otherwise parseResult turns
                    // the result intent into the Uri[] the WebView expects, and the callback is
                    // cleared.
                    if (null == uploadMessage)
                        return;
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    uploadMessage = null;
                } else if (resultCode == RESULT_CANCELED) {
                    try {
                        // A cancel answers the pending callback with null so the WebView can open
                        // a chooser again.
                        showToastView("取消选择");
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    } catch (NullPointerException ignored) {

                    }
                }
            } else {
                mPhotoChooseUtils.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Created in business(); it receives failures from PhotoChooseUtils and startUpload and is the
     * listener UploadManager reports to.
     */
    public WebViewUploadListener mUploadCallBack;

    /**
     * Uploads one picked photo; a null file is reported to the page as a failure and nothing is
     * uploaded.
     */
    private void startUpload(File file) {
        if (file == null) {
            mUploadCallBack.onFail("获取本地照片file为null");
            return;
        }
        // The progress dialog shows while uploading.
        showProgressDialog();
        UploadManager uploader = new UploadManager();
        FileUploadParams fileUploadParams = new FileUploadParams();
        List<String> lst = new ArrayList<>();
        lst.add(file.getAbsolutePath());
        fileUploadParams.setFilePaths(lst);
        Context context = BaseCommonWebActivity.this;
        // The upload carries the current student id from AccountManager2 and the product from the
        // last PhotoParams event.
        fileUploadParams.setStudentId(String.valueOf(AccountManager2.getInstance(context).getStudentId()));
        fileUploadParams.setProduct(mPhotoParams.product);
        uploader.upload(BaseCommonWebActivity.this, fileUploadParams, mUploadCallBack);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPhoto(PhotoParams params) {
        // Events that arrive before business() has built mPhotoChooseUtils are dropped.
        if (mPhotoChooseUtils == null) {
            return;
        }
        mPhotoParams = params;
        // Type 0 shows the pick dialog, 1 starts the camera after a permission request, 2 opens
        // the album; any other type does nothing.
        switch (params.type) {
            case 0:
                mPhotoChooseUtils.showPickDialog();
                break;
            case 1:
                mPhotoChooseUtils.requestCameraPermission();
                break;
            case 2:
                mPhotoChooseUtils.openAlbum();

                break;
        }
    }


    /**
     * Sends a tracking event; any exception from the tracker is printed and never reaches the
     * caller.
     */
    private void sensorData(String event, String type, HashMap<String, String> map) {
        try {
            SensorsTracker.track(event, type, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
