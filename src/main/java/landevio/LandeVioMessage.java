/*
 * Carries one page-timing record as a JSON object for the logging message base class. getType tags
 * the record landeVio and getContent serializes the JSON.
 */
package landevio;

import cn.com.cyvonex.log.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录页面加载用时message的封装
 */

public class LandeVioMessage extends Message {

    public JSONObject content;

    /**
     * Page-only record: the app timing keys are left out entirely rather than set to zero.
     */
    public LandeVioMessage(String className, String router, long landeVioTime) {
        content = new JSONObject();
        try {
            content.put("className", className);
            content.put("router", router);
            content.put("landeVioTime", landeVioTime);
        } catch (JSONException e) {

        }
    }

    public LandeVioMessage(String className, String router, long landeVioTime, long appLoadTime, long appInitTime, long appLaunchTime) {
        content = new JSONObject();
        try {
            content.put("className", className);
            content.put("router", router);
            content.put("landeVioTime", landeVioTime);
            content.put("appLaunchTime", appLaunchTime);
            content.put("appLoadTime", appLoadTime);
            content.put("appInitTime", appInitTime);
        } catch (JSONException e) {

        }
    }

    /**
     * Adds or replaces one key after construction. A key already set, such as landeVioTime, is
     * overwritten, and a put that throws is dropped silently.
     */
    public void putValue(String key, Object value) {
        try {
            content.put(key, value);
        } catch (JSONException ignored) {

        }
    }

    @Override
    public String getType() {
        return "landeVio";
    }

    @Override
    public String getContent() {
        // Null content yields an empty string instead of the text null.
        return content == null ? "" : content.toString();
    }

    @Override
    public String toString() {
        return "PageLoadingRecordMessage{" +
                "content=" + content.toString() +
                '}';
    }
}
