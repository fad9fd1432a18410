/*
 * Clear-screen event. Its slideId is the first argument read as a string, and it stays null when
 * there are no arguments.
 */
package app.playback5;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawCleanEvent extends PlaybackEvent {
	public DrawCleanEvent(JSONObject json) {
		super(json);
	}
	public String slideId;


	@Override
	public void parseArguments(JSONArray arguments) {
		super.parseArguments(arguments);
		if (arguments != null) {
			this.slideId = arguments.optString(0);
		}
	}
}
