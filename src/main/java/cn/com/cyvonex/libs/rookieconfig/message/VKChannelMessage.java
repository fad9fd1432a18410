/*
 * Mutable message with public fields. The constructor sets only user, service, payload and data
 * id; the routing fields stay null, timeout 0 and isUnitBusiness false until set.
 */
package cn.com.cyvonex.libs.rookieconfig.message;

import java.net.URL;

/** A message sent over the long-link channel: who sends it to which service, its bytes and routing. */
public class VKChannelMessage {
    public String userId;
    public String serviceId;
    public byte[] data;
    public String dataId;
    public String target;
    public String targetServiceName;
    public URL host;
    public String businessId;
    public String tag;
    public int timeout;
    public boolean isUnitBusiness;

    public VKChannelMessage(String userId, String serviceId, byte[] data, String dataId) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.data = data;
        this.dataId = dataId;
    }
}
