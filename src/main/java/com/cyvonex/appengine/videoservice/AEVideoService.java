/*
 * Routes decoded video frames to per-user AEGlVideoView renderers kept in videoViewMap.
 * bindController decides once, through getGrayconfig, whether a vision ArService is attached. When
 * it is, frames of the preview user go to that service and come back processed through its
 * DetectListener, while other users' frames are pushed to their views on the UI thread. Views are
 * created and dropped through the inner service calls resetView and releaseView, and setUserId
 * names the preview user. bindController must run before frames arrive, since isOpenSt and
 * visonService are set there.
 */
package com.cyvonex.appengine.videoservice;

import android.text.TextUtils;

import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.KitDecodeUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.videoservice.view.AEGlVideoView;
import com.cyvonex.visioneffect.display.DetectListener;

import license.LicenseChecker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ar.ArService;

public class AEVideoService implements AECommonService, AEInnerService, AEVideoFrameCallback {
    public String Tag = "AiCourse-Living:";
    private AEControllerInterface controller;
    /**
     * Keyed by the mid given to resetView; a later resetView for the same mid replaces the entry.
     */
    private Map<String, AEGlVideoView> videoViewMap = new HashMap<>();
    private int pos = 0;
    private ArService visonService;
    //是否开启商汤
    private boolean isOpenSt;


    /**
     * Fill modes passed to the AEGlVideoView constructor in resetView through window_fill_mode.
     * SELF_ADAPTION is the default when none is given.
     */
    public static final int SELF_ADAPTION = 0;

    //充满裁剪
    public static final int CLIP = 1;

    //拉伸填充
    public static final int FILL_MODE_FIT_XY = 2;

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;

        // Evaluated once per bind, so a later change to the remote config has no effect until
        // bindController runs again.
        isOpenSt = getGrayconfig();
        Vklogger.e("是否开启商汤videoService:" + isOpenSt);
        HashMap<String, String> map = new HashMap<>();
        map.put("state_msg", "是否开启商汤videoService:" + isOpenSt);
        if (isOpenSt) {
            visonService = new ArService();
            visonService.bindController(this.controller);
            // The ArService is both bound to and registered with the controller, so it can receive
            // controller calls alongside this service.
            this.controller.addService(visonService);
            map.put("state_msg", "bindController已经将商汤service挂载");
        }
        // One tracking event is sent per bind. It reports either the check result or that the
        // vision service was attached.
        sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map);
    }

    //用来获取商汤白名单
    public boolean getGrayconfig() {
        // Returns true only when the license check passes and the decoded config holds, under a
        // key containing arEngineCtrl, a key containing guestureDetect, faceDetect or sticker
        // whose value reads as "true". Any exception is logged, tracked and turned into false.
        try {
            boolean haveUrl = !LicenseChecker.isLicenseValid(ApplicationHelper.getAppContext());
            if (haveUrl) {
                Vklogger.e("商汤证书是否开放video：false");
                HashMap<String, String> map = new HashMap<>();
                map.put("state_msg", "商汤证书是否开放video：false");
                sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map);
                return false;
            }
            Vklogger.e("商汤证书是否开放video：true");
            // Forces a refresh before reading. Every read then uses the same namespace and key,
            // and only the last one, stGrayList, is decoded and used.
            RookieConfigHolder.getInstance().forceCheckUpdate();
            String stInitString = RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "0");
            String meteropen = RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false");
            String noticeopen = RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false");
            String streamOpen = RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false");
            String stGrayList = RookieConfigHolder.getInstance().getConfig("shangtang_config", "serverList", "false");
            stInitString = KitDecodeUtil.decode(stGrayList);
            Vklogger.e("商汤获取emas-videoService：" + stInitString);
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "商汤获取emas-videoService：" + stInitString);
            sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map);
            // Expected shape after decoding, e.g. {"x":{"arEngineCtrl":{"faceDetect":true}}}. The
            // outer value is parsed again, then its arEngineCtrl value is parsed again, and
            // faceDetect being true makes the method return true.
            JSONObject aeEngine = JSON.parseObject(stInitString);
            Map<String, Object> stInitDetect = new HashMap<>();
            for (Map.Entry<String, Object> entry : aeEngine.entrySet()) {
                stInitDetect.put(entry.getKey(), entry.getValue());
            }
            JSONObject arDetect = null;
            // Only the value of the last entry visited survives. With several top-level entries,
            // which one that is follows HashMap iteration order.
            for (Map.Entry<String, Object> entry : stInitDetect.entrySet()) {
                arDetect = JSON.parseObject(entry.getValue().toString());
            }
            //检测
            Map<String, Object> detects = new HashMap<>();
            for (Map.Entry<String, Object> entry : arDetect.entrySet()) {
                detects.put(entry.getKey(), entry.getValue());
            }
            //查找arEngineCtrl中开启的检测项
            for (Map.Entry<String, Object> entry : detects.entrySet()) {
                if (entry.getKey().toString().contains("arEngineCtrl")) {
                    JSONObject hand_up = JSON.parseObject(entry.getValue().toString());
                    //处理每个item
                    Map<String, Object> handStatus = new HashMap<>();
                    for (Map.Entry<String, Object> entry1 : hand_up.entrySet()) {
                        handStatus.put(entry1.getKey(), entry1.getValue());
                    }
                    for (Map.Entry<String, Object> entry1 : handStatus.entrySet()) {
                        // Boolean.valueOf accepts only "true", ignoring case, so values such as
                        // "1" or "yes" count as off.
                        if (entry1.getKey() != null && entry1.getKey().contains("guestureDetect") && Boolean.valueOf(entry1.getValue().toString())) {
                            return true;
                        } else if (entry1.getKey() != null && entry1.getKey().contains("faceDetect") && Boolean.valueOf(entry1.getValue().toString())) {
                            return true;
                        } else if (entry1.getKey() != null && entry1.getKey().contains("sticker") && Boolean.valueOf(entry1.getValue().toString())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Vklogger.e("商汤对象video crash:" + e.toString());
            HashMap<String, String> map = new HashMap<>();
            map.put("state_msg", "商汤对象video crash:" + e.toString());
            sensorData("ENGINE_CLASSROOM_TAG:", "超级课堂日志", map);
            return false;
        }
    }

    @Override
    public Set<String> serviceNames() {
        return AEVideoUtils.getServiceMethods();
    }

    @Override
    public void serviceCallback(String serviceName, String data, Object params, AENativeCallback callBack) {

    }

    @Override
    public void innerServiceCallback(String serviceName, Map<String, Object> params, AEInnerCallback callback) {
        // Unknown service names fall to the default branch and do nothing.
        switch (serviceName) {
            case "stLicense": {
                Map<String, Object> stMap = new HashMap<>();
                stMap.put("stlicense", LicenseChecker.isLicenseValid(ApplicationHelper.getAppContext()));
                // Answers synchronously with {"stlicense": true or false}, using the same license
                // check as getGrayconfig.
                callback.executeCallback((Map) stMap);
            }
            break;
            case "setUserId":
                if (params != null) {
                    if (params.get("mid") != null) {
                        // The stored id is later matched against frame and view ids to decide
                        // which stream is the preview.
                        mPreviewUid = (String) params.get("mid");
                    }
                }
                break;
            case "releaseView":
                if (params != null) {
                    if (params.get("mid") != null) {
                        String viewMid = (String) params.get("mid");
                        AEGlVideoView videoroom = videoViewMap.get(viewMid);
                        if (videoroom != null) {
                            // Only drops the map entry; unlike release, this does not call onPause
                            // on the view.
                            videoViewMap.remove(viewMid);
                        }
                    }
                }
                break;
            case "resetView":
                if (params != null) {
                    if (params.get("mid") != null) {
                        String viewMid = (String) params.get("mid");
                        int viewPosition = 0;
                        int windowFillMode = AEVideoService.SELF_ADAPTION;
                        try {
                            // The casts expect Integer values. If "data" is missing or not an
                            // Integer, the exception also skips the fill mode read, leaving
                            // position 0, so no view is created.
                            viewPosition = (int) params.get("data");
                            //窗口的填充方式 默认0自适应
                            windowFillMode = (int) params.get("window_fill_mode");
                        } catch (Exception e) {
                            Vklogger.e("获取创建窗口的参数失败" + e.toString());
                            Vklogger.e("viewPosition创建了一个直播流窗口step2");
                        }
                        // Only position 3 creates a view; any other value leaves the map
                        // unchanged.
                        switch (viewPosition) {
                            case 3: {
                                videoViewMap.get(viewMid);
                                //根据模式创建对象
                                AEGlVideoView videoroom = new AEGlVideoView(ApplicationHelper.getAppContext(), windowFillMode);
                                // Replaces any earlier view stored under the same mid.
                                videoViewMap.put(viewMid, videoroom);

                                Map<String, Object> livingParams = new HashMap<>();
                                livingParams.put("data", videoroom);
                                livingParams.put("mid", viewMid);
                                // The controller's createView receives the new view and its mid,
                                // with no callback.
                                innerInvokeServiceWithMethod("createView", livingParams, null);
                                AEGlVideoView finalVideoroom = videoroom;
                                if (isOpenSt && viewMid.equals(mPreviewUid)) {
                                    // The engine starts only for the preview user and only when
                                    // the vision service is on. It is sized from the view's
                                    // measured size at this moment.
                                    visonService.startEngine(finalVideoroom.getMeasuredWidth(), finalVideoroom.getMeasuredHeight());

                                    //设置回调
                                    visonService.setDetectListener(new DetectListener() {
                                        @Override
                                        public void onBufferProcessed(byte[] outImg, int outImgWidth, int outImagHeight) {
                                            // Processed frames are drawn on the UI thread of the
                                            // current top activity, which must exist when a frame
                                            // arrives.
                                            ActivityHelper.topActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finalVideoroom.pushVideoData(outImg, outImgWidth, outImagHeight);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onDetectChanged(String type, int score) {
                                        }
                                    });
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Set by setUserId and null until then; while it is null, "preview" frames keep their own id.
     */
    private String mPreviewUid;

    @Override
    public Set<String> innerServiceNames() {
        return AEVideoUtils.getInnerMethods();
    }


    @Override
    public void invokeServiceWithMethod(String serviceName, Map<String, String> param, AECommonCallback innerCallback1s) {
    }

    @Override
    public void innerInvokeServiceWithMethod(String serviceName, Map<String, Object> params, AEInnerCallback callback) {
        // Calls made before bindController are dropped without notice.
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(serviceName, params, callback);
        }
    }

    @Override
    public void onPreViewVideoFrame(String mid, byte[] data, int w, int h) {
        skPushVideoData(mid, data, w, h);
    }

    @Override
    public void onRemoteVideoFrame(String mid, byte[] datas, int w, int h) {
        //远程数据
        skPushVideoData(mid, datas, w, h);
    }

    @Override
    public void release() {
        if (videoViewMap != null && videoViewMap.size() > 0) {
            // Removing through the iterator avoids ConcurrentModificationException while clearing.
            // Each view is paused before it is removed.
            for (Iterator<Map.Entry<String, AEGlVideoView>> it = videoViewMap.entrySet().iterator(); it.hasNext(); ) {
                AEGlVideoView viewMap = it.next().getValue();
                viewMap.onPause();
                it.remove();
            }
        }
    }

    public void sensorData(String mid, String eventId, HashMap<String, String> object) {
        try {
            // Exceptions, including the one thrown when no controller is bound yet, are printed
            // and swallowed.
            controller.trackEvent(mid, eventId, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Crops an I420 frame, which is a full Y plane followed by quarter-size U and V planes. For a
     * 640x480 source cut to 320x240 at (0,0), the source U plane starts at 307200 and V at 384000.
     * The output holds 76800 Y bytes, then 19200 U bytes and 19200 V bytes, 115200 in all.
     */
    private byte[] cutVideoData(byte[] dataSrc, int targetX, int targetY, int targetWidth, int targetHeight, int srcWidth, int srcHeight) {
        byte[] newyData = new byte[targetWidth * targetHeight * 3 / 2];
        byte[] newdata = new byte[targetWidth * targetHeight];
        int j = 0;
        for (int i = targetY; i < targetY + targetHeight; i++) {
            System.arraycopy(dataSrc, i * srcWidth + targetX, newdata, j * targetWidth, targetWidth);
            j++;
        }
        System.arraycopy(newdata, 0, newyData, 0, targetWidth * targetHeight);

        int startXUV = targetX / 2;
        int startYUV = targetY / 2;

        int targetRow = 0;
        // Each chroma row covers two luma rows. Rows therefore run from targetY/2 up to
        // (targetY+targetHeight)/2, and each copies targetWidth/2 bytes from the half-width plane.
        for (int i = startYUV; i < (targetY + targetHeight) / 2; i++) {
            System.arraycopy(dataSrc, srcWidth * srcHeight + startXUV + (i * srcWidth) / 2, newyData, (targetRow * targetWidth) / 2 + targetWidth * targetHeight, targetWidth / 2);
            System.arraycopy(dataSrc, srcWidth * srcHeight + srcWidth * srcHeight / 4 + startXUV + (i * srcWidth) / 2, newyData, targetWidth * targetHeight / 4 + targetWidth * targetHeight + (targetRow * targetWidth) / 2, targetWidth / 2);
            targetRow++;
        }

        return newyData;
    }

    public void skPushVideoData(String newUID, byte[] byteBuffer, int width, int height) {
        // Frames with no data or no id are dropped.
        if (byteBuffer == null || byteBuffer.length == 0 || TextUtils.isEmpty(newUID)) return;
        if (!isOpenSt) {
            // Without the vision service, "setting" frames, and "preview" frames once a preview id
            // is known, are drawn under the preview id. A view is only fed while it is attached to
            // a parent.
            if ("setting".equals(newUID) || ("preview".equals(newUID) && !TextUtils.isEmpty(mPreviewUid))) {
                newUID = mPreviewUid;
            }
            if (videoViewMap.get(newUID) != null) {
                AEGlVideoView videoroom = videoViewMap.get(newUID);
                if (videoroom.getParent() != null) {
                    videoroom.pushVideoData(byteBuffer, width, height);
                }
            }
        } else {
            // With the vision service, preview-user frames go to processFrame instead of to the
            // view, and come back through the DetectListener set in resetView. This happens only
            // once a view exists for the preview id.
            if ("setting".equals(newUID) || ("preview".equals(newUID) && !TextUtils.isEmpty(mPreviewUid)) || newUID.equals(mPreviewUid)) {
                String renderId = mPreviewUid;
                //预览流交给视觉服务处理
                if (videoViewMap.get(renderId) != null) {
                    visonService.processFrame(byteBuffer, width, height);
                }
            } else {
                if (videoViewMap.get(newUID) != null) {
                    AEGlVideoView videoroom = videoViewMap.get(newUID);
                    // Here the push is posted to the top activity's UI thread, unlike the
                    // non-vision branch, which draws on the caller's thread.
                    ActivityHelper.topActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (videoroom.getParent() != null) {
                                videoroom.pushVideoData(byteBuffer, width, height);
                            }
                        }

                    });
                }
            }
        }
    }
}
