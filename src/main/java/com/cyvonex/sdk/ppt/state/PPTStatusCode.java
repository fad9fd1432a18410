/*
 * Integer status codes for courseware loading: static PPT image error, web page load, its timeout,
 * and dynamic course error.
 */
package com.cyvonex.sdk.ppt.state;

public class PPTStatusCode {

    //动态课件
    //网页加载
    public static int STATUS_CODE_LOAD_WEB_URL = 2;

    //网页加载超时
    public static int STATUS_CODE_LOAD_WEB_URL_TIMEOUT = 3;

    //动态课件error
    public static int STATUS_CODE_LOAD_COURSE_ERROR = 4;

    //ppt课件
    public static int STATUS_CODE_LOAD_PPTIMAGE_ERROR = 1;
}
