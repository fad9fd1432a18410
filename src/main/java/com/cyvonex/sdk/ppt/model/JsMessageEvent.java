/*
 * Carries one JavaScript call's type, id, content and message strings plus its JSCallback from
 * JsCallModule to EventBus subscribers; the constructor is the only writer.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

import com.taobao.weex.bridge.JSCallback;

@Keep
public class JsMessageEvent {
    private String type ;
    private String id;
    private String content;
    private String message ;
    private JSCallback jsCallback;

    /**
     * All four strings share one type, so the argument order must match the call in JsCallModule.
     */
    public JsMessageEvent( String type, String id, String content, String message, JSCallback jsCallback) {
        this.type = type;
        this.id = id;
        this.content = content;
        this.message = message;
        this.jsCallback = jsCallback;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}
