// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// A stroke drawn by a user: points [x0, y0, x1, y1, ...] on the 640x480 page become a path.
package com.cyvonex.app.dbysdk.event;

import android.graphics.Path;

import org.json.JSONArray;
import org.json.JSONObject;

public class StrokeEvent extends PlaybackEvent {
    public String userId;
    public Path path;

    public StrokeEvent(JSONObject json) {
        super(json);
        userId = json.optString("userId", null);
        path = new Path();
        JSONArray points = json.optJSONArray("points");
        for (int i = 0; points != null && i + 1 < points.length(); i += 2) {
            if (i == 0) {
                path.moveTo((float) points.optDouble(i), (float) points.optDouble(i + 1));
            } else {
                path.lineTo((float) points.optDouble(i), (float) points.optDouble(i + 1));
            }
        }
    }
}
