/*
 * Chat-message playback event whose fields come from the object in the first argument: username,
 * uid, timestamp, role and message. Fields stay at their defaults when arguments are missing or
 * the first element is not an object.
 */
package app.playback5;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessage2 extends PlaybackEvent {

    public String message;
    public long timestamp;
    public int role;
    public String username;
    public String uid;

    public ChatMessage2(JSONObject json) {
        super(json);
    }

    @Override
    public void parseArguments(JSONArray arguments) {
        super.parseArguments(arguments);

        if (arguments == null) return;

        JSONObject chatObject = arguments.optJSONObject(0);
        if (chatObject == null) return;
        username = chatObject.optString("username");
        uid = chatObject.optString("uid");
        timestamp = chatObject.optLong("timestamp");
        role = chatObject.optInt("role");
        message = chatObject.optString("message");
    }
}
