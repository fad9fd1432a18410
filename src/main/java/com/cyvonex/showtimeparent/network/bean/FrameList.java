/*
 * Response wrapper whose only field is read from the JSON key "1" and exposed through a getter.
 */
package com.cyvonex.showtimeparent.network.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrameList implements Serializable {

    @SerializedName("1")
    private FrameItem frameItem;


    public FrameItem getFrameItem() {
        return frameItem;
    }
}
