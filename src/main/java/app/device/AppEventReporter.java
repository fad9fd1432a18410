/*
 * Builds a JSON analytics event from device, session and channel data and posts it through the
 * app's network client. It also hooks activity creation so that one screen type triggers a
 * registration event. reportEvent first initializes the identity and account singletons, because
 * the channel id is read from IdentityManager right afterwards. The request runs on the RxJava io
 * scheduler, and its result is only logged on the main thread. registerLifecycleCallbacks has to
 * be called with the Application before the registration report can fire.
 */
package app.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vkloginui.ChildAgeSelectActivity;

import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.bean.MarketEvent;
import com.cyvonex.app.net.services.AppService;
import com.cyvonex.appengine.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import app.common2.LogUtils;

import app.session3.UserSession;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppEventReporter {


    /**
     * Log tag used only when logging the upload result.
     */
    public static final String TAG = "AppEventHelper";

    /**
     * 注册
     */
    public static final String REGISTER = "APP_REGISTER";
    /**
     * 登录
     */
    public static final String LOGIN = "login";


    /**
     * app启动
     */
    public static final String STARTUP = "APP_ACTIVE";


    /**
     * Every call re-runs both init calls and then sends one POST, and nothing here deduplicates
     * events, so callers decide how often an event type is reported. eventType is sent verbatim as
     * actionType; for example, STARTUP sends APP_ACTIVE.
     */
    public static void reportEvent(Context context, String eventType) {

        /**
         * 初始化推荐渠道id
         */
        IdentityManager.init(context);

        AccountManager.INSTANCE.init(context, false);



        Map<String, Object> map = new HashMap<>();
        // imei stays null if DeviceUtils throws; the exception is swallowed and the event is still
        // sent.
        String imei = null;
        try {
            imei = DeviceUtils.getIMEI(context);
        } catch (Exception e) {

        }
        map.put("oaId", UserSession.getInstance().getToken());

        map.put("imei", imei);
        // Client-side epoch milliseconds taken when the map is built, not when the request reaches
        // the server.
        map.put("actionTime", System.currentTimeMillis());
        map.put("actionType", eventType);
        map.put("pkg", "com.cyvonex.app");
        /**
         * 推荐渠道id
         */
        String channelId = IdentityManager.getInstance().getChannelId();
        // Each recognised channel id maps to a fixed brand label, and any other id, including
        // null, falls through to OTHER. Putting the literal first avoids a NullPointerException
        // when getChannelId returns null.
        if ("14751766".equals(channelId)) {
            map.put("mobileBrand", "XIAOMI");
        } else if ("14771787".equals(channelId)) {
            map.put("mobileBrand", "OPPO");
        } else if ("14751767".equals(channelId)) {
            map.put("mobileBrand", "HUAWEI");
        } else if ("14752729".equals (channelId)) {
            map.put ("mobileBrand", "VIVO");
        } else if ("14752738".equals (channelId)) {
            map.put ("mobileBrand", "DEFAULT");
        } else if ("14771524".equals(channelId)) {
            map.put("mobileBrand", "xianbb");
        } else if ("14771624".equals(channelId)) {
            map.put("mobileBrand", "honor");
        } else if ("14771780".equals(channelId)) {
            map.put("mobileBrand", "samsung");
        } else {
            map.put ("mobileBrand", "OTHER");
        }



        MediaType mediaType = MediaType.parse("application/json");
        // The map is serialized to a JSON object string and sent as an application/json request
        // body.
        JSONObject json = new JSONObject(map);
        RequestBody body = RequestBody.create(mediaType, json.toString());
        // subscribeOn(io) moves the network call off the caller's thread, and observeOn delivers
        // onNext on the main thread.
        NetClientFactory.getClient().create(AppService.class)
                .appEventUpload(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MarketEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(MarketEvent result) {
                        if (result != null) {
                            LogUtils.logErrorTagged(TAG, "result::" + result);
                        } else {
                            LogUtils.logErrorTagged(TAG, "ERROR: result null");
                        }
                    }
                });

    }

    /**
     * 检查注册跳转
     */
    public static void registerLifecycleCallbacks(Application application) {
        // onActivityCreated fires for every new instance, including recreation after a
        // configuration change, and savedInstanceState is not checked, so one user flow can report
        // REGISTER more than once.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
               if (activity instanceof ChildAgeSelectActivity){
                   //上报注册
                   reportEvent(activity,REGISTER);
               }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
