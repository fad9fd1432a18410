/*
 * Keeps the arguments array unparsed in arguments2; it is the same array object the base class
 * holds.
 */
package app.playback5;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataEvent extends PlaybackEvent {
	public JSONArray arguments2;

	public DataEvent(JSONObject json) {
		super(json);
	}

	@Override
	public void parseArguments(JSONArray arguments) {
		super.parseArguments(arguments);
		arguments2 = arguments;
	}
}
