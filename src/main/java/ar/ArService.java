/*
 * Bridges a web page's callNative requests to a vision engine and reports detection results back
 * through a shared controller. bindController stores the controller that tracking, inner
 * invocation and serviceCallback all go through. startEngine creates the engine on first use,
 * records the preview size and starts it; after that, processFrame, setDetectListener and the
 * callNative actions reach the engine. A callNative message carries JSON whose "action" selects
 * face detection, gesture detection or a sticker, and whose "status" turns that feature on when it
 * equals 1 and off for any other value. Detection changes from the engine go to an optional caller
 * listener and are re-sent as JSON through serviceCallback, and release stops and destroys the
 * engine.
 */
package ar;

import android.text.TextUtils;
import android.util.Log;

import com.cyvonex.appengine.filemanager.FileManager;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.visioneffect.display.DetectListener;
import com.cyvonex.visioneffect.display.VisionEngine;

import download.DownloadProgress;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * describe : 添加vision service
 */
public class ArService implements AECommonService, AEInnerService {

    /**
     * Created lazily by startEngine; processFrame, setDetectListener and release skip their work
     * while it is still null.
     */
    public VisionEngine engine;//引擎
    /**
     * Set by startEngine and passed with every frame as the preview size; volatile so a new size
     * written by one thread is seen by whichever thread calls processFrame.
     */
    public volatile int previewWidth, previewHeight;//预览宽高

    /**
     * Set by bindController and used for forwarding inner calls, native callbacks and tracking
     * events.
     */
    public AEControllerInterface controller;//统一管理

    @Override
    public void bindController(AEControllerInterface aeControllerInterface) {
        controller = aeControllerInterface;
    }

    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> map, AEInnerCallback aeInnerCallback) {
        // Until a controller is bound, inner requests are dropped and the callback is never
        // invoked.
        if(controller != null){
            controller.innerInvokeServiceWithMethod(methodName, map, aeInnerCallback);
        }
    }

    @Override
    public void innerServiceCallback(String serviceName, Map<String, Object> map, AEInnerCallback aeInnerCallback) {

    }

    @Override
    public Set<String> innerServiceNames() {
        // A new empty set, so this service registers no inner service names.
        return ArServiceNames.emptyServiceSet();
    }

    @Override
    public void invokeServiceWithMethod(String methodName, Map<String, String> map, AECommonCallback aeCommonCallback) {
        // A null or empty method name is ignored without calling back.
        if(TextUtils.isEmpty(methodName)){
            return;
        }
        // Only callNative with a non-null map is handled; any other method name returns with no
        // effect and no callback.
        if(map != null && ArServiceNames.Method_CallNative.equals(methodName)){
            final String content = map.get("content");
            try{
                if(!TextUtils.isEmpty(content)){

                    // The raw content is tracked before parsing, so malformed JSON is still
                    // recorded, and its parse error is then tracked as an exception below.
                    ArTracker.trackJsMethod(controller, content);

                    JSONObject jo = new JSONObject(content);
                    String action = jo.optString("action");
                    String path = jo.optString("path");
                    String url = jo.optString("url");
                    // optInt gives 0 when status is absent, so {"action":"faceDetect"} turns face
                    // detection off; only status 1 turns a feature on.
                    int status = jo.optInt("status");
                    boolean isOpen = status == ArServiceNames.PARAM_STATUS_OPEN;

                    // optString returns an empty string for a missing action, which matches no
                    // case, so nothing happens.
                    switch (action){
                        case ArServiceNames.PARAM_ACTION_FACE:
                            engine.setFaceDetectEnabled(isOpen);
                            break;
                        case ArServiceNames.PARAM_ACTION_GUESTURE:
                            engine.setGestureDetectEnabled(isOpen);
                            break;
                        case ArServiceNames.PARAM_ACTION_BEAUTY:
                            // put your code here if  beautyFaceDetect Enable
                            break;
                        case ArServiceNames.PARAM_ACTION_STRICKER:
                            // url is only used to fetch the sticker when path is empty.
                            applySticker(isOpen, url, path);
                            break;
                    }

                }

            }
            catch (Exception e){
                // Any failure, including a JSON parse error, is reported through the tracker and
                // logged instead of reaching the caller.
                ArTracker.trackException(controller, e.getMessage());
                e.printStackTrace();
            }



        }


    }


    /**
     * Sets the sticker flag first, then loads from path if given, otherwise downloads from url and
     * loads the result on completion; with both empty only the flag changes.
     */
    public final void applySticker(boolean isOpen, final String url, String path){
        engine.setStickerEnabled(isOpen);

        final String finalPath = path;

        if(!TextUtils.isEmpty(path)){
            engine.setStickerPath(path);
        }
        else if(!TextUtils.isEmpty(url)){

            // 本地无贴纸时先下载，完成后加载
            FileManager.download(url, finalPath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DownloadProgress>() {
                        // Download progress updates are ignored.
                        @Override
                        public void accept(DownloadProgress progress) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        // Download errors are ignored, so a failed download leaves the engine's
                        // sticker path as it was.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs on the main thread after the download completes; the file is
                            // looked up by url, and a null result leaves the sticker path
                            // unchanged.
                            File sticker = FileManager.getFile(url);
                            if(sticker != null){
                                engine.setStickerPath(sticker.getAbsolutePath());
                            }

                        }
                    });

        }


    }

    @Override
    public Set<String> serviceNames() {
        // callNative is the only method name the controller routes to this service.
        return ArServiceNames.nativeServiceNames();
    }

    @Override
    public void release() {
        if(engine != null){
            // Stops before destroying; does nothing if startEngine was never called.
            engine.stop();
            engine.destroy();
        }
    }

    @Override
    public void serviceCallback(String serviceName, String callbackName, Object params, AENativeCallback aeNativeCallback) {
        // Dropped when no controller is bound.
        if(controller != null){
            controller.serviceCallback(serviceName, callbackName, params, aeNativeCallback);
        }
    }


    //图像帧处理
    public void processFrame(final byte[] data,final int width,final int height){
        if(engine != null){
            // Each frame is sent with its own size plus the preview size last stored by
            // startEngine.
            engine.processFrame(data, width, height, previewWidth, previewHeight);
        }
    }

    //人脸数据变化回调
    public void setDetectListener(final DetectListener detectListener) {
        // Has no effect before startEngine creates the engine, so call it after startEngine.
        if(engine != null){

            // Wraps the caller's listener so detection changes are also sent to the page; a null
            // detectListener still gets this forwarding.
            engine.setDetectListener(new DetectListener() {
                @Override
                public void onBufferProcessed(byte[] frame, int width, int height) {
                    if(detectListener != null){
                        detectListener.onBufferProcessed(frame, width, height);
                    }

                }

                @Override
                public void onDetectChanged(final String action, int typeCode) {

                    Log.d("AERoomKit", "count onDetectChanged: " + action+ "---" + typeCode);

                    if(detectListener != null){
                        detectListener.onDetectChanged(action, typeCode);
                    }

                    // Builds e.g. {"action":"faceDetect","count":2} for typeCode 2, or
                    // {"action":"guestureDetect","type":3} for gesture code 3; other actions carry
                    // only the action.
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("action", action);
                        switch (action){
                            case ArServiceNames.PARAM_ACTION_FACE:
                                jo.put("count", typeCode);
                                break;
                            case ArServiceNames.PARAM_ACTION_GUESTURE:
                                jo.put("type", typeCode);
                                break;
                        }

                        // Goes through serviceCallback, so nothing is sent when no controller is
                        // bound; no native callback is passed.
                        serviceCallback("AERoomKit", "arEngineCtrlCallback", jo, null);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    //初始化引擎
    public void startEngine(int width, int height){

        // bindController must already have run, since tracking calls the controller directly.
        ArTracker.trackViewReady(controller, width, height);

        // Stored before the engine starts, so frames processed afterwards carry the new size.
        previewWidth = width;
        previewHeight = height;
        // Built once from the current top activity; later calls only update the preview size and
        // start the same engine again.
        if(engine == null){
            engine = new VisionEngine(ActivityHelper.topActivity());
            engine.setMode(0);
        }
        engine.start();
    }

}
