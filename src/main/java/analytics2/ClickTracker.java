/*
 * Builds click events from string parameters plus an optional click id, turns them into a
 * JSONObject and hands them to SensorsTracker under the one event name app_click. Callers create a
 * ClickEvent, chain addParam calls on it, then pass it to sendClick.
 */
package analytics2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录点击事件
 * 
 */
public class ClickTracker {
	public static final String APP_CLICK_ACTION = "app_click";
	public static final String CLICK_ID_KEY = "click_id";

	public static class ClickEvent {
		public Map<String, String> params = new HashMap<String, String>();
		public String clickId;

		public ClickEvent(String clickId) {
			this.clickId = clickId;
		}

		public JSONObject toJson() {
			JSONObject obj = new JSONObject();

			try {
				for (Map.Entry<String, String> entry : params
						.entrySet()) {
					obj.put(entry.getKey(), entry.getValue());
				}
				if (clickId != null) {
					// Written after the params loop, so a non-null clickId overwrites any param
					// stored under click_id; params {click_id: a} with clickId b sends click_id b.
					obj.put(CLICK_ID_KEY, clickId);
				}

			} catch (JSONException e) {
			}
			return obj;
		}

		public ClickEvent addParam(String key, String value) {
			// A null key or value is dropped without notice, and a repeated key replaces the
			// earlier value.
			if (value != null && key != null) {
				params.put(key, value);
			}
			return this;
		}
	}

	public static void sendClick(Context context, ClickEvent event) {
		if (event == null) {
			return;
		}
		SensorsTracker.trackEventWithProperties(context, APP_CLICK_ACTION,
				event.toJson());
	}

}
