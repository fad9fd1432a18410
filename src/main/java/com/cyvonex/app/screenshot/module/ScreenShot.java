/*
 * Exposes a screenShot.query call to Weex and WebView pages that reports whether a cached
 * screenshot path exists. query unwraps the module context to its Activity and reads the cached
 * path, answering at once through invokeCallback with is_exist false when either step fails.
 * Otherwise it hands the path and callback to an Rx chain whose subscriber answers later on the
 * main thread.
 */
package com.cyvonex.app.screenshot.module;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;

import base.app.modules.media.capture.cache.ScreenShotCache;
import base.app.modules.screenshot.query.ScreenShotSubscribeAction;
import base.app.modules.screenshot.query.ScreenShotSubscriber;
import base.app.bridge.core.log.TrackLog;
import base.app.bridge.core.response.HyperResponse;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@com.cyvonex.libs.hyper.Module(forWebView = true, forWeex = true, name = "screenShot")
@Keep
public class ScreenShot extends HyperModule {
    public String data;

    @JSMethod
    public void query(final JSCallback callback) {
        Context context = this.getContext();
        // Unwrap ContextWrappers until an Activity is found
        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            TrackLog.report("screenShot/query", "context不为Activity", "");
            invokeCallback(callback, false, null);
            return;
        }
        String path = ScreenShotCache.getScreenShotPath(context);
        if (TextUtils.isEmpty(path)) {
            ScreenShotCache.setScreenShotPath(context, "");
            TrackLog.report("screenShot/query", "path为空", "");
            invokeCallback(callback, false, null);
            return;
        }
        // The subscribe action runs with the path on the io scheduler because it sits upstream of
        // subscribeOn; the subscriber receives the emitted data field on the main thread.
        Observable.just(data)
                .doOnSubscribe(new ScreenShotSubscribeAction(this, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScreenShotSubscriber(this, context, callback));
    }

    /**
     * Status is always 200 OK, so success or failure travels only in is_exist; org.json drops the
     * data key when data is null, as on both early-return paths.
     */
    public final void invokeCallback(JSCallback callback, boolean exist, String data) {
        JSONObject object = new JSONObject();
        try {
            object.put("is_exist", exist);
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.invoke(new HyperResponse(200, "OK", object));
    }
}
