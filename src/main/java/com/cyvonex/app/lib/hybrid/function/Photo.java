/*
 * Runs an image pick as two halves joined by EventBus. getImage stores the page's callback,
 * registers this module, and adds a headless ImageResultFragment carrying the channel, quality,
 * count and message arguments. The fragment's outcome comes back as a ParamsHolder event;
 * onImageResult filters it by module and method, unregisters, and answers the stored callback once
 * with the image list or a 500.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.lib.hybrid.controller.ImageResultFragment;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.config.ParamsHolder;

/**
 * Picks images from the album or the camera through {@link ImageResultFragment} and answers the
 * page with their base64 data once the fragment posts its result.
 */
@Keep
@Module(name = "photo", forWeex = true, forWebView = true)
public class Photo extends HyperModule {

    /**
     * Callback of the pick in progress; a new getImage call replaces it, and it is cleared as soon
     * as a matching result arrives.
     */
    private JSCallback pendingCallback;

    @JSMethod
    public void getImage(@Param("channel") String channel, @Param("quality") String quality,
                         @Param("count") String count, @Param("message") String message, JSCallback callback) {
        if (!(getContext() instanceof FragmentActivity)) {
            if (callback != null) {
                callback.invoke(new HyperResponse(500, "no activity", null));
            }
            return;
        }
        pendingCallback = callback;
        // Guards against registering twice when getImage is called again before a result comes
        // back.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle args = new Bundle();
        args.putString("channel", channel);
        args.putString("quality", quality);
        args.putString("count", count);
        args.putString("message", message);
        ImageResultFragment fragment = new ImageResultFragment();
        fragment.setArguments(args);
        ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .add(fragment, "ImageResultFragment").commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageResult(ParamsHolder holder) {
        // Events from other senders on the same bus are skipped without unregistering, so this
        // module keeps waiting for its own result.
        if (!TextUtils.equals("imgResult", holder.module) || !TextUtils.equals("getBitmap", holder.method)) {
            return;
        }
        EventBus.getDefault().unregister(this);
        JSCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        // Anything but a List under imageData, including a missing params map, is answered as 500
        // "no image".
        Object images = holder.params == null ? null : holder.params.get("imageData");
        if (!(images instanceof List)) {
            callback.invoke(new HyperResponse(500, "no image", null));
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("imageData", new JSONArray((List) images));
        } catch (JSONException e) {
        }
        callback.invoke(new HyperResponse(200, "", data));
    }
}
