/*
 * Delivers a single device location to a LocationListener, preferring a process-wide cached fix
 * and falling back to live network and GPS updates. getLocationOnce first tries the static cache
 * (valid for 15 hours), then the passive provider's last known fix, then registers for updates and
 * posts a 10-second timeout on the main looper. The static sCache and sCacheLastUpdateTime are
 * shared by every caller and refreshed by each usable fix. A per-request LocationListenerBundle
 * flag makes sure the caller's listener fires at most once, whether the first fix or the timeout
 * arrives first.
 */
package com.obverix.musdk.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.obverix.musdk.base.ContextHolder;
import com.obverix.musdk.logger.MuLog;

public class GeoLocation {

    public static final String TAG = "GeoLocation";
    public Context mContext;

    /**
     * 1000 × 60 × 60 × 15 = 54,000,000 ms, so a cached fix is reused for up to 15 hours after it
     * was stored.
     */
    public static final long CACHE_TIME = 1000L * 60 * 60 * 15;
    /**
     * Shared by all requests; written by the last-known path and by every usable live fix, read by
     * the cache check and by the timeout fallback.
     */
    public static Location sCache;
    public static long sCacheLastUpdateTime;

    public static GeoLocation instance;

    /**
     * Double-checked lazy creation; the single instance captures the application context from
     * ContextHolder at construction.
     */
    public static GeoLocation getInstance() {

        if (instance == null) {
            synchronized (GeoLocation.class) {
                if (instance == null) {
                    instance = new GeoLocation();
                }
            }
        }
        return instance;
    }

    public GeoLocation() {
        mContext = ContextHolder.getApplicationContext();
    }

    public void getLocationOnce(boolean useCache, final LocationListener locationListener) {

        if (locationListener == null) {
            throw new IllegalArgumentException("locationListener cannot be null!");
        }

        // A cache hit answers synchronously on the caller's thread, before any permission check or
        // provider work.
        if (useCache && sCache != null &&
                System.currentTimeMillis() - sCacheLastUpdateTime <= CACHE_TIME) {
            //使用缓存
            locationListener.OnReceiveLocation(sCache);
            return;
        }

        // Without fine-location permission the method returns silently and the listener is never
        // called.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //没有定位权限
            return;
        }

        //尝试获取上次定位信息
        final LocationManager locationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        final Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        // The last known fix is taken only when useCache is true; with useCache false the request
        // always goes to live providers.
        if (isAvailableLocation(location) && useCache) {
            sCache = location;
            sCacheLastUpdateTime = System.currentTimeMillis();
            locationListener.OnReceiveLocation(sCache);
            return;
        }


        // Shared between the update listener and the timeout runnable so that exactly one of them
        // delivers the result.
        final LocationListenerBundle listenerBundle = new LocationListenerBundle(false, locationListener);
        final android.location.LocationListener locationListener1 =
                new android.location.LocationListener() {

            @Override
            public void onLocationChanged(Location location) {

                // Every usable fix refreshes the shared cache, even after the caller has been
                // answered, until updates are removed at the timeout.
                if (isAvailableLocation(location)) {
                    sCache = location;
                    sCacheLastUpdateTime = System.currentTimeMillis();
                    if (!listenerBundle.hasReturn) {
                        listenerBundle.hasReturn = true;
                        listenerBundle.listener.OnReceiveLocation(sCache);
                    }
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                switch (status) {
                    //GPS状态为可见时
                    case LocationProvider.AVAILABLE:
                        MuLog.info(TAG, "当前GPS状态为可见状态");
                        break;
                    //GPS状态为服务区外时
                    case LocationProvider.OUT_OF_SERVICE:
                        MuLog.info(TAG, "当前GPS状态为服务区外状态");
                        break;
                    //GPS状态为暂停服务时
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        MuLog.info(TAG, "当前GPS状态为暂停服务状态");
                        break;
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                MuLog.info(TAG, "enable provider:" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                MuLog.info(TAG, "disable provider:" + provider);
            }
        };
        // This Android overload delivers callbacks on the calling thread's Looper, so the caller
        // must run on a thread that has one.
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 500, 0, locationListener1);
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 500, 0, locationListener1);

        //初始化10秒后取消定位请求
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Updates are removed only while permission is still granted; the removal is
                // skipped if permission was revoked within the 10 seconds.
                if  (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    locationManager.removeUpdates(locationListener1);
                }

                //已经有定位回调则退出
                if (listenerBundle.hasReturn) {
                    return;
                }

                // On timeout, a fix stored by any request within the last 15 hours is preferred
                // over reporting null.
                if (isAvailableLocation(sCache) &&
                        System.currentTimeMillis() - sCacheLastUpdateTime <= CACHE_TIME) {
                    listenerBundle.hasReturn = true;
                    listenerBundle.listener.OnReceiveLocation(sCache);
                } else {
                    listenerBundle.hasReturn = true;
                    listenerBundle.listener.OnReceiveLocation(null);
                }


            }
        }, 10 * 1000);
    }

    /**
     * Treats a fix as usable unless both coordinates lie within 0.01 degrees of zero: (0.005,
     * 0.003) is rejected, while (0.0, 31.2) is accepted because the latitude passes.
     */
    public boolean isAvailableLocation(Location location) {

        if (location == null) {
            return false;
        }

        return (Math.abs(location.getLongitude()) > 0.01f || Math.abs(location.getLatitude()) > 0.01f);
    }

    /**
     * The mutable hasReturn is read and written only from callbacks on Looper threads, which keeps
     * delivery single-shot per request.
     */
    private class LocationListenerBundle {

        public boolean hasReturn;
        public LocationListener listener;

        public LocationListenerBundle(boolean hasReturn, LocationListener locationListener) {
            this.hasReturn = hasReturn;
            this.listener = locationListener;
        }

    }
}
