/*
 * Base host resolver that picks a service URL for the environment held by HostManager. Subclasses
 * supply per-environment hosts and optional multi-line lists. In online or default mode a
 * non-empty online list wins over the single online host, and checkAndSwitchDomain moves both
 * getUrl and getGossipUrl from the first list entry to the second. Every hook here returns null
 * except getMutiPre, which returns an empty list.
 */
package cn.com.cyvonex.vkpreclass.utils.vkhostutil;

import java.util.ArrayList;

public class HostAdapter implements IHost{

    @Override
    public String getTest(String environment) {
        return null;
    }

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

    /**
     * Starts false and is only ever set to true, so the switch to the second list entry happens at
     * most once per adapter instance.
     */
    private boolean isUseStandDomain = false;

    /**
     * Returns true only on the first call made while the online list holds at least two entries;
     * later calls, or a null or shorter list, return false.
     */
    public boolean checkAndSwitchDomain() {
        if (getMutiOnline() != null && getMutiOnline().size() > 1 && !isUseStandDomain) {
            isUseStandDomain = true;
            return true;
        }
        return false;
    }

    public String getGossipUrl() {
        // The environment must not be null, because switching on a null String throws
        // NullPointerException.
        String environment = HostManager.getInstance().getEnv();
        switch (environment) {
            case HostManager.HOST_STAGE:
                return getGossipStage();

            case HostManager.HOST_PRE:
                return getGossipPre();

            case HostManager.HOST_ONLINE:
            case HostManager.HOST_DEFAULT:
                // This reads the same online list as getUrl, so in online mode the gossip URL is
                // the main URL and getGossipOnline is used only when the list is null or empty.
                if (getMutiOnline() != null && getMutiOnline().size() != 0) {
                    String url = "";
                    if (!isUseStandDomain) {
                        url = getMutiOnline().get(0);
                    } else {
                        url = getMutiOnline().get(1);
                    }
                    return url;
                } else {
                    return getGossipOnline();
                }
            default:
                return getGossipTest(environment);
        }
    }

    @Override
    public String getGossipTest(String environment) {
        return null;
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
    public ArrayList<String> getMutiTest(String environment) {
        return null;
    }

    @Override
    public ArrayList<String> getMutiOnline() {
        return null;
    }

    @Override
    public ArrayList<String> getMutiPre() {
        return new ArrayList<>();
    }

    public ArrayList<String> getMutiUrl() {
        String environment = HostManager.getInstance().getEnv();
        switch (environment) {
            case HostManager.HOST_DEFAULT:
            case HostManager.HOST_ONLINE:
                return getMutiOnline();
            case HostManager.HOST_PRE:
                return getMutiPre();
            // Stage has no case here, so it falls through to getMutiTest with "stage" as the
            // argument.
            default:
                return getMutiTest(environment);
        }
    }

    public String getUrl() {
        String environment = HostManager.getInstance().getEnv();
        switch (environment) {
            case HostManager.HOST_DEFAULT:
            case HostManager.HOST_ONLINE:
                // Example: with the list [A, B] this returns A before checkAndSwitchDomain
                // succeeds and B afterwards; a null or empty list returns getOnline().
                if (getMutiOnline() != null && getMutiOnline().size() != 0) {
                    String url = "";
                    if (!isUseStandDomain) {
                        url = getMutiOnline().get(0);
                    } else {
                        url = getMutiOnline().get(1);
                    }
                    return url;
                } else {
                    return getOnline();
                }
            case HostManager.HOST_PRE:
                return getPre();
            case HostManager.HOST_STAGE:
                return getStage();
            default:
                return getTest(environment);
        }
    }

}
