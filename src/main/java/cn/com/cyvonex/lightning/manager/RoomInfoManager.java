/*
 * Builds JSON request bodies and engine options from a ParamsConfig. getToken and getHost each
 * fill a request bean, serialize it with Gson, pass the JSON to L.d and return it. getHost
 * combines config identity fields, hosts looked up under the lightning key in HostManager, and
 * device and app details from CommonParamsUtils.
 */
package cn.com.cyvonex.lightning.manager;

import android.content.Context;

import cn.com.cyvonex.vkpreclass.bean.HostReq;
import cn.com.cyvonex.vkpreclass.bean.TokenReq;
import cn.com.cyvonex.lightning.config.ParamsConfig;
import cn.com.cyvonex.room.utils.L;
import cn.com.cyvonex.lightning.utils.vkhostutil.HostManager;
import cn.com.cyvonex.vkpreclass.net.CommonParamsUtils;

import com.google.gson.Gson;

import java.util.IdentityHashMap;
import java.util.Map;

public class RoomInfoManager {

    public static String getToken(ParamsConfig config) {
        TokenReq tokenReq = new TokenReq();
        tokenReq.setToken(config.token);
        Gson gson = new Gson();
        String json = gson.toJson(tokenReq);
        L.d("token", json);
        return json;
    }

    public static String getHost(ParamsConfig config, Context context) {
        HostReq hostReq = new HostReq();
        hostReq.setAppid(config.appId);
        // config.roomId fills both classId and roomId, so the two fields always match in the
        // payload.
        hostReq.setClassId(config.roomId);
        hostReq.setDeviceId(CommonParamsUtils.getDeviceId(context));
        hostReq.setHost(HostManager.getInstance().getHost("lightning"));
        hostReq.setRole(config.role);
        hostReq.setRoomId(config.roomId);
        hostReq.setUserAgent(config.userAgent);
        hostReq.setUserId(config.userId);
        hostReq.setUserName(config.userName);
        hostReq.setGossipHost(HostManager.getInstance().getGossipHost("lightning"));


        hostReq.setclientIp(CommonParamsUtils.getIpAddressString());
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


        // By default Gson leaves out fields whose value is null, so any getter above that returns
        // null drops that key from the JSON.
        Gson gson = new Gson();
        String json = gson.toJson(hostReq);
        L.d("host", json);
        return json;
    }

    public static Map<String, String> getEngineOption(ParamsConfig params) {
        // IdentityHashMap compares keys by reference. A lookup with the literal "role" works
        // because literals are interned, but an equal String built at runtime, such as new
        // String("role"), finds nothing.
        Map<String, String> options = new IdentityHashMap<>();
        options.put("role", String.valueOf(params.role));
        options.put("classroom", "2");
        return options;
    }
}
