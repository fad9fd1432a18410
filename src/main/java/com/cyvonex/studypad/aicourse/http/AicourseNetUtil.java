/*
 * Builds one AicourseService through BaseHttpServer on the first get() call, then returns that
 * same instance.
 */
package com.cyvonex.studypad.aicourse.http;

public class AicourseNetUtil {

    public static AicourseService sHomeService;

    public static AicourseService get() {
        if (sHomeService == null) {
            sHomeService = BaseHttpServer.createBaseService(AicourseService.class);
        }
        return sHomeService;
    }
}
