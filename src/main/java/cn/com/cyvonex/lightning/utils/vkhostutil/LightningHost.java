/*
 * Supplies the addresses for the module registered as "lightning", overriding HostAdapter's main,
 * gossip and config getters with static strings passed through APIConfig.local. The list getters
 * are not overridden, so getMutiOnline stays null: in the online environment getUrl falls back to
 * getOnline, getConfigUrl to getConfigOnline, and checkAndSwitchDomain always returns false. Test
 * environments get an empty string for the main host and null for gossip and config.
 */
package cn.com.cyvonex.lightning.utils.vkhostutil;

public class LightningHost extends HostAdapter {

    public static final String model = "lightning";

    /**
     * These fields are public, static and non-final, so any code can replace an address; the
     * getters return the field on each call, so a change applies to the next lookup.
     */
    public static String host_online = com.cyvonex.app.net.config.APIConfig.local("https://learning.school.example/rest/classroomgw/");
    public static String host_pre = com.cyvonex.app.net.config.APIConfig.local("https://pre-learning.school.example/rest/classroomgw/");
    public static String host_stage = com.cyvonex.app.net.config.APIConfig.local("https://stage-learning.school-qa.example/rest/classroomgw/");
    public static String gossipHost_online = com.cyvonex.app.net.config.APIConfig.local("https://gossip.school.example/");
    public static String gossipHost_pre = com.cyvonex.app.net.config.APIConfig.local("https://pre-gossip.school.example/");
    public static String gossipHost_stage = com.cyvonex.app.net.config.APIConfig.local("https://s1-gossip.school-qa.example/");

    public static String host_remote_config_pre = com.cyvonex.app.net.config.APIConfig.local("http://pre-cloud-control-gateway.school.example/");
    public static String host_remote_config_stage = com.cyvonex.app.net.config.APIConfig.local("https://stage-api-vcp.school-qa.example/");
    public static String host_remote_config_online = com.cyvonex.app.net.config.APIConfig.local("https://api-vcp.school.example/");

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
    public String getTest(String subModel) {
        // An empty string, not null, is returned for every test environment name.
        return "";
    }

    /**
     * 是否需要切备用Host
     */
    private static boolean needSwitch;

    public static void setStandOnlineHost() {
        needSwitch = false;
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

    @Override
    public String getConfigOnline() {
        return host_remote_config_online;
    }

    @Override
    public String getConfigPre() {
        return host_remote_config_pre;
    }

    @Override
    public String getConfigStage() {
        return host_remote_config_stage;
    }
}
