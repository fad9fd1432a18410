/*
 * Contract for supplying hosts per environment: production, pre-release and per-project test, each
 * as one host or a list.
 */
package com.cyvonex.libs.vkhostutil;

import java.util.ArrayList;

public interface IHost {
    //获取正式环境host
    String getOnline();

    //获取正式环境多host
    ArrayList<String> getMutiOnline();

    //获取预发布环境host
    String getPre();

    //获取预发布环境多host
    ArrayList<String> getMutiPre();

    //获取测试环境某个项目的host
    String getTest(String project);

    //获取测试环境某个项目的多个host
    ArrayList<String> getMutiTest(String project);
}
