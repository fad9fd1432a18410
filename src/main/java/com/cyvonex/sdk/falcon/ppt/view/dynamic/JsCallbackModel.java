/*
 * Holds one message from the course page; CoursePlayer switches on type, reads content, and sends
 * the whole object back through Gson, so the field names become JSON keys.
 */
package com.cyvonex.sdk.falcon.ppt.view.dynamic;

import androidx.annotation.Keep;

@Keep
public class JsCallbackModel {
    public String ancestor;
    public String content;
    public String type;
    public String status;
    public String message;
    /**
     * CoursePlayer stores this id and returns it as "ancestor" in the reply built by callApck.
     */
    public String id;

    public JsCallbackModel(String ancestor, String content, String type, String status, String message, String id) {
        this.ancestor = ancestor;
        this.content = content;
        this.type = type;
        this.status = status;
        this.message = message;
        this.id = id;
    }
}
