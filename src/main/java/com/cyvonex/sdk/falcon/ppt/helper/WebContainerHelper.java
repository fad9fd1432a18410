/*
 * Builds the web addresses that load courseware pages. Some start from a fixed container address
 * with room and user parameters, others from the host lists HostManager returns for the course
 * model keys.
 */
package com.cyvonex.sdk.falcon.ppt.helper;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import host.HostManager;

public class WebContainerHelper {

    private static final String TAG = "WebContainerHelper";
    public static final String LIVE_PRESENTATION_URL = "https://api.duobeiyun.com/dcw/app/container";
    public static final String LIVE_PRESENTATION_URL_VK1 = "http://courses.example/#/courseware/interactive";
    public static final String LIVE_PRESENTATION_URL_VK2 = "http://courses-mirror.example/#/courseware/interactive";

    public WebContainerHelper() {
    }

    /**
     * Each parameter is added only when it is non-empty, so null IDs give the bare container
     * address.
     */
    public static String generateContainerAddress(int index, String scheduleId, String userId) {
        Uri originalUri = Uri.parse(LIVE_PRESENTATION_URL);
        if (originalUri == null) {
            return LIVE_PRESENTATION_URL;
        }
        Uri.Builder builder = originalUri.buildUpon();
        if(!TextUtils.isEmpty(scheduleId)){
            builder.appendQueryParameter("roomId", scheduleId);
        }
        if(!TextUtils.isEmpty(userId)){
            builder.appendQueryParameter("uid", userId);
        }
        return builder.build().toString();
    }

    public static String parseUidFromDbUrl(String url){
        if(TextUtils.isEmpty(url))
            return null;
        Uri uri = Uri.parse(url);
        if(uri == null)
            return null;
        // Reads uid back from an address built above. Empty input returns null.
        return uri.getQueryParameter("uid");
    }

    public static String generateContainerAddress(int index, String sessionId) {
        ArrayList<String> element = null;

        String key = "vk_dynamic_course";

        element = HostManager.getInstance().getMutiUrl(key);

        // Even indexes use the first host and odd ones the second, so alternating calls switch
        // between the two. For example, index 3 with two hosts gives the second host, then
        // ?role=6&sn= and the session id.
        if (element != null && element.size() >= 1) {
            // A negative odd index gives -1 here, so it also takes the second host. With only one
            // host, an odd index returns null.
            if (index % 2 == 0) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(element.get(0));
                stringBuffer.append("?role=6");
                stringBuffer.append("&sn=");
                stringBuffer.append(sessionId);
                return stringBuffer.toString();
            } else {
                if (element.size() > 1) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(element.get(1));
                    stringBuffer.append("?role=6");
                    stringBuffer.append("&sn=");
                    stringBuffer.append(sessionId);
                    return stringBuffer.toString();
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    public static String getNewClassUrl(String classId, String userId, String sn, String roomId,String roomVersion) {
        // Uses only the first host and appends the values as given, without URL encoding.
        return HostManager.getInstance().getMutiUrl("vk_dynamic_new_course").get(0) + classId+"/#/courseware/animation?role=6&sn=" + sn + "&userid=" + userId + "&classid=" + classId + "&roomid=" + roomId+"&roomVersion="+roomVersion;
    }
}
