/*
 * Builds two slide image URLs, main then backup, for a slide set uuid and a page number. One
 * overload fills a vendor-chosen template pair with String.format; the other joins caller-given
 * hosts with the uuid and page.
 */
package com.cyvonex.sdk.ppt.model;

import android.util.Log;

import java.util.List;
import java.util.Locale;

public class SlideUrlHelper {
    public static final String UPYUN = "https://static2.duobeiyun.com/slides_pic/%s/slide-%d.jpg!/quality/50";
    public static final String QINIU = "https://static3.duobeiyun.com/slides_pic/%s/slide-%d.jpg?imageMogr2/quality/50";
    public static final String VKTENCENT = "https://slides-main.example/%s/slide-%d.jpg";
    public static final String VKTENCENT_BACKUP_URL = "https://slides-backup.example/%s/slide-%d.jpg";

    /**
     * Only 0 is tested, so any other vendor value selects the second template pair.
     */
    public final static int VENDOR_DBY = 0;
    public final static int VENDOR_VK = 1;

    /**
     * Index 0 is the main URL and index 1 the backup. %d formats with ASCII digits (Locale.ROOT). Example:
     * uuid "u", page 3 on vendor 0 gives ".../u/slide-3.jpg!/quality/50".
     */
    public static String[] getUrls(String uuid, int pageId, int vendor) {
        String[] urls = new String[2];
        urls[0] = com.cyvonex.app.net.config.APIConfig.local(String.format(Locale.ROOT, vendor == 0 ? UPYUN : VKTENCENT, uuid, pageId));
        urls[1] = com.cyvonex.app.net.config.APIConfig.local(String.format(Locale.ROOT, vendor == 0 ? QINIU : VKTENCENT_BACKUP_URL, uuid, pageId));
        return urls;
    }

    /**
     * Needs at least two hosts, index 0 for main and 1 for backup; fewer throw
     * IndexOutOfBoundsException. A host ending in "/" yields a double slash.
     */
    public static String[] getUrls(List<String> hosts, String uuid, int pageId) {
        String[] urls = new String[2];
        urls[0] = hosts.get(0) + "/" + uuid + "/slide-" + pageId+ ".jpg";
        urls[1] = hosts.get(1) + "/" + uuid + "/slide-" + pageId+ ".jpg";
        Log.d("SlideUrlHelper", urls[0] + "---" + urls[1]);
        return urls;
    }

}
