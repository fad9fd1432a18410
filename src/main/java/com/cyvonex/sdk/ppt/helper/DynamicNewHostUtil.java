/*
 * Supplies HostConfig with lists of base URLs for the online, pre-release and test environments,
 * each list holding two entries.
 */
package com.cyvonex.sdk.ppt.helper;

import host.HostConfig;

import java.util.ArrayList;

public class DynamicNewHostUtil extends HostConfig {

    public static final String model = "vk_dynamic_new_course";
    public String online1 = "https://portal.eduapp.example/";
    public String online2 = "https://portal.eduteachers.example/";
    public String pre1 = "https://pre-portal.eduapp.example/";
    public String pre2 = "https://pre-portal.eduapp.example/";

    public String testPrefix1 ="courseware.eduapp-qa.example/";
    public String testPrefix2 ="courseware.eduapp-qa.example/";

    public String interactiveUrl = "http://portal.buildhost.example/builds/422/site/#/courseware/interactive";
    @Override
    public ArrayList<String> getMutiOnline() {
        // Each call builds a new list, so a caller can change it without affecting later calls.
        ArrayList<String> strings = new ArrayList<>();
        strings.add(online1);
        strings.add(online2);
        return strings;
    }

    @Override
    public ArrayList<String> getMutiPre() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(pre1);
        strings.add(pre2);
        return strings;
    }

    @Override
    public ArrayList<String> getMutiTest(String region) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("https://" +region+"-"+ testPrefix1);
        strings.add("https://" +region+"-" +testPrefix1);
        return strings;
    }
}
