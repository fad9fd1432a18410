/*
 * Arranges native media views inside one RelativeLayout according to position lists sent as JSON.
 * Views arrive through the inner "createView" callback and are kept by uid. A "callNative" call of
 * type "viewPosition" merges the reported positions by uid and releases or resets each view
 * through the bound controller. setAllView then strips the layout, re-adds the open views ordered
 * by zIndex and reports them to the caller's callback. viewMap, positionMap and the two z lists
 * are shared, unsynchronized state. bindController must run first, because release and reset
 * requests are dropped while no controller is bound.
 */
package com.cyvonex.appengine.windowservice;

import android.graphics.Color;
import android.graphics.Outline;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AEWindowService implements AECommonService, AEInnerService {
    private AEControllerInterface controller;
    private RelativeLayout mParent;
    /**
     * Maps uid to View. It is filled only by the "createView" callback and emptied by a status 0
     * release or by removeAllViews.
     */
    private Map<String, View> viewMap;
    /**
     * Maps uid to the latest reported position, and a later report with the same uid replaces the
     * entry. Entries stay after their view is closed, so each new report revisits every position
     * seen so far.
     */
    private Map<String, AEViewPosition> positionMap;
    private Map<String, AEViewConfig> configMap;
    private static final int TYPE_NATIVE_PLAYER = 1;
    private static final int TYPE_GL_PLAYER = 3;
    public int counter = 0;

    /**
     * Both are rebuilt on each setAllView: zList holds views with zIndex above 0, and zList_minus
     * holds those at 0 or below.
     */
    private ArrayList<AEViewPosition> zList;
    private ArrayList<AEViewPosition> zList_minus;

    public AEWindowService(RelativeLayout parent) {
        this.mParent = parent;
        this.viewMap = new HashMap<>();
        this.positionMap = new HashMap<>();
        this.configMap = new HashMap<>();
        this.zList = new ArrayList<>();
        this.zList_minus = new ArrayList<>();
    }

    /**
     * Places the view for config's uid into mParent, and does nothing if no view was registered
     * for that uid. Sizes and offsets arrive in dp, are scaled by the top activity's density and
     * are then truncated: originX 10 at density 2.5 gives leftMargin 25, and width 101 at density
     * 1.5 gives 151. An index of 0 inserts at the front of the child list, below later children,
     * while any other value appends on top.
     */
    private void addView(AEViewPosition config, int index) {
        float mDensity = DeviceUtils.getDensity(ActivityHelper.topActivity());
        String mid = config.getUid();
        int type = config.getType();
        int fillMode = config.getFillMode();
        View v = viewMap.get(mid);
        if (v == null) return;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(config.getViewWidth(), config.getViewHeight());
        layoutParams.leftMargin = (int) (config.getOriginX() * mDensity);
        layoutParams.topMargin = (int) (config.getOriginY() * mDensity);
        layoutParams.height = (int) (config.getViewHeight() * mDensity);
        layoutParams.width = (int) (config.getViewWidth() * mDensity);

        // Same size but no margins, because for GL players the wrapper carries the offset.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(config.getViewWidth(), config.getViewHeight());
        layoutParams2.height = (int) (config.getViewHeight() * mDensity);
        layoutParams2.width = (int) (config.getViewWidth() * mDensity);

        RelativeLayout realshow = null;

        // GL players are wrapped in a RelativeLayout that carries the background colour and
        // rounded clip. An empty bgColor, or one Color.parseColor cannot read, gives a fully
        // transparent background, so the layout goes on with the other windows.
        if (type == TYPE_GL_PLAYER) {
            realshow = new RelativeLayout(ApplicationHelper.getAppContext());
            if (config.getBgColor() != null && config.getBgColor().length() != 0) {
                try {
                    realshow.setBackgroundColor(Color.parseColor(config.getBgColor()));
                } catch (IllegalArgumentException e) {
                    realshow.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            } else {
                realshow.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
            // The view is detached from its current parent first, because Android throws
            // IllegalStateException when adding a view that already has one; this lets the view
            // move into a fresh wrapper on every layout pass.
            v.setLayoutParams(layoutParams2);
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            realshow.addView(v);

        }


        if (index == 0) {
            if (realshow != null) {
                mParent.addView(realshow, index, layoutParams);
            } else {
                mParent.addView(v, index, layoutParams);
            }
        } else {
            if (realshow != null) {
                mParent.addView(realshow, layoutParams);
            } else {
                mParent.addView(v, layoutParams);
            }
        }

        // The media view itself is rounded only when fillMode is non-zero, while a GL wrapper is
        // always rounded; clipViewCornerByDp ignores the null wrapper of other types.
        if (fillMode != 0) {
            clipViewCornerByDp(v, config.getBorderRadius());
        }

        clipViewCornerByDp(realshow, config.getBorderRadius());
    }

    /**
     * Applies one position's status. Status 0 asks the controller to release the view and then
     * forgets it; once the view is gone this is a no-op, so old closed positions do nothing.
     * Status 1 asks the controller to reset the view with its type, fill mode and background
     * colour. Other values are ignored.
     */
    private void changeViewFromPosition(AEViewPosition config) {
        String mid = config.getUid();
        int status = config.getStatus();
        View v = viewMap.get(mid);
        switch (status) {
            case 0: {
                if (v == null) {
                    break;
                }
                Map<String, Object> configMap = new HashMap<>();
                configMap.put("mid", mid);
                innerInvokeServiceWithMethod("releaseView", configMap, null);
                viewMap.remove(mid);
            }
            break;
            case 1: {
                Map<String, Object> configMap = new HashMap<>();
                configMap.put("mid", mid);
                ArrayList<Object> datas = new ArrayList<>();
                datas.add(config.getType());
                datas.add(config.getFillMode());
                configMap.put("data", config.getType());
                configMap.put("window_fill_mode", config.getFillMode());
                configMap.put("bgColor", config.getBgColor());
                innerInvokeServiceWithMethod("resetView", configMap, null);
            }
            break;
            default:
                break;
        }
    }

    private void changeViewFromConfig(AEViewConfig config) {

    }

    /**
     * Clips the view to a rounded outline. The radius is scaled by density each time the outline
     * is computed, so 8 at density 3 gives 24 px. The outline uses the view's current size, so it
     * follows later resizes.
     */
    private void clipViewCornerByDp(View view, final int pixel) {
        if (view == null) return;
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), pixel * DeviceUtils.getDensity(ActivityHelper.topActivity()));
            }
        });
    }

    /**
     * Drops every uid mapping and removes every child of mParent, including any WebView, without
     * sending releaseView.
     */
    private void removeAllViews() {
        zList_minus.clear();
        zList_minus.clear();
        viewMap.clear();
        positionMap.clear();
        configMap.clear();
        mParent.removeAllViews();
    }

    private void setAllView(AECommonCallback callback) {

        zList.clear();
        zList_minus.clear();
        for (Map.Entry<String, View> viewEntry : viewMap.entrySet()) {

            AEViewPosition viewPosition = positionMap.get(viewEntry.getKey());

            // 跳过没有位置信息或已关闭的视图
            if (viewPosition == null || viewPosition.getStatus() == 0) continue;


            // The remap to -1 only chooses the list. Sorting reads getZIndex() again, so a raw 0
            // still sorts above negative values.
            int zIndex = viewPosition.getZIndex();
            if (zIndex == 0) {
                zIndex = -1;
            }
            if (zIndex > 0) {
                zList.add(viewPosition);
            } else {
                zList_minus.add(viewPosition);
            }
        }

        // Bubble sort, ascending by zIndex. It swaps only strictly larger neighbours, so entries
        // with equal zIndex keep the map's iteration order.
        for (int i = 0; i < zList.size() - 1; i++) {
            for (int j = 0; j < zList.size() - i - 1; j++) {
                AEViewPosition current = zList.get(j);
                AEViewPosition next = zList.get(j + 1);
                if (current.getZIndex() > next.getZIndex()) {
                    Collections.swap(zList, j, j + 1);
                }

            }

        }

        // Descending, so the value closest to zero comes first: [-3, 0, -1] becomes [0, -1, -3].
        for (int i = 0; i < zList_minus.size() - 1; i++) {
            for (int j = 0; j < zList_minus.size() - i - 1; j++) {

                AEViewPosition current = zList_minus.get(j);
                AEViewPosition next = zList_minus.get(j + 1);
                if (current.getZIndex() < next.getZIndex()) {
                    Collections.swap(zList_minus, j, j + 1);
                }
            }
        }

        // Removes children until one is left. It removes from the front while the first child is
        // not a WebView and from the back otherwise, so a WebView at index 0 is the child that
        // survives. Removed GLSurfaceViews are paused.
        while (mParent != null && mParent.getChildCount() > 1) {
            if(!(mParent.getChildAt(0) instanceof WebView)){
                View topView = mParent.getChildAt(0);


                topView.clearAnimation();
                mParent.removeView(topView);
                if (topView instanceof GLSurfaceView){
                    ((GLSurfaceView) topView).onPause();
                }
            }else{
                View topView = mParent.getChildAt(mParent.getChildCount() - 1);

                topView.clearAnimation();
                mParent.removeView(topView);
                if (topView instanceof GLSurfaceView){
                    ((GLSurfaceView) topView).onPause();
                }
            }

        }

        // Each insert goes to index 0, so later, more negative entries end up lower: [-1, -3] with
        // a kept WebView W becomes [-3, -1, W]. Positive entries are then appended in ascending
        // order, giving [-3, -1, W, 2, 5], and Android draws later children on top.
        for (int i = 0; i < zList_minus.size(); i++) {
            addView(zList_minus.get(i), 0);
        }

        for (int j = 0; j < zList.size(); j++) {
            addView(zList.get(j), 1);
        }
        // The reply always has code 200, and its data is the Gson JSON of zList followed by
        // zList_minus. An exception from serialising or from trackEvent, including one from a null
        // controller, is swallowed. The callback still runs, without data if serialising failed.
        if (callback != null) {
            Gson gson=new Gson();
            ArrayList<AEViewPosition> allList=new ArrayList<>();
            allList.addAll(zList);
            allList.addAll(zList_minus);
            Map<String, String> result = new HashMap<>();
            result.put("code", "200");
            result.put("message", "SUCCESS");
            try {
                JSONObject json=new JSONObject();
                result.put("data", gson.toJson(new CallBackData(allList)));
                HashMap<String,String> orderMap=new HashMap<>();
                orderMap.put("methodName","viewpositonCallBack");
                orderMap.put("moduleName","callNative");
                orderMap.put("data",result.get("data").toString());
                controller.trackEvent("ENGINE_CLASSROOM_TAG:","超级课堂AE->UI日志",orderMap);

            } catch (Exception e) {

            }

            callback.executeCallback(result);
        }


    }

    @Override
    public void bindController(AEControllerInterface aeControllerInterface) {
        this.controller = aeControllerInterface;
    }

    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> params, AEInnerCallback callback) {
        if (null != controller) {
            controller.innerInvokeServiceWithMethod(methodName, params, callback);
        }
    }

    /**
     * Only "createView" is handled: it stores the View from params "data" under "mid" and replaces
     * any view already held for that uid. The view is not placed until the next viewPosition
     * update.
     */
    @Override
    public void innerServiceCallback(String methodName, Map<String, Object> params, AEInnerCallback callback) {
        switch (methodName) {
            case "createView":

                String mid = (String) params.get("mid");
                View v = (View) params.get("data");
                viewMap.put(mid, v);
                break;

        }
    }

    @Override
    public Set<String> innerServiceNames() {
        return AEWindowUtils.getInnerMethods();
    }

    /**
     * For "callNative" of type "viewPosition", content must be JSON with an optional
     * "viewPosition" array string and an optional "action" int, which optInt reads as 0 when
     * absent. An empty type or content returns without calling the callback.
     */
    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback callback) {
        if (method == null) {
            return;
        }
        switch (method) {
            case AEWindowUtils.Method_callNative:
                String type = params.get("type");
                String content = params.get("content");

                if (TextUtils.isEmpty(type) || TextUtils.isEmpty(content)) {
                    return;
                }
                switch (type) {
                    case "viewPosition":
                        try {
                            JSONObject contentJson = new JSONObject(content);
                            String rawposition = contentJson.optString("viewPosition");
                            int action_container = contentJson.optInt("action");
                            Vklogger.e("清除窗口：" + action_container + rawposition);
                            List<AEViewPosition> viewPostionList = new ArrayList<>();
                            // A malformed position array is logged and leaves the list empty, so
                            // the stored positions are still re-applied.
                            try {
                                if (rawposition != null && rawposition.length() > 0) {
                                    viewPostionList = JSON.parseArray(rawposition, AEViewPosition.class);
                                }
                            } catch (Exception e) {
                                Vklogger.e("viewPosition接收原始数据crash555" + e.toString());
                            }

                            for (AEViewPosition viewPosition : viewPostionList) {
                                if (!TextUtils.isEmpty(viewPosition.getUid())) {
                                    positionMap.put(viewPosition.getUid(), viewPosition);
                                }
                            }


                            // Every stored position is processed, not only the new ones. Action -1
                            // first sets each position to status 0, which closes all views.
                            for (Map.Entry<String, AEViewPosition> entry : positionMap.entrySet()) {
                                if (action_container == -1) {
                                    entry.getValue().setStatus(0);
                                }
                                changeViewFromPosition(entry.getValue());
                            }
                            setAllView(callback);

                        } catch (JSONException e) {
                            Vklogger.e("viewPosition接收原始数据crash" + e.toString());

                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                break;

            case AEWindowUtils.Method_config:
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String mid1 = entry.getKey();

                    if (TextUtils.isEmpty(mid1)) {
                        continue;
                    }
                    switch (entry.getKey()) {
                        case "medias":

                            break;
                    }
                }


                break;
            default:
                break;

        }
    }

    @Override
    public void release() {
        removeAllViews();
    }

    @Override
    public void serviceCallback(String methodName, String type, Object value, AENativeCallback callback) {
        if (null != controller) {
            controller.serviceCallback(methodName, type, value, callback);
        }
    }

    @Override
    public Set<String> serviceNames() {
        return AEWindowUtils.getMethods();
    }
}
