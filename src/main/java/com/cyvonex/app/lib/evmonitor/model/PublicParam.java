/*
 * Mutable holder for the values that Statistician passes to both trackers as public properties:
 * service id, IP address, user id and an extras map. There are no defaults, so each field stays
 * null until it is set. Statistician shares one instance with both trackers.
 */
package com.cyvonex.app.lib.evmonitor.model;

import java.util.concurrent.ConcurrentHashMap;

public class PublicParam {
    private String serviceId;
    private String ipAddress;
    private String userId;

    //extras 统计某个功能有关的一些公共参数
    private ConcurrentHashMap<String, Object> extras;

    @Deprecated
    public String getServiceId() {
        return serviceId;
    }

    @Deprecated
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public ConcurrentHashMap<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(ConcurrentHashMap<String, Object> extras) {
        this.extras = extras;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
