/*
 * Turns a drawing event into an android Path. The first argument is a flat array of alternating x
 * and y values; the second is the tool name.
 */
package app.playback5;

import android.graphics.Path;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawLineEvent extends PlaybackEvent {

	public Path path;
	public JSONArray points;
	public String tool;

	public DrawLineEvent(JSONObject json) {
		super(json);
	}

	@Override
	public void parseArguments(JSONArray arguments) {
		super.parseArguments(arguments);

		if(arguments == null) return;

		points = arguments.optJSONArray(0);

		if (points != null) {
			path = new Path();
			// Each pass reads x at i and y at ++i, then the loop's ++i moves on to the next x. So
			// [10, 20, 30, 40] becomes moveTo(10, 20) and lineTo(30, 40), and a missing last y
			// reads as 0.
			for (int i = 0; i < points.length(); ++i) {
				if (i == 0) {
					path.moveTo(points.optInt(i), points.optInt(++i));
				} else {
					path.lineTo(points.optInt(i), points.optInt(++i));
				}
			}
		}
		tool = arguments.optString(1);
	}
}
