/*
 * Process-wide mutable static values readable and writable from anywhere: a cookie list, a student
 * id defaulting to "0", an empty product tag, a debug flag and an evn number defaulting to 1.
 */
package com.cyvonex.appengine.module_controller.bean;

import java.util.ArrayList;

public class AEAccount {

    /**
     * 存储的cookie
     */
    public static ArrayList<String> cookie = new ArrayList<String>();
    /**
     * 用户的studentId
     */
    public static String StudentId = "0";
    /**
     * 产品编号标识位
     */
    public static String productTag = "";

    public static boolean debug = false;

    public static int evn = 1;
}
