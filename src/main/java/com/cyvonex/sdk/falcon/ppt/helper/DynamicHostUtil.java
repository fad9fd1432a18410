/*
 * Supplies the host configuration with base addresses of the interactive courseware page for the
 * online, pre and test environments, two per environment. The model key equals the key
 * WebContainerHelper passes to HostManager.getMutiUrl.
 */
package com.cyvonex.sdk.falcon.ppt.helper;

import java.util.ArrayList;

import host.HostConfig;

/**
 * @comment 动态host获取类
 **/
public class DynamicHostUtil extends HostConfig {

    public static final String model = "vk_dynamic_course";

    public String online1 = "https://courses.example/#/courseware/interactive";
    public String online2 = "https://courses-mirror.example/#/courseware/interactive";

    public String pre1 = "https://pre-courses.example/#/courseware/interactive";
    public String pre2 = "https://pre-courses.example/#/courseware/interactive";

    public String testPrefix1 = "courseware.qa.example/#/courseware/interactive";
    public String testPrefix2 = "courseware.qa.example/#/courseware/interactive";

    public String a22 = "http://builds.example/builds/422/site/#/courseware/interactive";

    @Override
    public ArrayList<String> getMutiOnline() {
        ArrayList<String> online = new ArrayList();
        online.add(this.online1);
        online.add(this.online2);
        return online;
    }

    @Override
    public ArrayList<String> getMutiPre() {
        ArrayList<String> pre = new ArrayList();
        pre.add(this.pre1);
        pre.add(this.pre2);
        return pre;
    }

    @Override
    public ArrayList<String> getMutiTest(String testPre) {
        ArrayList<String> test = new ArrayList();
        test.add("https://" + testPre+"-"+this.testPrefix1);
        test.add("https://" + testPre+"-"+this.testPrefix1);
        return test;
    }

}
