/*
 * Drives an on-screen bullet-comment overlay from bridge calls. It handles just "callNative"
 * requests of type "barrage": their "content" string is parsed as JSON, and its "action" picks the
 * work. "barrage_area" creates or removes a FrameLayout inside the container and binds it to the
 * BarrageManager singleton. "barrage_show" builds one styled text item and queues it on that same
 * manager, so items take effect once an area is attached. The pixel fontSize stored when an area
 * is created is reused for each later item, and release tears the area down the same way a status
 * of 0 does.
 */
package com.cyvonex.appengine.danmakuService;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.DeviceUtils;

import danmaku.Danmaku;
import danmaku.DanmakuTextSpan;
import danmaku.JsBridgeMethods;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarrageService implements AECommonService, AEInnerService {

    /**
     * The overlay is added to and removed from container; fontSize is in pixels and is recomputed
     * each time an area is created.
     */
    public RelativeLayout container;
    /**
     * A view can exist here yet be detached (see the container check below), so isViewAttached,
     * not a null test, decides whether an area is showing.
     */
    public FrameLayout barrageView;
    public AEControllerInterface controller;
    public int fontSize;

    public BarrageService(RelativeLayout container) {
        this.container = container;
    }

    /**
     * Both branches of barrage_area, barrage_show and release all key off this check.
     */
    public final boolean isViewAttached() {
        return barrageView != null && barrageView.getParent() != null;
    }

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    @Override
    public void innerInvokeServiceWithMethod(String methodName, Map<String, Object> data, AEInnerCallback callback) {

    }

    @Override
    public void innerServiceCallback(String methodType, Map<String, Object> data, AEInnerCallback callback) {

    }

    /**
     * Other method types are ignored. Any exception while parsing or building (bad JSON, an
     * unparseable color) is logged and swallowed, and in that case no callback is sent.
     */
    @Override
    public void invokeServiceWithMethod(String methodType, Map<String, String> data, AECommonCallback callback) {
        //处理弹幕
        switch (methodType) {
            case "callNative":
                String type = data.get("type");
                if (type != null && type.equals("barrage")) {
                    String content = data.get("content");
                    try {
                        JSONObject object = new JSONObject(content);
                        String action = object.optString("action");
                        switch (action){
                            case "barrage_area":
                                //是否展示
                                JSONObject config = object.optJSONObject("config");
                                // A status of 0, or a missing status, which optInt reads as 0,
                                // hides the area: the manager's items are cleared before the view
                                // is detached and dropped. Any other status opens an area unless
                                // one is already attached, in which case the existing area, its
                                // size and its font size are kept.
                                if(config.optInt("status") == 0){
                                    if(isViewAttached()){
                                        BarrageManager.getInstance().clear();
                                        this.container.removeView(this.barrageView);
                                        this.barrageView = null;
                                    }
                                }else {
                                    if(!isViewAttached()) {
                                        // The view is created before the container null check, so
                                        // with a null container barrageView stays non-null but
                                        // detached, and the next request builds a new one.
                                        this.barrageView = new FrameLayout(ActivityHelper.topActivity());
                                        if (this.container != null) {
                                            float density = DeviceUtils.getDensity(ActivityHelper.topActivity());

                                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                                            // Geometry arrives in density-independent units and is
                                            // scaled to pixels; e.g. density 3 and originX 10 give
                                            // a leftMargin of 30. Missing keys read as 0, and the
                                            // explicit width and height replace MATCH_PARENT.
                                            params.leftMargin = (int) (density * config.optInt("originX"));
                                            params.topMargin = (int) (density * config.optInt("originY"));
                                            params.height = (int) (density * config.optInt("viewHeight"));
                                            params.width = (int) (density * config.optInt("viewWidth"));
                                            String bgColor = config.optString("bgColor");
                                            // The default of 24 applies when fontSize is absent;
                                            // at density 2 that becomes 48 pixels.
                                            this.fontSize = (int) (density * config.optInt("fontSize", 24));

                                            // Color.parseColor takes forms such as "#RRGGBB" or
                                            // "#AARRGGBB"; any other non-empty value throws and
                                            // ends in the catch below.
                                            if(!TextUtils.isEmpty(bgColor)){
                                                //背景色
                                                this.barrageView.setBackgroundColor(Color.parseColor(bgColor));
                                            }

                                            this.barrageView.setLayoutParams(params);

                                            this.container.addView(this.barrageView);

                                            // The manager is bound to the newly added view and
                                            // then configured with a duration of 5000 and 3 lines.
                                            BarrageManager bm = BarrageManager.getInstance();
                                            bm.attachView(ActivityHelper.topActivity(), this.barrageView);

                                            BarrageManager.BarrageConfig barrageConfig = bm.getConfig();
                                            barrageConfig.setDuration(5000);
                                            barrageConfig.setLines(3);
                                            // Line height is the larger of a fifth of the area
                                            // height and 1.5 times the font size; e.g. height 300
                                            // and fontSize 48 give max(60, 72) = 72.
                                            barrageConfig.setLineHeight(Math.max(params.height / 5, (int)(fontSize * 1.5)));

                                        }
                                    }
                                }

                                // Whichever branch ran, the reply carries code 200 and the
                                // resulting attachment state, so a request for status 1 with a
                                // null container is answered with status 0.
                                HashMap<String, String> map = new HashMap<>();
                                map.put("code", "200");
                                map.put("message", "SUCCESS");

                                JSONObject data1 = new JSONObject();
                                data1.put("action", "barrage_area");
                                data1.put("status", isViewAttached() ? 1 : 0);

                                map.put("data", data1.toString());

                                callback.executeCallback(map);
                                break;
                            case "barrage_show":
                                // This action never calls the callback; without an attached area
                                // the item is silently dropped.
                                if(!isViewAttached()){
                                    return;
                                }
                                JSONObject bullets = object.optJSONObject("bullets");
                                JSONArray contents = bullets.optJSONArray("content");
                                JSONObject borderObject = bullets.optJSONObject("border");

                                SpannableStringBuilder sb = new SpannableStringBuilder("");

                                DanmakuTextSpan border = null;
                                // A non-empty border object switches to one DanmakuTextSpan that
                                // frames the whole text, using a radius and stroke width scaled by
                                // density; without it, each segment is colored with its own
                                // ForegroundColorSpan.
                                if(borderObject != null && borderObject.length() > 0){
                                    float density = DeviceUtils.getDensity(ActivityHelper.topActivity());

                                    //边框
                                    border = new DanmakuTextSpan(Color.parseColor(borderObject.optString("color")),
                                            (int) (density * borderObject.optInt("radius")),
                                            (int) (density * borderObject.optInt("width")));
                                }
                                // Segments are joined in array order, and each color span covers
                                // just the segment just appended; e.g. after "ab" then "cde", the
                                // second span runs from 2 to 5.
                                for (int i = 0; i < contents.length(); i++) {
                                    JSONObject jo = contents.getJSONObject(i);
                                    String text = jo.optString("text");
                                    String colorStr = jo.optString("color");

                                    sb.append(text);

                                    // In border mode the colors go into the span's own list rather
                                    // than onto the builder, since the whole text carries that
                                    // single span.
                                    if(border != null){
                                        //添加边框单独设色
                                        border.addText(new AETextColorBean(Color.parseColor(colorStr), text));
                                    }else {
                                        //文本色
                                        sb.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)),
                                                sb.length() - text.length(),
                                                sb.length(),
                                                SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
                                    }
                                }
                                // A trailing space is appended, and the border span covers
                                // everything before it, from 0 to length minus 1.
                                if(border != null){
                                    //添加边框
                                    sb.append(" ");
                                    sb.setSpan(border,
                                            0, sb.length() - 1,
                                            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                // Each item takes the font size stored by the most recent area
                                // creation.
                                Danmaku danmaku = new Danmaku(sb, this.fontSize);
                                BarrageManager.getInstance().addDanmaku(danmaku);
                                break;
                        }
                    } catch (Exception e) {
                        Vklogger.e("danmaku:Exception:" + e.toString());
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

    @Override
    public void serviceCallback(String methodType, String callbackId, Object data, AENativeCallback callback) {

    }

    @Override
    public Set<String> serviceNames() {
        // The method names this service answers to come from JsBridgeMethods.
        return JsBridgeMethods.getMethodNames();
    }

    @Override
    public Set<String> innerServiceNames() {
        return null;
    }

    @Override
    public void release() {
        // Same teardown as a status-0 barrage_area; it does nothing when no area is attached.
        if (isViewAttached()) {
            BarrageManager.getInstance().clear();
            this.container.removeView(this.barrageView);
            this.barrageView = null;
        }
    }

}
