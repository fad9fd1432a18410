/*
 * Plain holder of six public string fields for one JavaScript callback message.
 */
package com.cyvonex.sdk.ppt.view.dynamic;

import androidx.annotation.Keep;

@Keep
public class JsCallbackModel {

    public String id;
    public String status;
    public String type;
    public String ancestor;
    public String message;
    public String content;

    /**
     * Arguments run ancestor, content, type, status, message, id rather than the field order, so
     * callers must pass them in this order.
     */
    public JsCallbackModel(String ancestor, String content, String type, String status, String message, String id) {
        this.ancestor = ancestor;
        this.content = content;
        this.type = type;
        this.status = status;
        this.message = message;
        this.id = id;
    }
}
