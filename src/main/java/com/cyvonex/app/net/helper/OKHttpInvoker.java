/*
 * Receives a report for each tracked HTTP request and forwards it two ways. It sends an analytics
 * event through SensorTracker with the URL, method, status code and error. It also posts a
 * RequestTrackEvent on the Nymph event bus that carries every field, including the timings.
 */
package com.cyvonex.app.net.helper;

import com.cyvonex.app.framework.context.AppContextHolder;
import com.cyvonex.app.nymph.bus.NymphEventBus;
import com.cyvonex.app.nymph.event.RequestTrackEvent;
import com.cyvonex.app.sensor.SensorTracker;
import token.RequestTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class OKHttpInvoker implements RequestTracker.TrackInvoker {

    private static final String TAG = "OKHttpInvoker";

    /**
     * Event name and property keys used for the analytics event.
     */
    private static final String EVENT = "parent_app_AFRequestEvent";
    private static final String PROPERTY_REQUEST_URL = "AFRequestUrl";
    private static final String PROPERTY_REQUEST_METHOD = "AFRequestMethod";
    private static final String PROPERTY_REQUEST_HEADERS = "AFRequestHeaders";
    private static final String PROPERTY_REQUEST_BODY = "AFRequestBody";
    private static final String PROPERTY_RESPONSE_STATUS_CODE = "AFResponseStatusCode";
    private static final String PROPERTY_RESPONSE_BODY = "AFResponseBody";
    private static final String PROPERTY_RESPONSE_ERROR = "AFResponseError";

    @Override
    public void track(String url, String method, Integer statusCode, Long durationMs, Long sentAt, Long receivedAt,
                    String error) {

        JSONObject properties = new JSONObject();

        // Null arguments are left out of the properties instead of being stored, so the event
        // carries only the fields that were known.
        try {
            if (url != null) {
                properties.put(PROPERTY_REQUEST_URL, url);
            }
            if (method != null) {
                properties.put(PROPERTY_REQUEST_METHOD, method);
            }
            if (statusCode != null) {
                properties.put(PROPERTY_RESPONSE_STATUS_CODE, statusCode);
            }
            if (error != null) {
                properties.put(PROPERTY_RESPONSE_ERROR, error);
            }
        } catch (JSONException e) {
        }

        // The event is sent even if a put failed, with whatever properties had been added up to
        // that point.
        SensorTracker.track(AppContextHolder.getContext(), EVENT, properties);

        // The bus event gets the raw values, nulls included, plus the duration and the sent and
        // received times that the analytics event leaves out.
        NymphEventBus.getInstance()
                     .post(new RequestTrackEvent(url, method, statusCode, durationMs, sentAt, receivedAt, error));
    }
}
