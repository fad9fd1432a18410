/*
 * Holds a photo result, an image URL and a status code. generationResult copies both into a new
 * JSONObject and ignores any JSONException that put may throw, so the caller still gets an object.
 */
package com.cyvonex.takephoto.hyperbride;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotoBean {
    public String image_url;
    public int code; // 0不成功,1成功

    public JSONObject generationResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("image_url", image_url);
            jsonObject.put("code", code);
        } catch (JSONException e) {
        }
        return jsonObject;
    }
}
