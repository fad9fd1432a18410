/*
 * Plain field holder: extHeader keys headers by VKExtHeaderType, oriExtHeader by raw integer key.
 */
package cn.com.cyvonex.libs.rookieconfig.message;

import java.util.Map;

/** Where a channel message came from and its extension headers. */
public class VKChannelMessageExtraInfo {
    public Map<VKExtHeaderType, String> extHeader;
    public Map<Integer, String> oriExtHeader;
    public String fromPackage;
    public String fromHost;
    public int connType;
}
