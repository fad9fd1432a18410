package cn.com.cyvonex.media.net.http;

import com.cyvonex.appengine.network.base.BaseHttpServer;

/**
 * Holds one MediaService made by BaseHttpServer, built on the first get call and reused after
 * that.
 */
public class MediaServiceUtil {


    public static MediaService sCommonService;

    public static MediaService get() {
        if (sCommonService == null) {
            sCommonService = BaseHttpServer.createBaseService(MediaService.class);
        }
        return sCommonService;
    }

}
