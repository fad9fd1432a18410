/*
 * Collects pushed down-stream messages into per-business lists and hands each list out once.
 * updateWhenReceiveDownData parses the payload as JSON and files a GarbageMessage under its "biz"
 * value. getAllGarbageMessage later removes and returns that list. The send, response and lookup
 * callbacks inherited from AbsDataCenter do nothing here, and contains always reports false.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import android.text.TextUtils;

import com.taobao.accs.base.TaoBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GarbageDataCenter extends AbsDataCenter<Void>{
    private Map<String, List<GarbageMessage>> garbageMessages = new HashMap<String, List<GarbageMessage>>();
    /**
     * Removing rather than reading hands each batch to a single caller; a second call for the same
     * key returns null until new messages arrive.
     */
    public List<GarbageMessage> getAllGarbageMessage(String garbageKey) {
        return garbageMessages.remove(garbageKey);
    }
    @Override
    public Void insertWhenSend(String requestId) {
        return null;
    }

    @Override
    public void updateWhenResponse(String requestId, int code, byte[] data) {

    }

    @Override
    public void updateWhenReceiveDownData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info) {
        try {
            // The bytes are decoded with the platform default charset; if the JSON is malformed,
            // the exception is only printed and the message is dropped.
            JSONObject jsonObject = new JSONObject(new String(data));
            String biz = jsonObject.optString("biz");
            String body = jsonObject.optString("body");
            // Messages with a missing or empty biz are discarded, while a missing body is stored
            // as the empty string that optString returns.
            if (!TextUtils.isEmpty(biz)) {
                List<GarbageMessage> garbageMessageList = garbageMessages.get(biz);
                if (garbageMessageList == null) {
                    garbageMessageList = new ArrayList<GarbageMessage>();
                    garbageMessages.put(biz, garbageMessageList);
                }
                garbageMessageList.add(new GarbageMessage(userId, dataId, body));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean contains(String requestKey) {
        return false;
    }

    @Override
    public void updateAfterSend(String requestKey, int status) {}

}
