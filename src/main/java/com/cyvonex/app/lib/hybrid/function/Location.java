/*
 * Answers the page with the newest last-known position across all enabled location providers,
 * wrapped in a LocationBean that Gson turns into a JSONObject. No fresh fix is requested, so the
 * result can be stale or absent. The response code is 200 in every case; success or failure
 * travels in the bean's result field.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.lib.hybrid.bean.LocationBean;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import org.json.JSONObject;

/**
 * The device's last known position for the page, answered as a {@link LocationBean}.
 */
@Keep
@Module(name = "location", forWeex = true, forWebView = true)
public class Location extends HyperModule {

    @JSMethod
    public void getLocation(JSCallback callback) {
        // Without a callback there is no one to answer, so no permission check or provider query
        // is made.
        if (callback == null) {
            return;
        }
        LocationBean bean = new LocationBean();
        android.location.Location last = null;
        // Either fine or coarse permission is enough; with neither, no provider is read and the
        // answer is the unavailable case.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    android.location.Location l = manager.getLastKnownLocation(provider);
                    // Keeps the fix with the latest timestamp, e.g. gps at time 1000 and network
                    // at 1500 gives the network fix.
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
            }
        }
        if (last == null) {
            bean.result = 0;
            bean.message = "location unavailable";
        } else {
            bean.result = 1;
            bean.message = "OK";
            bean.data = new LocationBean.LocationInfo();
            bean.data.latitude = last.getLatitude();
            bean.data.longitude = last.getLongitude();
        }
        JSONObject data = null;
        try {
            data = new JSONObject(new Gson().toJson(bean));
        } catch (Exception e) {
        }
        callback.invoke(new HyperResponse(200, "", data));
    }
}
