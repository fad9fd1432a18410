/*
 * Holds routing constants. SUPPORT_SCHEME is the scheme that Router rewrites matched hosts to. A
 * static, mutable set holds host prefixes added through addSupportedHost and read by Router.
 * Nested classes group route paths under a shared first segment.
 */
package app.router3;

import androidx.collection.ArraySet;

public class RouterConfig {
    public static final String SUPPORT_SCHEME = "vkgstudy";
    /**
     * A single shared set with no locking, handed out directly by getSupportedHosts, so hosts
     * should be added before navigation reads it from other threads. Adding a duplicate leaves it
     * unchanged, and iteration follows ArraySet's hash order, not insertion order. Since Router
     * stops at the first matching prefix, overlapping hosts such as "abc" and "abcd" can match the
     * shorter one.
     */
    public static final ArraySet<String> supportedHosts = new ArraySet<String>();

    public static void addSupportedHost(String host) {
        supportedHosts.add(host);
    }

    public static ArraySet<String> getSupportedHosts() {
        return supportedHosts;
    }



    /**
     * Each path is HOST plus a sub-path, so USER_ENTRANCE is "/user/login".
     */
    public static class UserRoutes {
        public static final String HOST = "/user";
        public static final String USER_ENTRANCE = HOST + "/login";
        public static final String LOGOUT_ENTRANCE = HOST + "/logout";
        public static final String PICK_CHILD_ENTRANCE = HOST + "/childlist";
        public static final String USER_CHOOSE_COUNTRY = HOST + "/choose_country";
        /**
         * Unlike the other values here, this one is not built from HOST.
         */
        public static final String LOGOUT_ENTRANCE_PARAMS_REQUEST = "needRequestLogout";
    }

    public static class AppRoutes {
        public static final String HOST = "/app";
        public static final String HOMEPAGE_FRAGMENT = HOST + "/homeFragment";
        public static final String HOMEPAGES_ENTRANCE = HOST + "/home";
        public static final String SETTINGS_ENTRANCE = HOST + "/setting";
        public static final String UP_GRADE_ENTRANCE = HOST + "/upgrade";
        public static final String UP_GRADE_ACTIVITY_ENTRANCE = HOST + "/upgradeactivity";
        public static final String VERIFY_PARENT_ENTRANCE = HOST + "/verifyparent";
        public static final String WEB_VIEW_ACTIVITY_ENTRANCE = HOST + "/browser";
        public static final String WEB_VIEW_ACTIVITY_PDF = HOST + "/pdfactivity";
    }

    public static class CourseRoutes {
        public static final String HOST = "/course";
        public static final String COURSEWARE_ENTRANCE = HOST + "/home";
        public static final String COURSE_TYPE_LESSON_LIST = HOST + "/courselist";
        public static final String COURSE_MY = HOST + "/mycourse";
        public static final String COURSE_DETAIL_ENTRANCE = HOST + "/course_detail";
    }


    public static class MediaRoutes {
        public static final String HOST = "/media";
        public static final String PLAYER_ENTRANCE = HOST + "/playvideo";
    }

    public static class NoticeRoutes {
        public static final String HOST = "/notice";
        public static final String BOOK_ENTRANCE = HOST + "/toBook";
    }


    /**
     * ClassroomRoutes.PLAYBACK_ENTRANCE is "/classroom/playback", while
     * PlaybackRoutes.PLAYBACK_ENTRANCE is "/playback/playback". The constants share a name but
     * differ in value, so always qualify them with the nested class.
     */
    public static class ClassroomRoutes {
        public static final String HOST = "/classroom";
        public static final String ROOM_ENTRANCE = HOST + "/online";
        public static final String PLAYBACK_ENTRANCE = HOST + "/playback";
    }

    public static class PlaybackRoutes {
        public static final String HOST = "/playback";
        public static final String PLAYBACK_ENTRANCE = HOST + "/playback";
    }
    /**
     * LOADING resolves to "/loading/loading".
     */
    public static class LoadingRoutes {
        public static final String HOST = "/loading";
        public static final String LOADING = HOST + "/loading";
    }
}
