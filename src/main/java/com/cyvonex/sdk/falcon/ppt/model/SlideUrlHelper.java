package com.cyvonex.sdk.falcon.ppt.model;

import java.util.Locale;

/**
 * 课程经典直播slideUrl帮助类
 */
public class SlideUrlHelper {
    public static final int VENDOR_DBY = 0;
    public static final int VENDOR_VK = 1;

    /**
     * Each template takes the uuid (%s) and the page number (%d); for example, uuid "abc" and page
     * 3 give ".../abc/slide-3.jpg".
     */
    public static final String UPYUN = "http://static2.duobeiyun.com/slides_pic/%s/slide-%d.jpg!/quality/50";
    public static final String QINIU = "http://static3.duobeiyun.com/slides_pic/%s/slide-%d.jpg?imageMogr2/quality/50";
    public static final String VKTENCENT = "http://slides.example/%s/slide-%d.jpg";
    public static final String VKTENCENT_BACKUP_URL = "http://slides-backup.example/%s/slide-%d.jpg";

    /**
     * @return return [up_url, backup_up_url]
     */
    public static String[] getUrls(String uuid, int pageId, int vendor) {
        // Index 0 is the primary URL and index 1 is the backup. Any vendor other than VENDOR_DBY
        // uses the VK templates.
        String[] urls = new String[2];
        // Locale.ROOT keeps %d in ASCII digits, so the digits in the URL do not differ by
        // device locale.
        urls[0] = com.cyvonex.app.net.config.APIConfig.local(String.format(Locale.ROOT, vendor == VENDOR_DBY ? UPYUN : VKTENCENT, uuid, pageId));
        urls[1] = com.cyvonex.app.net.config.APIConfig.local(String.format(Locale.ROOT, vendor == VENDOR_DBY ? QINIU : VKTENCENT_BACKUP_URL, uuid, pageId));
        return urls;
    }

}
