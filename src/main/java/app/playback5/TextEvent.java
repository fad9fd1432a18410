/*
 * Presentation-change event that reads details from the object in the first argument. Its "id" key
 * goes into presentationId and currentSlidePageNumber into currentSlide, and absent keys give
 * empty strings or 0.
 */
package app.playback5;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextEvent extends PlaybackEvent {
	public String presentationId;
	public int currentSlide;
	public String uuid;
	public int slideCount;
	public String name;
	public String slideUrl;

	public TextEvent(JSONObject json) {
		super(json);
	}

	@Override
	public void parseArguments(JSONArray arguments) {
		super.parseArguments(arguments);
		if (arguments == null) return;
		JSONObject json = arguments.optJSONObject(0);
		if (json == null) return;
		presentationId = json.optString("id");
		currentSlide = json.optInt("currentSlidePageNumber");
		uuid = json.optString("uuid");
		slideCount = json.optInt("slideCount");
		name = json.optString("name");
		slideUrl = json.optString("slideUrl");
	}
}
