/*
 * Plain holder for a result code, a message and a nested latitude/longitude pair, all public.
 */
package com.cyvonex.app.lib.hybrid.bean;

import androidx.annotation.Keep;

@Keep
public class LocationBean {
    public LocationInfo data;
    public String  message;
    public int     result;

    @Keep
    public static class LocationInfo {
        public double latitude;
        public double longitude;
    }
}
