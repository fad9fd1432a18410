/*
 * Event that carries a JSON params object; @Keep protects it from code shrinking.
 */
package com.cyvonex.app.message.event;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class RecommendEvent {
    public JSONObject params;
}
