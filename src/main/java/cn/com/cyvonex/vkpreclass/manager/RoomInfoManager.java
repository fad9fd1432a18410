/*
 * Serializes the parameters the room engine needs into JSON strings and an option map, combining
 * ParamsConfig fields with device and app data from CommonParamsUtils.
 */
package cn.com.cyvonex.vkpreclass.manager;

import android.content.Context;

import cn.com.cyvonex.vkpreclass.bean.HostReq;
import cn.com.cyvonex.vkpreclass.bean.TokenReq;
import cn.com.cyvonex.vkpreclass.config.ParamsConfig;
import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;
import cn.com.cyvonex.room.utils.L;
import cn.com.cyvonex.vkpreclass.utils.vkhostutil.HostManager;

import com.google.gson.Gson;

import java.util.IdentityHashMap;
import java.util.Map;

public class RoomInfoManager {
    public static String getHost(ParamsConfig paramsConfig, Context context){
        HostReq hostReq = new HostReq();
        hostReq.setAppid(paramsConfig.appId);
        hostReq.setDeviceId(CommonParamsUtils.getDeviceId(context));
        // Both this host and the gossip host below are looked up under the "pre_class" key.
        hostReq.setHost(HostManager.getInstance().getHost("pre_class"));
        hostReq.setRole(paramsConfig.role);
        hostReq.setRoomId(paramsConfig.roomId);
        hostReq.setUserAgent(paramsConfig.userAgent);
        hostReq.setUserId(paramsConfig.userId);
        hostReq.setUserName(paramsConfig.userName);
        hostReq.setGossipHost(HostManager.getInstance().getGossipHost("pre_class"));
        hostReq.setclientIp(CommonParamsUtils.getIpAddressString());
        // The class id is filled from roomId, so the request carries the same value in both
        // fields.
        hostReq.setClassId(paramsConfig.roomId);
        hostReq.setUid(CommonParamsUtils.getUID(context));
        hostReq.setApp(CommonParamsUtils.getApp());
        hostReq.setTn(CommonParamsUtils.getTn(context));
        hostReq.setVn(CommonParamsUtils.getVN(context));
        hostReq.setVc(CommonParamsUtils.getVC(context));
        hostReq.setOs(CommonParamsUtils.getOS());
        hostReq.setOvn(CommonParamsUtils.getOVN());
        hostReq.setOvc(CommonParamsUtils.getOVC());
        hostReq.setMod(CommonParamsUtils.getMod());
        hostReq.setMan(CommonParamsUtils.getMan());
        hostReq.setDis(CommonParamsUtils.getDis(context));
        hostReq.setDen(CommonParamsUtils.getDen(context));
        hostReq.setNet(CommonParamsUtils.getNet(context));
        hostReq.setApn(CommonParamsUtils.getApn(context));
        hostReq.setSvn(CommonParamsUtils.getSVN());
        hostReq.setSvc(CommonParamsUtils.getSVC());
        // Called after setApp(CommonParamsUtils.getApp()) above, so the last value wins and the
        // request always carries "Androidpad" rather than "student-android".
        hostReq.setApp("Androidpad");
        // Gson serializes the bean's fields; the JSON string is logged and returned rather than
        // sent from here.
        String hostData = new Gson().toJson(hostReq);
        L.d("host",hostData);
        return hostData;
    }
    public static String getToken(ParamsConfig paramsConfig){
        TokenReq tokenReq = new TokenReq();
        tokenReq.setToken(paramsConfig.token);
        String token = new Gson().toJson(tokenReq);
        L.d("token",token);
        return token;
    }

    public static Map<String, String> getEngineOption(ParamsConfig paramsConfig) {
        // IdentityHashMap compares keys by reference, so a lookup succeeds only with the same
        // String instance; literals such as "role" are interned, so the same literal finds the
        // entry.
        Map<String, String> options = new IdentityHashMap<>();
        options.put("role", String.valueOf(paramsConfig.role));
        options.put("classroom","2");
        return options;
    }
}
