/*
 * Playback event for a client coming online. It reads username, role, uid and imageUrl from the
 * object in the first argument, and absent keys give empty strings or 0.
 */
package app.playback5;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientOnlineEvent extends PlaybackEvent{

	public String username;
	public int role;
	public String uid;
	public String imageUrl;


	public ClientOnlineEvent(JSONObject json) {
		super(json);
	}

	@Override
	public void parseArguments(JSONArray arguments) {
		super.parseArguments(arguments);
		if (arguments == null) return;
		JSONObject object = arguments.optJSONObject(0);
		if (object == null) return;
		username = object.optString("username");
		role = object.optInt("role");
		uid = object.optString("uid");
		imageUrl = object.optString("imageUrl");
	}
}
