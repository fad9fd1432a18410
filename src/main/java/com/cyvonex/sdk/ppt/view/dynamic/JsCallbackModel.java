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

}
