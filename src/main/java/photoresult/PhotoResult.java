/*
 * Writes the two public fields into a new JSON object. A null url leaves the url key out, because
 * JSONObject.put with a null value removes the key.
 */
package photoresult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the take-photo pages answer the web page: the status (0 uploaded, 3 failed) and the
 * uploaded picture's address.
 */
public class PhotoResult {
    public int status;
    public String url;

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("url", url);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
