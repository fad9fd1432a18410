/*
 * Base IHost whose getters all return null except getMutiPre, which returns an empty list;
 * subclasses override them to supply real addresses. The non-override methods read the environment
 * from the HostManager singleton on each call and dispatch to the matching getter, so results
 * follow every setEnv. The per-instance flag isUseStandDomain records a switch to the second
 * online address; once checkAndSwitchDomain sets it nothing here clears it, and getUrl and
 * getGossipUrl then return entry 1 of the online list.
 */
package cn.com.cyvonex.lightning.utils.vkhostutil;

import java.util.ArrayList;

public class HostAdapter implements IHost {

    @Override
    public String getOnline() {
        return null;
    }

    @Override
    public String getPre() {
        return null;
    }

    @Override
    public String getStage() {
        return null;
    }

    @Override
    public String getTest(String subModel) {
        return null;
    }

    @Override
    public ArrayList<String> getMutiOnline() {
        ArrayList<String> mutiOnline = new ArrayList<>();
        return null;
    }

    @Override
    public ArrayList<String> getMutiPre() {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<String> getMutiTest(String subModel) {
        ArrayList<String> mutiSubModel = new ArrayList<>();
        return null;
    }

    /**
     * 如果访问Host主域名失败，则可以尝试备用主域名
     */
    private boolean isUseStandDomain = false;

    /**
     * Returns true only on the first call made while the online list has at least two entries;
     * later calls return false because the flag stays set, so a caller gets one retry with the
     * backup address.
     */
    public boolean checkAndSwitchDomain() {
        if (getMutiOnline() != null && getMutiOnline().size() > 1 && !isUseStandDomain) {
            isUseStandDomain = true;
            return true;
        }
        return false;
    }

    /**
     * Resolves the main address for the current environment; unknown environment names fall
     * through to getTest with the name itself. With env "online" and a two-entry online list it
     * returns entry 0, or entry 1 after checkAndSwitchDomain succeeded; with a null or empty list
     * it returns getOnline.
     */
    public String getUrl() {
        String env = HostManager.getInstance().getEnv();
        switch (env) {
            case HostManager.HOST_ONLINE:
            case HostManager.HOST_DEFAULT:
                if (getMutiOnline() == null || getMutiOnline().size() == 0) {
                    return getOnline();
                }
                return isUseStandDomain ? getMutiOnline().get(1) : getMutiOnline().get(0);
            case HostManager.HOST_STAGE:
                return getStage();
            case HostManager.HOST_PRE:
                return getPre();
            default:
                return getTest(env);
        }

    }

    /**
     * Unlike getUrl there is no HOST_STAGE case, so "stage" goes to getMutiTest("stage").
     */
    public ArrayList<String> getMutiUrl() {
        String env = HostManager.getInstance().getEnv();
        switch (env) {
            case HostManager.HOST_ONLINE:
            case HostManager.HOST_DEFAULT:
                return getMutiOnline();
            case HostManager.HOST_PRE:
                return getMutiPre();
            default:
                return getMutiTest(env);
        }

    }

    @Override
    public String getGossipOnline() {
        return null;
    }

    @Override
    public String getGossipPre() {
        return null;
    }

    @Override
    public String getGossipStage() {
        return null;
    }

    @Override
    public String getGossipTest(String subModel) {
        return null;
    }

    @Override
    public String getConfigOnline() {
        return null;
    }

    @Override
    public String getConfigPre() {
        return null;
    }

    @Override
    public String getConfigStage() {
        return null;
    }

    @Override
    public String getConfigTest(String subModel) {
        return null;
    }

    public String getConfigUrl() {
        String env = HostManager.getInstance().getEnv();
        switch (env) {
            case HostManager.HOST_ONLINE:
            case HostManager.HOST_DEFAULT:
                if (getMutiOnline() == null || getMutiOnline().size() == 0) {
                    return getConfigOnline();
                }
                return getConfigPre();
            case HostManager.HOST_STAGE:
                return getConfigStage();
            case HostManager.HOST_PRE:
                return getConfigPre();
            default:
                return getConfigTest(env);
        }
    }

    /**
     * Mirrors getUrl, so when an online list exists the gossip address comes from that same list
     * rather than from getGossipOnline.
     */
    public String getGossipUrl() {
        String env = HostManager.getInstance().getEnv();
        switch (env) {
            case HostManager.HOST_ONLINE:
            case HostManager.HOST_DEFAULT:
                if (getMutiOnline() == null || getMutiOnline().size() == 0) {
                    return getGossipOnline();
                }
                return isUseStandDomain ? getMutiOnline().get(1) : getMutiOnline().get(0);
            case HostManager.HOST_STAGE:
                return getGossipStage();
            case HostManager.HOST_PRE:
                return getGossipPre();
            default:
                return getGossipTest(env);
        }
    }
}
