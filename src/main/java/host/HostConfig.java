/*
 * Maps the environment selected in the shared HostManager singleton to addresses: getUrl picks one
 * address and getMutiUrl a list, and each dispatches to the matching per-environment method. Both
 * online and default go to the online variants and pre goes to the pre variants. Any other name is
 * passed as the input host to the test variants.
 */
package host;

import com.cyvonex.libs.vkhostutil.IHost;

import java.util.ArrayList;

public class HostConfig implements IHost {
    @Override
    public String getOnline() {
        return null;
    }

    @Override
    public String getPre() {
        return null;
    }

    @Override
    public String getTest(String inputHost) {
        return null;
    }

    @Override
    public ArrayList<String> getMutiTest(String host) {
        ArrayList<String> urls = new ArrayList<>();

        return null;
    }

    @Override
    public ArrayList<String> getMutiOnline() {
        ArrayList<String> urls = new ArrayList<>();
        return null;
    }

    @Override
    public ArrayList<String> getMutiPre() {
        return new ArrayList<>();
    }

    /**
     * 根据环境选择具体地址
     */
    public String getUrl() {
        String host = HostManager.getInstance().getHost();
        // A null current host makes this switch throw NullPointerException, while an unknown name
        // such as "qa" falls to default and reaches getTest("qa").
        switch (host) {
            case HostManager.HOST_ONLINE:
            case HostManager.HOST_DEFAULT:
                return getOnline();
            case HostManager.HOST_PRE:
                return getPre();
            default:
                return getTest(host);
        }
    }

    /**
     * 根据环境选择多地址
     */
    public ArrayList<String> getMutiUrl() {
        String host = HostManager.getInstance().getHost();
        switch (host) {
            case HostManager.HOST_ONLINE:
            case HostManager.HOST_DEFAULT:
                return getMutiOnline();
            case HostManager.HOST_PRE:
                return getMutiPre();
            default:
                return getMutiTest(host);
        }
    }
}
