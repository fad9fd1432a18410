// Stand-in for the DBY recording SDK (com.cyvonex.app.dbysdk.event, an outside engine that is not to be had): a
// recorded room event as the stand-in server's recording (playback.dat) lists it, {"type":..., "timestamp": ms, ...}.
// A slide event: which courseware (slideUUID, its pictures' folder) and slide (slideId) is shown, at which page.
package com.cyvonex.app.dbysdk.event;

import org.json.JSONObject;

public class SlideEvent extends PlaybackEvent {
    public String slideUUID;
    public String slideId;
    public int page;

    public SlideEvent(JSONObject json) {
        super(json);
        slideUUID = json.optString("slideUUID", null);
        slideId = json.optString("slideId", null);
        page = json.optInt("page", -1);
    }
}
