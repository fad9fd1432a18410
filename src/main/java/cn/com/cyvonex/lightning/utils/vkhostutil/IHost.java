/*
 * Contract for one module's addresses: main, gossip and config hosts for the online, pre, stage
 * and test environments, plus address lists for online, pre and test only; test getters take the
 * environment name.
 */
package cn.com.cyvonex.lightning.utils.vkhostutil;

import java.util.ArrayList;

public interface IHost {

    String getOnline();

    String getPre();

    String getStage();

    String getTest(String subModel);

    ArrayList<String> getMutiOnline();

    ArrayList<String> getMutiPre();

    ArrayList<String> getMutiTest(String subModel);

    String getGossipOnline();

    String getGossipPre();

    String getGossipStage();

    String getGossipTest(String subModel);

    String getConfigOnline();

    String getConfigPre();

    String getConfigStage();

    String getConfigTest(String subModel);
}
