/*
 * Holds the base URL that network clients read and picks it from an environment name.
 * loadEnvironment reads the session's getToken value through SessionHolder and hands it to
 * setEnvironment; when that value is null or empty it falls back to "online". The choice lives in
 * the static baseUrl, so it applies to every later reader until it is set again.
 */
package apiconfig;

import android.content.Context;
import android.text.TextUtils;

import app.session.SessionHolder;

public class ApiConfig {

    public static final String BASE_URL_ONLINE = "https://api.example/";
    public static final String BASE_URL_PRE = "https://pre-api.example/";
    public static final String BASE_URL_QA = "https://qa-api.example/";

    public static String baseUrl = BASE_URL_ONLINE;


    /**
     * 切换到指定的环境
     * @param environment online、default、pre 或其他（qa）
     */
    public static void setEnvironment(String environment) {

        // "online" and "default" both map to the online URL, and a null argument throws
        // NullPointerException here. For example, "pre" picks the pre URL, while "staging" or ""
        // falls through to QA.
        if (environment.equals("online") || environment.equals("default")) {
            baseUrl = BASE_URL_ONLINE;
        } else if (environment.equals("pre")) {
            baseUrl = BASE_URL_PRE;
        } else {
            baseUrl = BASE_URL_QA;

        }
    }

    public static void loadEnvironment(Context context) {

        String environment = SessionHolder.getInstance(context).getToken();

        if (!TextUtils.isEmpty(environment)) {
            setEnvironment(environment);
        } else {
            setEnvironment("online");
        }
    }

}
