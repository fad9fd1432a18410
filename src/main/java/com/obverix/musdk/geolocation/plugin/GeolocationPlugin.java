/*
 * Bridges a web view's JavaScript call to GeoLocation and answers through the bridge callback.
 * getLocationOnce reads its options from the argument array, refuses when location support is
 * disabled in the SDK options, and then requests fine-location permission. Once permission is
 * granted it asks GeoLocation for a single fix. It converts the result into a JSON success with
 * latitude and longitude, or into an error with code 10.
 */
package com.obverix.musdk.geolocation.plugin;

import android.Manifest;
import android.content.Context;
import android.location.Location;

import com.obverix.musdk.MuSdk;
import com.obverix.musdk.base.permission.PermissionHelper;
import com.obverix.musdk.geolocation.GeoLocation;
import com.obverix.musdk.geolocation.LocationListener;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.plugin.MuFeature;
import com.obverix.musdk.logger.MuLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeolocationPlugin extends MuFeature {

    public static final String TAG = "GeolocationPlugin";

    public void getLocationOnce(final IWebview pWebview, JSONArray args) {
        MuLog.debug(TAG, "getLocationOnce,args=" + args);

        // Argument layout: index 0 is the callback id, and index 1 is useCache, which defaults to
        // true when absent or not a boolean.
        final String callbackId = args.optString(0);
        final boolean useCache = args.optBoolean(1, true);
        final boolean onlyGPS = args.optBoolean(2, false);
        final boolean onlyNetwork = args.optBoolean(3, false);

        Context context = pWebview.getActivity();

        // When location support is off, neither the permission prompt nor any location request
        // happens.
        if (!MuSdk.getOption().isLbsEnable()) {
            moduleDisabled(pWebview, callbackId);
            return;
        }

        PermissionHelper.request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new PluginPermissionCallback(pWebview, callbackId) {
            @Override
            public void onPermissionGranted() {
                GeoLocation.getInstance().getLocationOnce(useCache, new LocationListener() {

                    @Override
                    public void OnReceiveLocation(Location location) {
                        // A null location comes from GeoLocation's 10-second timeout when no fresh
                        // fix or cache exists.
                        if (location != null) {
                            JSONObject resultData;
                            try {
                                resultData = new JSONObject();
                                resultData.put("latitude", location.getLatitude());
                                resultData.put("longitude", location.getLongitude());
                            } catch (JSONException ex) {
                                MuLog.error(TAG, ex);
                                // If building the JSON fails, jsonError answers the same callback
                                // id, so the page still receives a reply.
                                jsonError(pWebview, callbackId);
                                return;
                            }

                            JSUtil.execCallback(pWebview, callbackId, resultData, JSUtil.OK, false);
                        } else {
                            JSONObject resultData;
                            try {
                                resultData = new JSONObject();
                                // The error message reads "unable to get a location result"; code
                                // 10 is the only error this plugin reports for a missing fix.
                                resultData.put("errCode", 10);
                                resultData.put("errMsg", "无法定位结果");
                            } catch (JSONException ex) {
                                MuLog.error(TAG, ex);
                                jsonError(pWebview, callbackId);
                                return;
                            }
                            MuLog.warn(TAG,resultData.toString());
                            JSUtil.execCallback(pWebview, callbackId, resultData, JSUtil.ERROR, false);
                        }
                    }
                });
            }
        });
    }
}
