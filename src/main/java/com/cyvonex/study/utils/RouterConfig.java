/*
 * Route path constants grouped by feature. Each path is its group prefix plus a name, so login is
 * "/user/" + "signup", which gives "/user/signup". The paths are built once at class
 * initialization, so reassigning group later does not change them.
 */
package com.cyvonex.study.utils;

public class RouterConfig {
    public static class user {
        public static String group = "/user/";
        public static String login = group + "signup";
        public static String forgetpassword = group + "forgetpassword";
        public static String changekid = group + "changekid";
        public static String refreshtoken = group + "refreshtoken";
        public static String resetpassword = group + "resetpassword";
    }
    public static class setting {
        public static String group = "/setting/";
        /**
         * The setting root path.
         */
        public static String root = group + "root";
    }



}
