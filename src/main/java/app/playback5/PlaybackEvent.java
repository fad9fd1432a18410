/*
 * Base playback event built from a JSON object with type, recordTime and arguments. The
 * constructor hands the arguments array to the overridable parseArguments, so each subclass fills
 * its own fields while still inside the super constructor. PlaybackEventParser picks the subclass
 * from the type string and falls back to this base class for unknown types. Events sort by
 * recordTime.
 */
package app.playback5;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaybackEvent implements Comparable<PlaybackEvent>{

	public String type;

	public long recordTime;

	public JSONArray arguments;

	public PlaybackEvent(JSONObject json) {
		this.type = json.optString("type");
		this.recordTime = json.optLong("recordTime");

		this.arguments = json.optJSONArray("arguments");
		// This runs before subclass field initialisers, so a subclass field that has an
		// initialiser would overwrite the value parsed here.
		parseArguments(arguments);
	}

	@Override
	public int compareTo(PlaybackEvent another) {
		// Compares rather than subtracting, because a long difference cast to int could overflow.
		return this.recordTime < another.recordTime ? -1 : (this.recordTime == another.recordTime ? 0 : 1);
	}

	public void parseArguments(JSONArray arguments) {}

	@Override
	public String toString() {
		return String.format("Playback Event Type:%s \n Record Time: %d \n Arg: %s"
				, type, recordTime, arguments);
	}

	public static class PlaybackEventParser {
		public PlaybackEvent parse(JSONObject json) {
			// Null input, or a missing or empty type, gives null instead of an event.
			if (json == null) {
				return null;
			}
			String type = json.optString("type");
			if (type == null || type.length() == 0) {
				return null;
			}
			if (TextUtils.equals(type, "presentationSlideChanged")) {
				return new SlideChangedEvent(json);
			}
			// 清屏
			if (TextUtils.equals(type, "presentationDrawClean")) {
				return new DrawCleanEvent(json);
			}
			if (TextUtils.equals(type, "presentationDrawLine")) {
				return new DrawLineEvent(json);
			}
			if (TextUtils.equals(type, "clientOnline")) {
				return new ClientOnlineEvent(json);
			}
			if (TextUtils.equals(type, "presentationChanged")) {
				return new TextEvent(json);
			}
			if (TextUtils.equals(type, "clientPublicChat")) {
				return new ChatMessage2(json);
			}
			if (TextUtils.equals(type, "clientStatusSet")) {
				return new DataEvent(json);
			}
			return new PlaybackEvent(json);
		}
	}
}
