/*
 * Supplies the pre-class classroom and gossip hosts for online, pre and stage, registered under
 * the "pre_class" model key. No multi-line hook is overridden, so HostAdapter sees a null online
 * list and getUrl falls back to host_online. Test environments get an empty string from getTest
 * and null from the inherited getGossipTest.
 */
package cn.com.cyvonex.vkpreclass.utils.vkhostutil;

public class PreClassHost extends HostAdapter {
    public static final String model = "pre_class";

    /**
     * Each host passes through APIConfig.local once, during class initialisation; the fields are
     * public and non-final, so other code may reassign them later.
     */
    public static String host_online = com.cyvonex.app.net.config.APIConfig.local("https://learning.example/rest/classroomgw/");
    public static String host_pre = com.cyvonex.app.net.config.APIConfig.local("https://pre-learning.example/rest/classroomgw/");
    public static String host_stage = com.cyvonex.app.net.config.APIConfig.local("https://stage-learning.example/rest/classroomgw/");

    public static String gossipHost_online = com.cyvonex.app.net.config.APIConfig.local("https://gossip.example/");
    public static String gossipHost_pre = com.cyvonex.app.net.config.APIConfig.local("https://pre-gossip.example/");
    public static String gossipHost_stage = com.cyvonex.app.net.config.APIConfig.local("https://s1-gossip.example/");

    private static boolean needSwitch = false;

    public static void setStandOnlineHost() {
        needSwitch = false;
    }

    @Override
    public String getTest(String environment) {
        return "";
    }

    @Override
    public String getOnline() {
        return host_online;
    }

    @Override
    public String getPre() {
        return host_pre;
    }

    @Override
    public String getStage() {
        return host_stage;
    }

    @Override
    public String getGossipOnline() {
        return gossipHost_online;
    }

    @Override
    public String getGossipPre() {
        return gossipHost_pre;
    }

    @Override
    public String getGossipStage() {
        return gossipHost_stage;
    }

}
