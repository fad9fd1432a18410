/*
 * Records a classroom enter or exit event from a classroom URI, using its query parameters and the
 * name of the top activity, then returns the classroom type to the caller.
 */
package com.cyvonex.app.track;

import android.app.Activity;
import android.net.Uri;

import app.message.util.StringUtils;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.appengine.utils.ActivityHelper;

/**
 * 统计教室进出
 *
 */
public class ClassroomTracker {
    /**
     * 解析教室进出uri
     * @param uri       教室uri
     * @param isEnter   是进入还是退出
     * @return          返回教室type
     */
    public static String handleClassroomUri(Uri uri, boolean isEnter) {
        Activity activity = ActivityHelper.topActivity();
        // Null when no activity is on top.
        String enterPage = activity != null ? activity.getLocalClassName() : null;

        String classroomType = uri.getQueryParameter("classroomType");
        String roomURL = uri.getQueryParameter("roomURL");
        String enterParam = uri.getQueryParameter("enterScene");

        // roomId stays "" when roomURL is absent or empty. Otherwise it is the onlineClassId
        // parameter of roomURL itself, which is null if that parameter is missing.
        String roomId = "";
        if (!StringUtils.isEmpty(roomURL)) {
            Uri uri1 = Uri.parse(roomURL);
            roomId = uri1.getQueryParameter("onlineClassId");
        }
        if (isEnter) {
            EventLogger.recordEnterClassroom(BaseApplication.getApplication(), roomId, classroomType, roomURL, enterPage, enterParam);
        } else {
            EventLogger.recordExitClassroom(BaseApplication.getApplication(), roomId, classroomType, roomURL, enterPage, enterParam);
        }
        return classroomType;
    }
}
