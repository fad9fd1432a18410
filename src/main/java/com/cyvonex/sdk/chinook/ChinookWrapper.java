/*
 * Adapts the Chinook native API to the SDK's wrapper lifecycle. init creates the API with a log
 * and an event loop, attaches observers that report back to this wrapper, and then initializes the
 * core with the vendor picked by config.liveVendor and a JSON string holding the url and line.
 * start enters a classroom using the signalling string, and the control methods forward command
 * strings. Every public method except init skips its API call while chinookApi is null, and
 * release must run before releaseApi.
 */
package com.cyvonex.sdk.chinook;

import android.util.Log;

import com.cyvonex.chinook.AppMode;
import com.cyvonex.chinook.ChinookApi;
import com.cyvonex.chinook.ChinookComm;
import com.cyvonex.chinook.IEventLoop;
import com.cyvonex.chinook.ILog;
import com.cyvonex.chinook.SdkVendor;
import com.cyvonex.sdk.config.LiveConfig;
import com.cyvonex.sdk.config.LiveVendor;
import com.cyvonex.sdk.observer.VKAPiObserver;
import com.cyvonex.sdk.observer.VKAppObserver;
import com.cyvonex.sdk.observer.VKAudioObserver;
import com.cyvonex.sdk.observer.VKChinookCoreSdk;
import com.cyvonex.sdk.observer.VKEventLoop;
import com.cyvonex.sdk.observer.VKLog;
import com.cyvonex.sdk.observer.VKNetObserver;
import com.cyvonex.sdk.observer.VKVideoObserver;
import com.cyvonex.sdk.utils.L;
import com.cyvonex.sdk.wrapper.BaseWrapper;
import com.cyvonex.sdk.wrapper.ISdkWrapper;
import com.cyvonex.sdk.wrapper.IWrapperListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinookWrapper extends BaseWrapper<LiveConfig> implements ISdkWrapper, IChinookWrapperListener {

    static {
        // Runs once, when the class is first initialized, so the native libraries are loaded
        // before any instance can reach the API; an Exception thrown here is only logged.
        try{
            System.loadLibrary("chinook2");
            System.loadLibrary("agora-rtc-sdk-jni");
            System.loadLibrary("trtckit");
            System.loadLibrary("VipkRtcEngine");
        }catch (Exception e){
            Log.e("chinook","java  System.loadLibrary  error :"+e.getMessage()+e.toString());
        }
    }

    private ChinookApi chinookApi;
    private ILog log;
    private IEventLoop eventLoop;
    private SdkVendor sdkVendor;
    private VKAPiObserver apiObserver;
    private VKAppObserver appObserver;
    private VKAudioObserver audioObserver;
    private VKVideoObserver videoObserver;
    private VKNetObserver netOBserver;
    private VKChinookCoreSdk coreSdk;

    public ChinookWrapper(LiveConfig config, IWrapperListener listener) {
        super(config, listener);
    }

    /**
     * Must run before start and the control methods, which do nothing until chinookApi is set
     * here; each call builds a fresh set of observers and a fresh API object.
     */
    @Override
    public void init() {
        coreSdk = new VKChinookCoreSdk();

        apiObserver = new VKAPiObserver();
        appObserver = new VKAppObserver();
        audioObserver = new VKAudioObserver();
        videoObserver = new VKVideoObserver();
        netOBserver = new VKNetObserver();

        // The api, audio, video and app observers, plus the core SDK object, report to this
        // wrapper through IChinookWrapperListener.
        apiObserver.setChinookListener(this);
        audioObserver.setChinookListener(this);
        videoObserver.setChinookListener(this);
        appObserver.setChinookListener(this);

        coreSdk.setChinookListener(this);



        log = new VKLog();
        eventLoop = new VKEventLoop();
        // Maps the int vendor code, so 3 gives SdkVendor.AGORA; a code outside 0 to 3 leaves
        // sdkVendor null, and that null is still passed to InitCoreSdk.
        sdkVendor = LiveVendor.getVendor(config.liveVendor);
        ChinookComm.setAppType(AppMode.PARENT_APP);

        chinookApi = null;
        chinookApi = ChinookApi.createChinookApi(log, eventLoop);

        HashMap<String, String> configmap = new HashMap<>();
        configmap.put("LogLevel", "1");
        ChinookComm.setCommonConfig(configmap);


        // All five observers are attached before InitCoreSdk, so they are registered by the time
        // the core is initialized.
        chinookApi.setApiObserver(apiObserver);
        chinookApi.setAudioObserver(audioObserver);
        chinookApi.setVideoObserver(videoObserver);
        chinookApi.setAppObserver(appObserver);
        chinookApi.setNetworkObserver(netOBserver);
        JSONObject ja=new JSONObject();
        try {
            ja.put("AUTHOR_URL",config.url);
            ja.put("LINE",config.line);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        chinookApi.InitCoreSdk(sdkVendor, ja.toString());


    }

    @Override
    public void start(String signalling) {
        L.i("start signal url ---->" + signalling);
        if (null != chinookApi) {
            chinookApi.enterClassroom(signalling);
        }

    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void retry() {

    }

    /**
     * Converts the vendor code in config again to pick the core to release, but keeps the
     * chinookApi field; calling releaseApi first would make this skip ReleaseCore.
     */
    @Override
    public void release() {
        L.d("release " + config.liveVendor);
        if (null != chinookApi) {
            chinookApi.ReleaseCore(LiveVendor.getVendor(config.liveVendor));
            System.gc();
        }


    }

    /**
     * Only drops the reference, so later calls become no-ops; the native core is released by
     * release, not here.
     */
    @Override
    public void releaseApi() {
        L.d("chinook", "    ____________setNull start__________________");
        if (null != chinookApi) {
            chinookApi = null;
        }

        L.d("chinook", "    ____________setNull end");
    }

    @Override
    public void retrivesDynamicCourse(String cmd) {
        if (null != chinookApi) {
            chinookApi.sendAppData(cmd);
        }

    }

    @Override
    public void speakerCtrl(String cmd) {
        if (null != chinookApi) {
            chinookApi.speakerCtrl(cmd);
        }

    }

    /**
     * Forwards the command string to the API's micCtrl.
     */
    @Override
    public void requireSpeakerMixing(String cmd) {
        if (null != chinookApi) {
            chinookApi.micCtrl(cmd);
        }
    }

    @Override
    public void exitRoom() {
        L.d("exitRoom " + config.liveVendor);
        if (null != chinookApi) {
            chinookApi.exitClassroom();
        }

    }
}
