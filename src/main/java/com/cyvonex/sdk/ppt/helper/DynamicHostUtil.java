/*
 * Maps the app's environment URL to courseware hosts, checking "pre" before "stage" and treating
 * anything else as online. getDBHost picks the single live-presentation container URL, and
 * getHosts returns a pair of courseware hosts with the primary first. In demo mode, a non-empty
 * demo environment replaces the environment URL. The HostConfig overrides return the fixed online
 * and pre pairs and the test hosts.
 */
package com.cyvonex.sdk.ppt.helper;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.sdk.ppt.config.DebugConfig;

import app.network.HostManager2;

import java.util.ArrayList;

import host.HostConfig;

public class DynamicHostUtil extends HostConfig {
    public final static String model="vk_dynamic_course";
    public static String LIVE_PRESENTATION_URL="https://api.duobeiyun.com/dcw/app/container";
    public static String STAGE_LIVE_PRESENTATION_URL="https://stage-api.duobeiyun-qa.com/dcw/app/container";
    public static String PRE_LIVE_PRESENTATION_URL="https://pre-api.duobeiyun.com/dcw/app/container";
    private static String online1="https://courseware.learnco.example/";
    private static String online2="https://courseware.learnco-teachers.example/";
    private static String pre1="https://pre-courseware.learnco.example/";
    private static String pre2="https://pre-courseware.learnco-teachers.example/";
    private static String stage1="https://stage-courseware.learnco-qa.example/";
    private static String stage2="https://stage-www.learnco-qa.example/";
    public static  String getDBHost() {
        String host = HostManager2.INSTANCE.getEnvUrl();
        String ret;
        // Because "pre" is tested first, an environment URL containing both "pre" and "stage"
        // selects the pre URL.
        if (host.contains("pre")){
            ret= PRE_LIVE_PRESENTATION_URL;
        }else if (host.contains("stage")){
            ret= STAGE_LIVE_PRESENTATION_URL;
        }else {
            ret= LIVE_PRESENTATION_URL;
        }
        return ret;
    }
    public static ArrayList<String> getHosts(Context context){
        ArrayList<String> list=new ArrayList<>();
        String envUrl = HostManager2.INSTANCE.getEnvUrl();
        if (DebugConfig.getDemoMode(context)) {
            String demoEnv = DebugConfig.getDemoEnv();
            if (!TextUtils.isEmpty(demoEnv)) {
                envUrl = demoEnv;
            }
        }
        // WebContainerHelper relies on index 0 being the primary host and index 1 the backup, so
        // the order of the adds matters.
        if (envUrl.contains("pre")){
            list.add(pre1);
            list.add(pre2);
        }else if (envUrl.contains("stage")){
            list.add(stage1);
            list.add(stage2);
        }else {
            list.add(online1);
            list.add(online2);
        }
        return list;
    }

    @Override
    public ArrayList<String> getMutiOnline() {
        ArrayList<String> list=new ArrayList<>();
        list.add(online1);
        list.add(online2);
        return list;
    }

    @Override
    public ArrayList<String> getMutiPre() {
        ArrayList<String> list=new ArrayList<>();
        list.add(pre1);
        list.add(pre2);
        return list;
    }
    public String testPrefix1="courseware.learnco-qa.example/#/courseware/interactive";
    public String testPrefix2="courseware.learnco-qa.example/#/courseware/interactive";
    @Override
    public ArrayList<String> getMutiTest(String tag) {
        ArrayList list=new ArrayList();
        list.add("https://"+tag+"-"+testPrefix1);
        list.add("https://"+tag+"-"+testPrefix1);
        return list;
    }
}
