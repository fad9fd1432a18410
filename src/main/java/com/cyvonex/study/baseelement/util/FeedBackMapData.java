/*
 * Holds a static lookup from fully qualified activity class names to feedback page path strings.
 * getInstance fills the shared map and returns nothing, and getPath reads it, so getInstance must
 * run before any getPath call. Both members are static, so one table is shared by the whole
 * process.
 */
package com.cyvonex.study.baseelement.util;

import java.util.HashMap;

import app.common2.LogUtils;

public class FeedBackMapData {
    private static FeedBackMapData instance;
    private static HashMap<String, String> path;

    public static void getInstance() {
        // The map is rebuilt whenever it is missing or its size is anything other than 20; a
        // rebuild starts from a new empty map and puts every entry again.
        if (path == null || path.size() != 20) {
            path = new HashMap<>();
            path.clear();
            // Keys must match the class name string exactly, package included; getPath returns the
            // value unchanged.
            path.put("cn.com.cyvonex.home.func.newHome.NewHomePageActivity", "learningcenter/home");
            path.put("cn.com.cyvonex.home.func.home.ui.HomePageActivity", "ironman/home");
            path.put("cn.com.cyvonex.lessonpath.activity.LessonDetailAty", "coursedetail/newcoursedetail");
            path.put("cn.com.cyvonex.lessonpath.activity.LandCardActivity", "class/adventurejournals");
            path.put("cn.com.cyvonex.lessonpath.activity.MajorExtendAty", "extension/majorextended");
            path.put("cn.com.cyvonex.home.func.exercise.ui.ExerciseActivity", "practice/enterPracticeWorldController");
            path.put("cn.com.cyvonex.home.func.openclass.ui.OpenClassActivity", "subscribe/openclass");
            path.put("cn.com.cyvonex.home.func.person.ui.PersonActivity", "spiderman/babyInfo");
            path.put("com.cyvonex.study.user_manager.ui.SettingActivity", "setting/root");
            path.put("cn.com.cyvonex.lessonpath.activity.ProjectDemoAty", "class/projectdemo");
            path.put("cn.com.cyvonex.lessonpath.activity.CourseWareAty", "class/courseware");
            path.put("cn.com.cyvonex.lessonpath.activity.TwoLanuageAty", "common/prevideoalert");
            path.put("cn.com.cyvonex.lessonpath.activity.ChangeLessonAty", "class/switchcourses");
            path.put("cn.com.cyvonex.home.func.course.ui.CourseActivity", "courseplanet/entercourseplanet");
            path.put("cn.com.cyvonex.home.func.expand.ui.ManualAudioDetailActivity", "reviewbook/root");
            path.put("cn.com.cyvonex.home.func.expand.ui.ManualAudioActivity", "reviewbook/moreroot");
            path.put("cn.com.cyvonex.media.ui.FullScreenPlayerActivity", "common/avpalerviewcontroller");
            path.put("cn.com.cyvonex.lessonpath.activity.PdfViewAty", "common/pdfviewer");
            path.put("cn.com.cyvonex.home.func.expand.ui.ExpandActivity", "extension/playextendedvideo");
            path.put("cn.com.cyvonex.home.func.expand.ui.ExpandMoreActivity", "extension/moreextendedvideo");
            path.put("cn.com.cyvonex.home.func.letter.activity.LetterActivity","extension/playplanetbook");
        }
    }

    /**
     * Returns null for a page name that has no entry; if getInstance was never called, path is
     * still null and the lookup throws NullPointerException.
     */
    public static String getPath(String pageName) {
        LogUtils.logError("当前页面"+pageName);
        return path.get(pageName);
    }

}
