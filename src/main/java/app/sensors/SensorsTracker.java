/*
 * Adapts the Sensors Analytics SDK to the Tracker interface. init stores the Context and starts
 * the SDK with fixed server and remote-config URLs and automatic click tracking.
 * setPublicProperties turns PublicParam extras into super properties that the SDK attaches to
 * later events. track forwards an event by name using the stored Context, so init should run
 * first.
 */
package app.sensors;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.app.lib.evmonitor.Core.Tracker;
import com.cyvonex.app.lib.evmonitor.model.PublicParam;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker implements Tracker {

    public Context context;


    public final void registerSuperProperties(JSONObject object) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(object);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        SensorsDataAPI.startWithConfigOptions(
                context,
                new SAConfigOptions("https://sensorsdata.analytics.example/sa?project=default").setRemoteConfigUrl("http://sensorsdata-config.analytics.example:8007/api/vtrack/config?project=default").setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_CLICK)

        );
    }

    @Override
    public void setPublicProperties(PublicParam publicProperties) {
        if (publicProperties == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            if (publicProperties.getExtras() != null) {
                for (String key : publicProperties.getExtras().keySet()) {
                    Object value = publicProperties.getExtras().get(key);
                    if (value == null) {
                        // putOpt skips null values, so nulls become empty strings to keep the key.
                        value = "";
                    }
                    json.putOpt(key, value);
                }
            }
        } catch (JSONException e) {
            // doNothing.
        }
        // Runs even after a JSONException, registering whatever keys were copied before the
        // failure.
        registerSuperProperties(json);
    }

    @Override
    public void track(String eventType, JSONObject properties) {
        // Uses the Context saved by init; track has no other source for it.
        SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(context);
        sensorsDataAPI.track(eventType, properties);
    }
}
