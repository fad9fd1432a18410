/*
 * Slide-change event that reads slideId from the first argument and slideIndex from the second,
 * with 0 for a missing index.
 */
package app.playback5;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlideChangedEvent extends PlaybackEvent {

	public SlideChangedEvent(JSONObject json) {
		super(json);
	}

	public String slideId;
	public int slideIndex;

	@Override
	public void parseArguments(JSONArray arguments) {
		super.parseArguments(arguments);
		if (arguments != null) {
			slideId = arguments.optString(0);
			slideIndex = arguments.optInt(1);
		}
	}
}
