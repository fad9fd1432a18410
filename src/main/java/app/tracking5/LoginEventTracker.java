/*
 * Reports login events to the APM engine as business events named "login", with loginPoint
 * "enterance" and loginType "wx" or "phone". A JSONException while filling the payload is only
 * printed, and the event is still reported with the fields that were set.
 */
package app.tracking5;

import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmEngine;

public class LoginEventTracker {

    public static void trackWxLogin() {
        JSONObject object = new JSONObject();
        try {
            object.put("loginPoint", "enterance");
            object.put("loginType", "wx");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().report(EventType.business, "login", object);
    }

    public static void trackPhoneLogin(){
        JSONObject object = new JSONObject();
        try {
            object.put("loginPoint", "enterance");
            object.put("loginType", "phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApmEngine.getInstance().report(EventType.business, "login", object);
    }
}
