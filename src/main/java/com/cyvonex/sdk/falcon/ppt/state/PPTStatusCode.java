package com.cyvonex.sdk.falcon.ppt.state;

/**
 * Status codes reported for image, web URL and courseware load failures (constants, so that a
 * listener can switch on them).
 */
public class PPTStatusCode {
    /**
     * 添加有关于ppt网络图片加载错误
     */
    public static final int STATUS_CODE_LOAD_PPTIMAGE_ERROR = 1;

    /**
     * 添加网络URL加载错误
     */
    public static final int STATUS_CODE_LOAD_WEB_URL = 2;

    /**
     * 添加网络URL加载超时
     */
    public static final int STATUS_CODE_LOAD_WEB_URL_TIMEOUT = 3;

    /**
     * 课件加载错误
     */
    public static final int STATUS_CODE_LOAD_COURSE_ERROR = 4;
}
