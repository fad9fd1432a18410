/*
 * Hosts a classroom web page in an AEWebView and connects it to the native side of the app engine.
 * business builds the AEWebBridge and wires the page-load callbacks. It then stores ids from the
 * URL, checks or requests media and storage permissions, and loads the page through loadwy.
 * Subclasses supply the exit flows, video setup and room services through the abstract methods.
 * EventBus posts for lifecycle and network changes are forwarded to the page, while the page
 * reaches the activity through EntranceService.innerServiceCallback to quit, route, fetch sn,
 * claim the back key or send a heartbeat. One shared mDisposable holds whichever heartbeat timer
 * is running, and onDestroy undoes the receiver, subscription, stored keys and web view set up
 * earlier.
 */
package com.cyvonex.appengine.entrace;

import android.Manifest;
import android.app.Activity;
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
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aiplayback.hybird.data.ApplicationCode;
import com.cyvonex.appengine.entrace.bean.CommonDialogData;
import com.cyvonex.appengine.entrace.bean.NetWorkNotifyCode;
import com.cyvonex.appengine.entrace.permisson.Action;
import com.cyvonex.appengine.entrace.permisson.SysPermissionUtils;
import com.cyvonex.appengine.entrace.permisson.VkPermission;
import com.cyvonex.appengine.entrace.permisson.VkPermissonRequest;
import com.cyvonex.appengine.entrace.receive.NetWorkChangHyReceiver;
import com.cyvonex.appengine.entrace.utils.AEEntranceUtils;
import com.cyvonex.appengine.entrace.utils.CommonDialogUtils;
import com.cyvonex.appengine.module_controller.base.AeBaseActivity;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.bridge.AEWebBridge;
import com.cyvonex.appengine.module_controller.bridge.AEWebView;
import com.cyvonex.appengine.module_controller.bridge.WebViewDisplay;
import com.cyvonex.appengine.module_controller.controller.AEController;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.FileHandleUtils;
import com.cyvonex.appengine.module_controller.utils.HostRetryUtils;
import com.cyvonex.appengine.module_controller.utils.KitDecodeUtil;
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.BaseSubstituteEnum;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.bean.ExitHyView;

import io.reactivex.Observable;
import io.reactivex.Observable;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.common2.AppConfig;
import common.ImageLoader;
import app.common2.LogUtils;
import app.common2.NetworkUtil;
import app.common2.ToastUtils;
import app.common2.TrackedClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

/**
 * 教室入口
 * web
 * 教室容器页面入口
 */
public abstract class RoomkitBaseWebActivity extends BaseActivity implements AERoomKitIView, AeBaseActivity {
    /**
     * When this is "1", onPageFinished hides the loading indicator after every finished load; any
     * other value leaves hiding to other callers such as applicationCode.
     */
    public String autoHideLoadingHud = "1";
    public String addBackButtonForWebView = "0";
    public String supportNativeVideo = "0";
    /**
     * Gates the heartbeat alerts in both timers: only "1" lets a missing heartbeat show the back
     * button and send the alert event. business restores "1" if it is null, because both timers
     * call equals on it.
     */
    public String supportHearBeat = "1";
    /**
     * Has no initial value; business sets it to "YES" while it is still null.
     */
    public String supportEvaluator;

    /**
     * Taken from bridge.getHyperView() in business, so it is null until then; releaseWebViews
     * destroys it in onDestroy.
     */
    public AEWebView stuhybird_hyperView;
    /**
     * Hidden while the page is healthy and shown on load errors or a lost heartbeat, so a stuck
     * page still has a way out through clickEvent.
     */
    public SimpleDraweeView btn_sthybird_back;
    /**
     * Room page address. business replaces it with the result of KitDecodeUtil.decode before
     * parsing it, and loadwy and every retry handler load this value.
     */
    public String url;//链接
    //fromlogin 从登录传入
    public String isFromLogin;
    public String sensorsEvent;

    public SimpleDraweeView view_hy_bg;
    public SimpleDraweeView view_hy_bg_foreground;
    public ImageView view_hy_bg_repeat;

    /**
     * Created in business. loadwy loads pages through it and networklogic calls page methods on it
     * directly, so both need business to have run first.
     */
    public AEWebBridge bridge;

    /**
     * Path of the file the camera writes into for the file chooser; onActivityResult checks that
     * file to tell a camera capture from a gallery pick.
     */
    private String mCameraPhotoPath = null;
    public String apptype = null;
    public String roomFromType = null;
    public String recodeCourse = null;
    public String sn = null;

    /**
     * Set before a reload whose history should be dropped. onPageFinished clears the web view's
     * history while it is true and then resets it, so it covers one finished load only.
     */
    public Boolean isNeedClear = false;
    /**
     * True when every permission needed at this SDK level was granted at the last check; onStart
     * uses the old value to spot a grant lost while paused.
     */
    public Boolean isRecode = false;
    /**
     * Set in onPause and never reset in this class, so onStart re-checks permissions on every
     * start after the first pause.
     */
    public Boolean isPause = false;
    public Boolean isPhoneDone = true;
    public Boolean isfrontDo = true;
    public Boolean isTryPause = false;
    public Boolean isClaoseAlertMobile = true;
    /**
     * True while the error state from weberror or loadwy is on screen; the retry handlers clear
     * it.
     */
    public Boolean isError = false;
    /**
     * Set by resetHeart when the page beats and cleared after every timer tick, so a tick sees
     * true only if a beat arrived since the previous tick.
     */
    public Boolean heartbeat = false;
    public Boolean firstheartbeat = true;
    public int phoneCode = 1;
    public int alertMobile = 1;
    /**
     * Counts consecutive 5-second ticks without a beat in the resetHeart timer; each beat resets
     * it to 0.
     */
    public int heart = 0;
    /**
     * Registered in handleView and unregistered in onDestroy.
     */
    public NetWorkChangHyReceiver netWorkChangReceiver = null;
    /**
     * Used by sensorData for tracking and by EntranceService.serviceCallback for page calls; both
     * skip silently while it is null.
     */
    public AEController controller;
    /**
     * Created along with the activity, so business can send profile_data events through it; it
     * relays them only after bindController has given it a controller interface.
     */
    public EntranceService entranceService = new EntranceService();

    /**
     * Supplied through setMobileDialog. While it is showing, showdialog hides the loading
     * indicator instead of showing it.
     */
    public Dialog mMobileDialog = null;
    public String pz = "{\"result\":{\"androidRouter\": [\"vkstudy://user/signup\",\"vkstudy://setting/root\"],\"capacity\":[{\"supportEvaluator\":true},{\"supportUploadPicture\":false},{\"supportUploadVideo\":false},{\"supportUploadUst\":false},{\"supportVideoPlay\": false},{\"supportAudioPlay\": false},{\"supportSystemUpdate\": false},{\"supportOpenOtherApp\": false},{\"supportPing\": false}]}}";


    /**
     * Single slot shared by the post-load 10-second check and the 5-second heartbeat timer. Each
     * starter disposes the previous timer first, and onDestroy disposes the last one.
     */
    public Disposable mDisposable = null;

    /**
     * Built on the first noNetDialog call and reused afterwards, so the click handlers always
     * refer to this one dialog instance.
     */
    public CommonDialogUtils dialog = null;
    public CommonDialogData data = null;

    /**
     * Built the same lazy way by exitRoomAlert, for the exit confirmation.
     */
    public CommonDialogUtils dialogExit = null;
    public CommonDialogData dataExit = null;

    /**
     * Set when the page sends backKey through innerServiceCallback.
     */
    public boolean isH5HandleBack = false;

    /**
     * Forwards app state changes to the page. Codes 1 and 3 also hide the loading indicator, while
     * 2 and 4 only log. Any positive code is sent as {"state":n} to module system, method
     * applicationState, through the controller. For example, onResume posts 1 and the page
     * receives {"state":1}. Zero or negative codes are not forwarded, and JSON or controller
     * failures are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applicationCode(ApplicationCode code) {
        Vklogger.e("页面ApplicationCode");
        if ((code != null)) {
            if ((code.getCode() == 1) || (code.getCode() == 3)) {
                Vklogger.e("教室执行操作onResume  1");
                hideProgress();
            } else if ((code.getCode() == 2) || (code.getCode() == 4)) {
                Vklogger.e(" 教室执行操作onPause  2");
            }
            int codeNum = code.getCode();
            if (codeNum > 0) {
                Vklogger.e("" + codeNum + " dill通知js");
                String reStr = "{\"state\":" + codeNum + "}";
                try {
                    entranceService.serviceCallback("system", "applicationState", new JSONObject(reStr), new AENativeCallback());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Main setup, run once per activity, and the order matters. The bridge and web view must exist
     * before setRoomServices and the first profile_data event. The views must be found before the
     * back button is touched. The URL must be decoded before its parameters are stored and before
     * it is announced to the router. Loading starts last: directly when isFromLogin is set, and
     * otherwise only after the permission request succeeds.
     */
    @Override
    public void business() {// 初始化bridge
        bridge = new AEWebBridge(this, getRootView(), new WebViewDisplay() {
            // Blanks the failed page and offers a retry whose empty view depends on connectivity
            // at the moment of failure. Both retries set isNeedClear, so the about:blank entry
            // loaded here is dropped from history once the retried page finishes.
            @Override
            public void weberror() {
                isError = true;
                isNeedClear = false;
                getHyperView().loadUrl("about:blank");
                if (NetworkUtil.isConnected()) {
                    getBackView().setVisibility(View.VISIBLE);
                    Vklogger.e("weberror 显示返回键");
                    showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            isNeedClear = true;
                            getHyperView().load(url);
                            clearHistory();
                            dismissEmpty();
                            showdialog();
                            view_hy_bg_foreground.setVisibility(View.VISIBLE);
                            getBackView().setVisibility(View.GONE);
                            isError = false;
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    Vklogger.e("url weberror网络问题 显示返回键");
                    getBackView().setVisibility(View.VISIBLE);
                    showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            isNeedClear = true;
                            getHyperView().load(url);
                            clearHistory();
                            showdialog();
                            view_hy_bg_foreground.setVisibility(View.VISIBLE);
                            getBackView().setVisibility(View.GONE);
                            dismissEmpty();
                            isError = false;
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // Reported whatever the connectivity: one analytics event plus a profile_data note
                // marking when the error happened.
                HashMap<String, String> errormap = new HashMap<String, String>();
                errormap.put("url_loadiing", "web_error");
                sensorData("双优课加载web_error", errormap);
                HashMap<String, Object> inloadingMap = new HashMap<String, Object>();
                inloadingMap.put("message", "url加载error时机");
                entranceService.innerInvokeServiceWithMethod("profile_data", inloadingMap, new AEInnerCallback());
            }

            // Runs on every finished load, including about:blank after an error. It drops history
            // when a retry asked for it, restarts the post-load heartbeat check, hides loading
            // when autoHideLoadingHud is "1", and reports the finish.
            @Override
            public void onPageFinished() {
                if (isNeedClear) {
                    getHyperView().clearHistory();
                    Vklogger.e("clearHistory");
                }
                isNeedClear = false;
                Vklogger.e("finish ---");
                // Any running timer, including a 5-second one from resetHeart, is replaced here,
                // so each finished load starts its check from zero.
                if (null != mDisposable) {
                    if (!mDisposable.isDisposed()) {
                        mDisposable.dispose();
                    }
                    mDisposable = null;
                }
                // 页面加载完 10 秒后检查是否收到过心跳
                mDisposable = Observable.interval(10, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long tick) throws Exception {
                        // Example: the page finishes at t=0 and never beats. At t=10 heartbeat is
                        // still false, so the alert is sent and the back button appears, and the
                        // same happens every 10 seconds after that.
                        if ((!heartbeat) && supportHearBeat.equals("1")) {
                            Vklogger.e("初始化 - 心跳没了");
                            HashMap<String, String> warmmap = new HashMap<String, String>();
                            warmmap.put("url", url);
                            warmmap.put("activityname", getLocalClassName());
                            warmmap.put("source", "finish_listener");
                            warmmap.put("yc", "心跳异常");
                            warmmap.put("net_state", "" + NetworkUtil.isConnected());
                            sensorData("web页心跳异常情况", warmmap);
                            getBackView().setVisibility(View.VISIBLE);
                        }
                        heartbeat = false;
                    }

                }, new Consumer<Throwable>() {
                    // Timer errors are only reported. The subscription ends, and no further checks
                    // run until the next finished load or beat.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HashMap<String, String> warmmap = new HashMap<String, String>();
                        warmmap.put("url", url);
                        warmmap.put("msg", throwable.toString());
                        sensorData("web页心跳异常情况_dispose", warmmap);
                    }
                });

                if (autoHideLoadingHud.equals("1")) {
                    hideProgress();
                }
                HashMap<String, String> finishmap = new HashMap<String, String>();
                sensorData("双优课加载finish", finishmap);
                HashMap<String, Object> inloadingMap2 = new HashMap<String, Object>();
                inloadingMap2.put("message", "page_loading_finish");
                inloadingMap2.put("url", url);
                entranceService.innerInvokeServiceWithMethod("profile_data", inloadingMap2, new AEInnerCallback());
            }

            // Reports each page start with the URL the web view passes in, which need not be the
            // url field; the error path's about:blank also arrives here.
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                HashMap<String, Object> inloadingMap = new HashMap<String, Object>();
                inloadingMap.put("message", "page_loading");
                inloadingMap.put("url", url);
                entranceService.innerInvokeServiceWithMethod("profile_data", inloadingMap, new AEInnerCallback());
            }
        });

        stuhybird_hyperView = (AEWebView) bridge.getHyperView();
        // Runs before any profile_data event is sent below.
        setRoomServices();

        HashMap<String, Object> inloadingMap = new HashMap<String, Object>();
        inloadingMap.put("message", "container_entrance");
        entranceService.innerInvokeServiceWithMethod("profile_data", inloadingMap, new AEInnerCallback());

        btn_sthybird_back = (SimpleDraweeView) findViewById(R.id.btn_sthybird_back);
        view_hy_bg_foreground = (SimpleDraweeView) findViewById(R.id.view_hy_bg_foreground);
        view_hy_bg = (SimpleDraweeView) findViewById(R.id.view_hy_bg);
        view_hy_bg_repeat = (ImageView) findViewById(R.id.view_hy_bg_repeat);

        ImageLoader.display(ImageLoader.resourceUri(R.drawable.kitic_common_backb), btn_sthybird_back);

        Vklogger.e("isFromLogin--" + isFromLogin);
        if (null != isFromLogin) {// 从登录进入
            btn_sthybird_back.setVisibility(View.GONE);
        }

        // Decoded in place, so every later use sees the decoded form, including reloads and the
        // router announcement.
        url = KitDecodeUtil.decode(url);
        if (url != null) {
            Uri uri = Uri.parse(url);
            // Copies two query values into shared preferences: onlineClassId under
            // "ae-onlineClassId" and studentId under "studentId". For example,
            // ?onlineClassId=42&studentId=7 stores "42" and "7". Other names are ignored, and a
            // repeated name stores its first value, which is what Uri.getQueryParameter returns.
            if (uri.getQueryParameterNames() != null) {
                Set<String> userdatas = uri.getQueryParameterNames();
                for (String namedata : userdatas) {
                    String valuesdta = uri.getQueryParameter(namedata);
                    if (namedata != null && namedata.equals("onlineClassId")) {
                        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", valuesdta);
                    }
                    if (namedata != null && namedata.equals("studentId")) {
                        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "studentId", valuesdta);
                    }
                }
            }
        }

        String urlwey = url;
        if (url != null) {
            try {
                urlwey = URLEncoder.encode(urlwey, "utf-8");
            } catch (Exception e) {
            }
            String joinrouter = "//common/recordEnterClassrooom?enterScene=1&roomURL=" + urlwey + "&classroomType=aeroom-R";
            RouterManager.getInstance().buildPostcard(joinrouter).navigation(ApplicationHelper.getAppContext());
        }

        // Restores the defaults if any of these fields is null, so the equals calls on
        // autoHideLoadingHud and supportHearBeat in the page callbacks and timers cannot throw.
        if (addBackButtonForWebView == null) {
            addBackButtonForWebView = "0";
        }
        if (autoHideLoadingHud == null) {
            autoHideLoadingHud = "1";
        }
        if (supportHearBeat == null) {
            supportHearBeat = "1";
        }
        if (supportEvaluator == null) {
            supportEvaluator = "YES";
        }

        // Grants the page's permission requests, such as camera or microphone, in full only when
        // isPageOrigin(origin, url) returns true; every other request is denied.
        stuhybird_hyperView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (isPageOrigin(request.getOrigin(), url)) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Asks for storage permissions first. Only after they are granted is the callback
                // kept in uploadMessage and a chooser started with request code 1, which
                // onActivityResult matches. Returning true tells the web view this method owns the
                // request, so the callback has to receive a value at some point.
                VkPermission.with(RoomkitBaseWebActivity.this).permisson(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(Object o) {
                                uploadMessage = filePathCallback;
                                try {
                                    // The camera option is offered only when some app handles
                                    // image capture and a target file could be created. Otherwise
                                    // takePictureIntent ends up null and only the gallery picker
                                    // remains.
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                        File photoFile = null;
                                        try {
                                            photoFile = FileHandleUtils.createImageFile(RoomkitBaseWebActivity.this);
                                            mCameraPhotoPath = photoFile.getAbsolutePath();
                                            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                                        } catch (IOException ex) {
                                        }
                                        if (photoFile != null) {
                                            mCameraPhotoPath = photoFile.getAbsolutePath();
                                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                        } else {
                                            takePictureIntent = null;
                                        }
                                    }
                                    // Gallery side: any openable image, with multiple selection
                                    // allowed.
                                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                    contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    contentSelectionIntent.setType("image/*");
                                    Intent[] intentArray;
                                    if (takePictureIntent != null) {
                                        intentArray = new Intent[]{takePictureIntent};
                                    } else {
                                        intentArray = new Intent[0];
                                    }
                                    // The camera intent rides along as an extra initial choice
                                    // beside the gallery picker.
                                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                                    startActivityForResult(Intent.createChooser(chooserIntent, "Select images"), 1);
                                } catch (ActivityNotFoundException e) {
                                    if (uploadMessage != null) {
                                        uploadMessage.onReceiveValue(null);
                                    }
                                    uploadMessage = null;
                                    ToastUtils.showText("选取照片失败");
                                }
                            }
                        })
                        .cancelFinish(true)
                        .onStart();
                Vklogger.e("权限 业务方调起 onStartBusiness");
                return true;
            }
        });

        // Consuming the long press keeps the web view from starting its default text selection or
        // context menu.
        stuhybird_hyperView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // Reports whether every permission the room needs at this SDK level is already granted,
        // and sets isRecode from that. Above Android P (API 28), READ_PHONE_STATE is left out of
        // the set.
        HashMap<String, String> permiss = new HashMap<String, String>();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                isRecode = true;
                permiss.put("defaultisallow", "no");
            } else {
                isRecode = false;
                permiss.put("defaultisallow", "yes");
            }
        } else {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission
                    .RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission
                    .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission
                    .CAMERA) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission
                    .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                isRecode = true;
                permiss.put("defaultisallow", "no");
            } else {
                isRecode = false;
                permiss.put("defaultisallow", "yes");
            }
        }
        permiss.put("refuse", "no");
        permiss.put("repeatedly", "no");
        sensorData("超级课堂上课录音、电话、相机、存储的权限开启情况", permiss);

        // initVideo runs before the page starts loading.
        initVideo();

        if (isFromLogin != null) {// 从登录进入
            loadwy(false);
        } else {
            Vklogger.e("权限 业务方调起 onStart 631");
            // Loading waits for the grant callback in permissio.
            permissio(false);
        }
    }

    /**
     * Returns true, so dialogs may close on a key press; dialogIsOutsideHide below returns false
     * for touches outside them.
     */
    @Override
    public boolean dialogIsCloseKeydown() {
        return true;
    }

    @Override
    public boolean dialogIsOutsideHide() {
        return false;
    }

    @Override
    public void useDismissEmpty() {
        dismissEmpty();
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public void showProgress() {

    }

    /**
     * Only the back button is handled. It calls finish directly rather than going through
     * noNetExitRoom or exitRoomAlert.
     */
    @Override
    public void clickEvent(@NotNull View view) {
        if (view.getId() == R.id.btn_sthybird_back) {
            finish();
        }
    }

    @Override
    public void error() {
    }

    @Override
    public SimpleDraweeView getBackView() {
        return btn_sthybird_back;
    }

    @Override
    public AEWebView getHyperView() {
        return stuhybird_hyperView;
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

    @NotNull
    @Override
    public IView getIView() {
        return this;
    }

    /**
     * Adds the back button to the list it receives and returns that same list.
     */
    @NotNull
    @Override
    public ArrayList<View> returnOnClickView(
            @NotNull ArrayList<View> viewList) {
        viewList.add(btn_sthybird_back);
        return viewList;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * The screen stays on for the whole room until onDestroy clears the flag. TRACE_ID is a static
     * shared value set from this instance's hash code before super.onCreate, so the newest room
     * instance overwrites it.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        TraceHelperUtil.TRACE_ID = String.valueOf(hashCode());
        Vklogger.e("domain 跟踪ID为：" + TraceHelperUtil.TRACE_ID);
        super.onCreate(bundle);
    }

    /**
     * In debug builds this enables remote debugging for every WebView in the process. It then
     * registers the network receiver for Wi-Fi state, Wi-Fi network state and connectivity
     * broadcasts, which onDestroy unregisters.
     */
    @Override
    public void handleView() {
        String env = AEAccount.evn + "";
        if (AppConfig.isDebug()) {
            Vklogger.e("教室AiCourseBaseWebActivity环境：" + env);
            WebView.setWebContentsDebuggingEnabled(true);
        }

        //注册监听网络广播
        netWorkChangReceiver = new NetWorkChangHyReceiver();
        IntentFilter intentFilterNet = new IntentFilter();
        intentFilterNet.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilterNet.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilterNet.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态广播
        registerReceiver(netWorkChangReceiver, intentFilterNet);
    }

    @Override
    public void hideBottomBar() {
        hideSystemNavigationBar();
    }

    /**
     * When isFromLogin is null, the progress dialog is dismissed only while
     * KitDecodeUtil.phoneIsInUse() returns false; otherwise it stays up. The foreground cover is
     * hidden in every case, and if anything throws, the dialog is dismissed and the cover hidden
     * anyway.
     */
    @Override
    public void hideProgress() {
        try {
            if (isFromLogin != null) {
                dismissProgressDialog();
            } else {
                Boolean isuse = KitDecodeUtil.phoneIsInUse();
                if (!isuse) {
                    dismissProgressDialog();
                }
            }
            view_hy_bg_foreground.setVisibility(View.GONE);
        } catch (Exception e) {
            dismissProgressDialog();
            view_hy_bg_foreground.setVisibility(View.GONE);
        }
        // Every call also empties Fresco's memory and disk caches and Glide's memory cache;
        // Glide's clearMemory must be called on the main thread.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();//需要清理image的内存
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearCaches();
        Glide.get(this).clearMemory();
    }

    /**
     * Loads url through the bridge, or shows an error state instead. An empty url or a missing
     * network blanks the page, shows the back button, and shows an empty view whose retry
     * re-checks the same condition first. Otherwise the host list is updated, the page is loaded,
     * and its URL is saved as "ae-originUrl" for onDestroy to clear. isfromHYButton only decides
     * whether history is dropped after this load.
     */
    @Override
    public void loadwy(boolean isfromHYButton) {
        Vklogger.e("UA" + getHyperView().getSettings().getUserAgentString());

        if (TextUtils.isEmpty(url)) {
            ToastUtils.showText("页面出错了啦");
            hideProgress();
            isError = true;
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("url为空显示返回键");
            getHyperView().loadUrl("about:blank");
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // While url stays empty the retry only toasts; once url is set, it reloads
                    // like the other retries.
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showText("页面出错了啦");
                    } else {
                        isNeedClear = true;
                        dismissEmpty();
                        isError = false;
                        getHyperView().load(url);
                        clearHistory();
                        showdialog();
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        getBackView().setVisibility(View.GONE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        } else if (!NetworkUtil.isConnected()) {
            ToastUtils.showText("请检查网络哦～");
            hideProgress();
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("网络问题显示返回键");
            getHyperView().loadUrl("about:blank");
            isError = true;
            showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A retry without network only toasts and leaves the empty view up for another
                    // try.
                    if (NetworkUtil.isConnected()) {
                        isNeedClear = true;
                        dismissEmpty();
                        isError = false;
                        getHyperView().load(url);
                        clearHistory();
                        showdialog();
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        getBackView().setVisibility(View.GONE);
                    } else {
                        ToastUtils.showText("请检查网络哦～");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }
        if (isfromHYButton) {
            isNeedClear = true;
        }
        // Given the room URL before loading; onDestroy calls HostRetryUtils.release afterwards.
        HostRetryUtils.updateHostList(url);
        Uri.parse(url);
        bridge.loadUrl(url + "");

        HashMap<String, String> homap = new HashMap<String, String>();
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "ae-originUrl", url);
        homap.put("url_loadiing", url);
        homap.put("url_useragent", getHyperView().getSettings().getUserAgentString());
        sensorData("超级课堂日志", homap);
        clearHistory();

        // The user agent is logged again in an event of its own, and failures while reading it are
        // ignored.
        HashMap<String, String> uaMap = new HashMap<String, String>();
        try {
            uaMap.put("uastr", getHyperView().getSettings().getUserAgentString());
            sensorData("超级课堂日志", uaMap);
            Vklogger.e(getHyperView().getSettings().getUserAgentString());
        } catch (Exception e) {

        }
    }

    /**
     * The page's history back with exit (AEUniversalService posts code 1) asks before leaving, as the
     * room's back does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(ExitHyView code) {
        // Only code 1 starts the exit, running noNetExitRoom with isrestart false and no route.
        if (code != null && code.getCode() == 1) {
            noNetExitRoom(false, null);
        }
    }

    /**
     * Network changes arrive on the main thread and pass through handleJsMethodNet to
     * networklogic; both are public and can be overridden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void network(NetWorkNotifyCode code) {
        handleJsMethodNet(code);
    }

    public void handleJsMethodNet(NetWorkNotifyCode code) {
        networklogic(code);
    }

    /**
     * Code 0 starts a one-shot 10-second timer. If the device is still offline when it fires,
     * noNetDialog appears; a reconnect in the meantime cancels nothing but makes the check pass.
     * Every code, including 0, is forwarded to the page as {"status":code} through the bridge's
     * system.netStatus, so 0 gives {"status":0}.
     */
    public void networklogic(NetWorkNotifyCode code) {
        if ((code != null)) {
            if (code.getCode() == 0) {// 断网
                Observable.timer(10000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long iTmp) throws Exception {
                                if (NetworkUtil.isConnected()) {
                                    Vklogger.e("test有网络");
                                } else {
                                    Vklogger.e("test无网络");
                                    noNetDialog();
                                }
                            }
                        });
            }
        }
        String reStr = "{\"status\":" + code.getCode() + "}";
        try {
            JSONObject jsonObj = new JSONObject(reStr);
            bridge.nativeInvokeMethod("system", "netStatus", jsonObj, new AENativeCallback());
        } catch (JSONException e) {
        }
    }

    @Override
    public void noNetwork() {
    }

    /**
     * The dialog and its data are built once and reused, and every call shows the dialog again and
     * logs the event. It cannot be cancelled, so the user must pick an action. The left action
     * dismisses and finishes. The right action shows loading and calls noNetExitRoom with
     * isrestart true.
     */
    @Override
    public void noNetDialog() {
        if (dialog == null || this.data == null) {
            dialog = new CommonDialogUtils();
            data = new CommonDialogData();
            data.right = "退出教室";
            data.content = "网络连接好像有点问题，请检查网络重试";
            data.type = CommonDialogData.DialogType.SHOW_IMG_CRY;
            data.title = "Notice";
            data.isBig = false;
            data.canCancel = false;
            data.leftClick = new TrackedClickListener() {
                @Override
                public void click(View view) {
                    dialog.dismissLoadingDialog();
                    finish();
                }
            };
            data.rightClick = new TrackedClickListener() {
                @Override
                public void click(View view) {
                    dialog.dismissLoadingDialog();
                    view_hy_bg_foreground.setVisibility(View.VISIBLE);
                    showdialog();
                    noNetExitRoom(true, null);
                    dismissEmpty();
                }
            };
        }
        // Show failures are swallowed so the event below is still logged.
        try {
            dialog.showCommonDialog(this, data);
        } catch (Exception e) {
        }

        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("state_msg", "断网了。。。执行弹框提示");
        sensorData("超级课堂上课状态记录", userInfo);
    }

    /**
     * Subclass exit flow. The no-network dialog's right button calls it with isrestart true, and
     * close calls it with false.
     */
    public abstract void noNetExitRoom(boolean isrestart, String rout);

    /**
     * exitRoomAlert's confirm button calls this with a null route after showing loading.
     */
    public abstract void noNetExitRoomHandle(String rout);

    public abstract void initVideo();

    /**
     * Called once from business, after stuhybird_hyperView is assigned and before the first
     * profile_data event is sent.
     */
    public abstract void setRoomServices();

    /**
     * Asks the room to exit with data nativeExit, shows loading meanwhile, and finishes in the
     * callback. A non-null route1 is kept with fromType in huaweiDpRouter and huaweifromType
     * before finishing; a null route1 leaves both fields as they were. Until the callback arrives,
     * the activity stays open with loading shown.
     */
    public void noNetExitRoomHandleHuawei(String route1, String fromType) {
        HashMap<String, String> entermap = new HashMap<String, String>();
        entermap.put("state_msg", "RoomkitActivity_start huawei：");
        sensorData("超级课堂日志", entermap);
        showdialog();
        HashMap<String, Object> tagexitMap = new HashMap<String, Object>();
        tagexitMap.put("data", "nativeExit");
        entranceService.innerInvokeServiceWithMethod("inner_exitRoom", tagexitMap, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> map) {
                super.executeCallback(map);
                hideProgress();
                if (route1 != null) {
                    huaweiDpRouter = route1;
                    huaweifromType = fromType;
                }
                finish();
            }
        });
    }

    /**
     * Confirmation before leaving, built once and reused. Confirm shows loading and hands over to
     * noNetExitRoomHandle(null); cancel just dismisses. Show failures are logged, not thrown.
     */
    public void exitRoomAlert() {
        if (dialogExit == null || dataExit == null) {
            dialogExit = new CommonDialogUtils();
            dataExit = new CommonDialogData();
            dataExit.left = "确认";
            dataExit.right = "取消";
            dataExit.content = "确认要退出上课教室吗";
            dataExit.type = CommonDialogData.DialogType.SHOW_IMG_CRY;

            dataExit.isBig = false;
            dataExit.canCancel = false;
            dataExit.leftClick = new TrackedClickListener() {
                @Override
                public void click(View view) {
                    dialogExit.dismissLoadingDialog();
                    showdialog();
                    noNetExitRoomHandle(null);
                }
            };
            dataExit.rightClick = new TrackedClickListener() {
                @Override
                public void click(View view) {
                    dialogExit.dismissLoadingDialog();
                }
            };
        }
        try {
            dialogExit.showCommonDialog(this, dataExit);
        } catch (Exception exerror) {
            Vklogger.e(exerror.toString());
        }
    }

    /**
     * Keeps the loading indicator from stacking on the dialog passed to setMobileDialog: while
     * that dialog shows, loading is hidden instead. Errors are ignored.
     */
    @Override
    public void showdialog() {
        try {
            if (null != mMobileDialog && mMobileDialog.isShowing()) {
                hideProgress();
            } else {
                showProgressDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports a page exception with the current url as a profile_data event; nothing is sent if
     * entranceService is null or has no controller bound.
     */
    @Override
    public void recodeCrash(String crash) {
        HashMap<String, Object> tagexitMap = new HashMap<String, Object>();
        tagexitMap.put("message", "page_exception");
        tagexitMap.put("url", url);
        tagexitMap.put("crashReason", crash);
        if (entranceService != null) {
            entranceService.innerInvokeServiceWithMethod("profile_data", tagexitMap, new AEInnerCallback());
        }
    }

    /**
     * Empty here. The loaders call it right after starting a load, so a subclass override runs at
     * those points; the web view's own history is cleared in onPageFinished.
     */
    public void clearHistory() {
    }


    /**
     * Detaches the web view from its parent before destroying it, because a WebView should not be
     * destroyed while still attached. An IllegalArgumentException along the way is ignored.
     */
    public void releaseWebViews() {
        WebView webView = this.stuhybird_hyperView;
        if (webView != null) {
            try {
                if (webView.getParent() != null) {
                    ((ViewGroup) stuhybird_hyperView.getParent()).removeView(stuhybird_hyperView);
                }
                this.stuhybird_hyperView.destroy();
            } catch (IllegalArgumentException e) {
            }
        }
    }


    /**
     * Runs the permission check only after onPause has happened, so it covers returns to the room.
     * permissoin becomes 1 only when everything needed at this SDK level is granted now and
     * isRecode says it was granted before. Otherwise, unless isFromLogin is set, permissio(false)
     * requests again and, once granted, reloads the page.
     */
    @Override
    public void onStart() {
        super.onStart();
        Vklogger.e("页面start");
        if (isPause) {
            int permissoin = 0;
            int permissoinGet = 0;
            // Starts at -1, the value of PERMISSION_DENIED, so above Android P, where the phone
            // permission is never read, it cannot count as granted by accident.
            int permissoinPhone = -1;
            int permissoinCa = 0;
            int permissoinSD = 0;
            int permissoinSDR = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                permissoinGet = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            } else {
                permissoinGet = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                permissoinPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            }
            permissoinCa = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            permissoinSD = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissoinSDR = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if ((permissoinGet == PackageManager.PERMISSION_GRANTED) && (permissoinCa == PackageManager.PERMISSION_GRANTED) && (permissoinSD == PackageManager.PERMISSION_GRANTED) && (permissoinSDR == PackageManager.PERMISSION_GRANTED) && isRecode) {
                    permissoin = 1;
                }
            } else {
                if ((permissoinGet == PackageManager.PERMISSION_GRANTED) && (permissoinPhone == PackageManager.PERMISSION_GRANTED) && (permissoinCa == PackageManager.PERMISSION_GRANTED) && (permissoinSD == PackageManager.PERMISSION_GRANTED) && (permissoinSDR == PackageManager.PERMISSION_GRANTED) && isRecode) {
                    permissoin = 1;
                }
            }
            // Example: the camera was revoked in system settings while the room was paused, so
            // permissoinCa is denied, permissoin stays 0 and the request runs again. If isRecode
            // was false from an earlier check, the request runs even when everything is granted
            // now.
            if (permissoin != 1) {
                Vklogger.e("resume权限检测 需要重试" + permissoinGet + "  " + isRecode);
            } else {
                Vklogger.e("resume权限检测 不需要重试");
            }
            if (null == isFromLogin && permissoin != 1) {
                Vklogger.e("是否符合重新检查权限 yse");
                Vklogger.e("权限 业务方调起 onStart Permissio 928");
                permissio(false);
                HashMap<String, String> permiss = new HashMap<String, String>();
                permiss.put("defaultisallow", "resume check authority not allow");
                permiss.put("refuse", "yes");
                permiss.put("repeatedly", "maybe");
                sensorData("超级课堂录音和电话权限开启情况", permiss);
            }
            // Updated after the re-request has started, so the next onStart compares against what
            // is granted at this point.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if (permissoinGet == PackageManager.PERMISSION_GRANTED && permissoinCa == PackageManager.PERMISSION_GRANTED && permissoinSD == PackageManager.PERMISSION_GRANTED && permissoinSDR == PackageManager.PERMISSION_GRANTED) {
                    Vklogger.e("resume有无权限 有");
                    isRecode = true;
                } else {
                    Vklogger.e("resume有无权限 无");
                    isRecode = false;
                }
            } else {
                if (permissoinGet == PackageManager.PERMISSION_GRANTED && permissoinPhone == PackageManager.PERMISSION_GRANTED && permissoinCa == PackageManager.PERMISSION_GRANTED && permissoinSD == PackageManager.PERMISSION_GRANTED && permissoinSDR == PackageManager.PERMISSION_GRANTED) {
                    Vklogger.e("resume有无权限 有");
                    isRecode = true;
                } else {
                    Vklogger.e("resume有无权限 无");
                    isRecode = false;
                }
            }
        }
    }


    /**
     * Posts state 1, which applicationCode forwards to the page and uses to hide loading. The
     * navigation bar is hidden again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Vklogger.e("页面resume");
        hideSystemNavigationBar();
        isTryPause = false;
        EventBus.getDefault().post(new ApplicationCode(1));
    }

    /**
     * Posts state 2 for the page and arms the permission re-check in onStart.
     */
    @Override
    public void onPause() {
        super.onPause();
        isTryPause = isPause = true;
        Vklogger.e("页面pause");
        EventBus.getDefault().post(new ApplicationCode(2));
    }

    /**
     * Focus changes can bring the navigation bar back, so it is hidden again here as well as in
     * onResume.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemNavigationBar();
    }

    /**
     * Requests RECORD_AUDIO, CAMERA and both storage permissions, plus READ_PHONE_STATE up to
     * Android P (API 28): four permissions on API 29 and five on API 28. With isResume false, a
     * grant recomputes isRecode, shows loading and loads the page. With isResume true, the grant
     * does nothing.
     */
    public void permissio(final boolean isResume) {
        VkPermissonRequest builder = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            builder = VkPermission.with(this)
                    .permisson(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            builder = VkPermission.with(this)
                    .permisson(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        builder.onGranted(new Action() {
            @Override
            public void onAction(Object o) {
                if (!isResume) {
                    Vklogger.e("权限完事：开始load url");
                    int permissoinGet = 0;
                    int permissoinPhone = -1;
                    int permissoinCa = 0;
                    int permissoinSD = 0;
                    int permissoinSDR = 0;
                    // Each permission is read again here so that isRecode matches the system's
                    // current answers rather than the request's outcome.
                    permissoinGet = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.RECORD_AUDIO);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                    } else {
                        permissoinPhone = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.READ_PHONE_STATE);
                    }
                    permissoinCa = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.CAMERA);
                    permissoinSD = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissoinSDR = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        if (permissoinGet == PackageManager.PERMISSION_GRANTED && permissoinCa == PackageManager.PERMISSION_GRANTED && permissoinSD == PackageManager.PERMISSION_GRANTED && permissoinSDR == PackageManager.PERMISSION_GRANTED) {
                            Vklogger.e("resume有无权限 有");
                            isRecode = true;
                        } else {
                            Vklogger.e("resume有无权限 无");
                            isRecode = false;
                        }
                    } else {
                        if (permissoinGet == PackageManager.PERMISSION_GRANTED && permissoinPhone == PackageManager.PERMISSION_GRANTED && permissoinCa == PackageManager.PERMISSION_GRANTED && permissoinSD == PackageManager.PERMISSION_GRANTED && permissoinSDR == PackageManager.PERMISSION_GRANTED) {
                            Vklogger.e("resume有无权限 有");
                            isRecode = true;
                        } else {
                            Vklogger.e("resume有无权限 无");
                            isRecode = false;
                        }
                    }
                    showdialog();
                    loadwy(false);
                }
            }
        }).cancelFinish(true)
                .onStart();
        Vklogger.e("权限 业务方调起 onStart Permissio");
    }

    /**
     * Undoes what the room set up. It announces exit to the router in the same encoded format as
     * entry, clears keep-screen-on, and drops the EventBus subscription and any heartbeat timer.
     * It also destroys the web view, unregisters the receiver from handleView, blanks the stored
     * ids and origin URL, resets SysPermissionUtils.timeSpace and the host list, and sends a final
     * exit_container event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (url != null) {
            String urlwey = url;
            try {
                urlwey = URLEncoder.encode(urlwey, "utf-8");
            } catch (Exception e) {

            }
            String joinrouter = "//common/recordExitClassroom?enterScene=1&roomURL=" + urlwey + "&classroomType=aeroom-R";
            RouterManager.getInstance().buildPostcard(joinrouter).navigation(ApplicationHelper.getAppContext());
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().unregister(this);
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        if (null != stuhybird_hyperView) {
            releaseWebViews();
        }
        // Needs the registration done in handleView.
        unregisterReceiver(netWorkChangReceiver);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", "");
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "ae-studentId", "");
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "ae-originUrl", "");
        SysPermissionUtils.timeSpace = 0;

        //域名 重置主域名和备用域名
        HostRetryUtils.release();
        // Sent after the web view is gone; it travels through entranceService and does not need
        // the page.
        HashMap<String, Object> tagexitMap = new HashMap<String, Object>();
        tagexitMap.put("message", "exit_container");
        entranceService.innerInvokeServiceWithMethod("profile_data", tagexitMap, new AEInnerCallback());//记录教室情况
    }

    /**
     * Only logs the url and fromType extras of the new intent; the url field and the loaded page
     * stay as they are.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logError("生命周期：onNewIntent");
        if (null != intent) {
            Vklogger.e("周期注意注意哦onNewIntent-参数：url:" + intent.getStringExtra("url") + "|vkHelperRouter:" + intent.getStringExtra("fromType"));
            intent.getStringExtra("url");
            intent.getStringExtra("FromType");
        }
    }

    /**
     * Completes a file chooser started with request code 1. On RESULT_OK, a camera photo or the
     * parsed result intent is handed to the web view. On cancel, the web view gets null and a
     * toast is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if (uploadMessage == null)
                        return;
                    // A gallery pick returns an intent, so a null intent plus a non-empty file
                    // marks a camera capture. A 0-byte file or a returned intent falls through to
                    // parseResult.
                    File result_file = mCameraPhotoPath == null ? null : new File(mCameraPhotoPath);
                    if (result_file != null && result_file.exists() && result_file.length() > 0 && intent == null) {
                        Vklogger.e("result_path" + mCameraPhotoPath + " size" + result_file.length());
                        Uri[] results = new Uri[]{Uri.fromFile(new File(mCameraPhotoPath))};
                        uploadMessage.onReceiveValue(results);
                    } else {
                        uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                        uploadMessage = null;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Answering null lets the web view open a chooser again later.
                    try {
                        showToastView("取消选择");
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

    /**
     * Pending chooser callback. It is set once storage permission is granted in onShowFileChooser,
     * and answered in onActivityResult or when launching the chooser fails.
     */
    public ValueCallback<Uri[]> uploadMessage = null;
    /**
     * Filled only by noNetExitRoomHandleHuawei; the quitroom and routePage paths reset
     * huaweiDpRouter to null first.
     */
    public String huaweiDpRouter = null;
    public String huaweifromType = null;

    /**
     * Two-way service between the engine and this activity. Outgoing page calls use the activity's
     * controller field, outgoing inner calls use con from bindController, and incoming inner calls
     * land in innerServiceCallback. Inner calls made before con is bound are dropped silently.
     */
    public class EntranceService implements AECommonService, AEInnerService {

        public AEControllerInterface con = null;

        @Override
        public void bindController(AEControllerInterface controller) {
            this.con = controller;
        }

        /**
         * Goes through the outer activity's controller, not con, so page callbacks depend on
         * controller being set.
         */
        @Override
        public void serviceCallback(String module, String method, Object params, AENativeCallback callback) {
            if (controller != null) {
                controller.serviceCallback(module, method, params, callback);
            }
        }

        @Override
        public void invokeServiceWithMethod(String module, Map<String, String> map, AECommonCallback callback) {

        }

        @Override
        public Set<String> serviceNames() {
            return null;
        }

        /**
         * Inner method names come from AEEntranceUtils.
         */
        @Override
        public Set<String> innerServiceNames() {
            return AEEntranceUtils.getAERaptorInnerMethods();
        }

        @Override
        public void innerInvokeServiceWithMethod(String module, Map<String, Object> map, AEInnerCallback innerCallback) {
            if (this.con != null) {
                this.con.innerInvokeServiceWithMethod(module, map, innerCallback);
            }
        }

        /**
         * Dispatches by module name and ignores unknown names. Both exit paths clear
         * huaweiDpRouter, show loading, and wait for inner_exitRoom to answer before finishing.
         */
        @Override
        public void innerServiceCallback(String module, Map<String, Object> params, AEInnerCallback innerCallback) {
            switch (module) {
                case "quitroom"://退出教室入口
                    showdialog();
                    huaweiDpRouter = null;
                    innerInvokeServiceWithMethod("inner_exitRoom", new HashMap<>(), new AEInnerCallback() {
                        @Override
                        public void executeCallback(Map<String, String> map) {
                            super.executeCallback(map);
                            hideProgress();
                            finish();
                        }
                    });
                    break;
                case "routePage"://跳转路由入口
                    try {
                        showdialog();
                        huaweiDpRouter = null;
                        innerInvokeServiceWithMethod("inner_exitRoom", new HashMap<>(), new AEInnerCallback() {
                            @Override
                            public void executeCallback(Map<String, String> map) {
                                super.executeCallback(map);
                                hideProgress();
                                // route is read from params only after the exit has completed,
                                // just before navigating and finishing.
                                String routerTemp = (String) params.get("route");
                                RouterManager.getInstance().buildPostcard(routerTemp).navigation();
                                Vklogger.e("ENGINE_CLASSROOM_TAG:router:" + (String) params.get("route"));
                                finish();
                            }
                        });
                    } catch (Exception eRouter) {
                    }
                    break;
                // Answers synchronously. A null or empty sn is replaced with the literal string
                // "null", which also stays in the field for later calls.
                case "getSn":
                    HashMap<String, String> paramSn = new HashMap<String, String>();
                    if (sn == null || sn.length() == 0) {
                        sn = "null";
                    }
                    paramSn.put("sn", sn);
                    innerCallback.executeCallback(paramSn);
                    break;
                // Each beat from the page restarts the 5-second watch in resetHeart.
                case "heartbeat":// 心跳入口
                    resetHeart();
                    break;

                case "backKey":
                    isH5HandleBack = true;
                    break;
            }
        }

        @Override
        public void release() {

        }
    }

    /**
     * Called on every beat. It hides the back button, zeroes heart, marks the beat, and replaces
     * whatever timer is in mDisposable with a 5-second one. Because each beat restarts the timer,
     * ticks only happen once beats stop for at least 5 seconds.
     */
    public void resetHeart() {
        getBackView().setVisibility(View.GONE);
        heart = 0;
        heartbeat = true;
        if (firstheartbeat) {
            firstheartbeat = false;
        }
        if (null != mDisposable) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        // 每 5 秒检查一次是否收到过心跳
        mDisposable = Observable.interval(5, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long tick) throws Exception {
                // Example with the last beat at t=0. The tick at 5 sees the beat set by resetHeart
                // and resets. The tick at 10 finds no beat, and heart goes from 0 to 1 without an
                // alert. At 15 heart is 1, so the back button shows and the alert is sent,
                // repeating every 5 seconds; any beat restarts the count from t=0.
                if (!heartbeat) {
                    if (heart >= 1 && supportHearBeat.equals("1")) {
                        Vklogger.e("心跳没了");
                        getBackView().setVisibility(View.VISIBLE);
                        HashMap<String, String> warmmap = new HashMap<String, String>();
                        warmmap.put("url", url);
                        warmmap.put("activityname", getLocalClassName());
                        warmmap.put("qk", "心跳异常");
                        warmmap.put("source", "ipadcommon");
                        warmmap.put("net_state", "" + NetworkUtil.isConnected());
                        sensorData("web页心跳异常情况", warmmap);
                    }
                    heart++;
                } else {
                    Vklogger.e("心跳活着");
                    getBackView().setVisibility(View.GONE);
                    heart = 0;
                }
                heartbeat = false;
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                HashMap<String, String> warmmap = new HashMap<String, String>();
                warmmap.put("url", url);
                warmmap.put("msg", throwable.toString());
                sensorData("web页心跳异常情况_dispose", warmmap);
            }
        });
    }


    @Override
    public void setMobileDialog(Dialog mMobileDialog) {
        this.mMobileDialog = mMobileDialog;
    }

    /**
     * Sends an analytics event tagged ENGINE_CLASSROOM_TAG: through controller. It is dropped
     * while controller is null, and exceptions are printed rather than thrown, so callers need no
     * guard.
     */
    public void sensorData(String mevnet, HashMap<String, String> map) {
        try {
            if (!(controller == null)) {
                controller.trackEvent("ENGINE_CLASSROOM_TAG:", mevnet, map);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
