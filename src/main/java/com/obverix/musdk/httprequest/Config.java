/*
 * Supplies the settings that the HTTP layer reads: response cache location and size, timeout
 * triples for normal, upload and download requests, header names, the user agent, and a JSON blob
 * of device and app parameters. envParams gathers the values from Device and may attach a location
 * obtained through GeoLocation.
 */
package com.obverix.musdk.httprequest;

import android.content.Context;
import android.location.Location;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.obverix.musdk.MuSdk;
import com.obverix.musdk.device.Device;
import com.obverix.musdk.geolocation.GeoLocation;
import com.obverix.musdk.geolocation.LocationListener;

import java.io.File;

/**
 * 配置数据
 */
public class Config {

    public Context mContext;

    public static final int[] NORMAL_TIMEOUT = {
            15 * 1000, 15 * 1000, 15 * 1000
    };
    public static final int[] DOWNLOAD_TIMEOUT = {
            15 * 1000, 30 * 1000, 30 * 1000
    };
    public static final int[] UPLOAD_TIMEOUT = {
            15 * 1000, 120 * 1000, 120 * 1000
    };
    public static final String ENV_PARAMS = "EnvParams";
    public static final String USER_AGENT = "User-Agent";
    public static final String CHANNEL = "channel";


    /**
     * A null context is rejected here because cacheDir and the callers depend on it.
     */
    public Config(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        mContext = context;
    }

    public File cacheDir() {
        File cacheDir = mContext.getCacheDir();
        if (cacheDir != null) {
            // Responses are cached in an "xhrcache" subfolder of the app cache directory; null is
            // returned if the platform gives no cache directory.
            return new File(cacheDir, "xhrcache");
        }
        return null;
    }

    public int cacheMaxSize() {
        // 1 × 1024 × 1024 = 1,048,576 bytes.
        return 1 * 1024 * 1024;//缓存大小为1M
    }

    public boolean enableCache() {
        return true;
    }

    public boolean enableSSLVerification() {
        return true;
    }

    public int[] normalTimeoutMs() {
        return NORMAL_TIMEOUT;
    }

    public int[] uploadTimeoutMs() {
        return UPLOAD_TIMEOUT;
    }

    public int[] downloadTimeoutMs() {
        return DOWNLOAD_TIMEOUT;
    }

    public boolean isDebug() {
        return Device.isDebug();
    }

    public String userAgent() {
        return "musdk-android";
    }

    public String envParams() {
        final EnvParams envParams = new EnvParams();
        envParams.setIp(Device.getIpAddress());
        envParams.setMac(Device.getMacAddress());
        envParams.setImei(Device.getImei());
        envParams.setImsi(Device.getImsi());
        envParams.setManufacturer(Device.getManufacturer());
        envParams.setPhoneModel(Device.getPhoneModel());
        envParams.setOs(Device.getOsType());
        envParams.setOsVersion(Device.getOsVersion());
        // Height is written before width, for example "1920x1080".
        envParams.setResolution(Device.getScreenHeight() + "x" + Device.getScreenWidth());
        envParams.setAppName(Device.getAppName());
        envParams.setAppType(Device.getAppType());
        envParams.setAppVersion(Device.getAppVersionName());
        envParams.setInternetType(Device.getNetType());
        envParams.setIsEmulator(Device.isEmulator());
        envParams.setDeviceId(Device.getDeviceId());
        envParams.setChannel(Device.getAppContactChannel());
        envParams.setMerchant(Device.getMerchant());
        envParams.setPublish(Device.getAppPublishChannel());

        // Both coordinates start at -999.0, which is outside any valid latitude or longitude range
        // and so marks a missing location.
        envParams.setLongitude(-999.0);
        envParams.setLatitude(-999.0);
        if (MuSdk.getOption().isLbsEnable()) {
            // Serialization runs as soon as this call returns, so only a synchronously delivered
            // fix (a cache hit or a usable last-known fix) reaches the JSON; later callbacks
            // mutate an object that has already been serialized.
            GeoLocation.getInstance().getLocationOnce(true, new LocationListener() {
                @Override
                public void OnReceiveLocation(@Nullable Location location) {
                    if (location != null) {
                        envParams.setLongitude(location.getLongitude());
                        envParams.setLatitude(location.getLatitude());
                    } else {
                        envParams.setLongitude(-999.0);
                        envParams.setLatitude(-999.0);
                    }
                }
            });
        }

        Gson gson = new Gson();
        String envParamsStr = gson.toJson(envParams);
        return envParamsStr;
    }

}
