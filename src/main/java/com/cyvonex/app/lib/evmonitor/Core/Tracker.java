/*
 * Base contract for an analytics backend: it is initialised with a context, given shared public
 * properties, then sent named JSON events.
 */
package com.cyvonex.app.lib.evmonitor.Core;

import android.content.Context;

import com.cyvonex.app.lib.evmonitor.model.PublicParam;

import org.json.JSONObject;

public interface Tracker {
     void init(Context context);

     void setPublicProperties(PublicParam publicParam);

     void track(String eventName, JSONObject jsonData);
}
