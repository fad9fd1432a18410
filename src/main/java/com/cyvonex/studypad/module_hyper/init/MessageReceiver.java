/*
 * Implements IMessageReceiver with a single method that logs the given JSON under the tag
 * hyper_msg.
 */
package com.cyvonex.studypad.module_hyper.init;

import android.util.Log;

import com.cyvonex.libs.hyper.webview.IMessageReceiver;

import org.json.JSONObject;

public class MessageReceiver implements IMessageReceiver {
    public void testMessage(JSONObject json) {
        Log.e("hyper_msg", "testMessage: "+json );
    }
}
