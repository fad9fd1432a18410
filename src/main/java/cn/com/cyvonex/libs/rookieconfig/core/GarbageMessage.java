/*
 * Plain holder for one pushed message: the user id and data id from the push, plus the body string
 * taken from its JSON.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

public final class GarbageMessage {
    public GarbageMessage(String userId, String dataId, String data) {
        this.userId = userId;
        this.dataId = dataId;
        this.data = data;
    }
    public String userId ;
    public String dataId ;
    public String data;


}
