/*
 * Contract a host provider fills in: main, gossip and multi-line hosts per environment, where the
 * test variants take the environment name as a parameter.
 */
package cn.com.cyvonex.vkpreclass.utils.vkhostutil;

import java.util.ArrayList;

/**
 * 定义各个环境的域名
 */
public interface IHost {
    String getTest(String environment);

    String getOnline();

    String getPre();

    String getStage();

    String getGossipTest(String environment);

    String getGossipOnline();

    String getGossipPre();

    String getGossipStage();

    ArrayList<String> getMutiTest(String environment);

    ArrayList<String> getMutiOnline();

    ArrayList<String> getMutiPre();


}
