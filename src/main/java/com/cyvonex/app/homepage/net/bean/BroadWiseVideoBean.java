/*
 * Public-field holder of string data for a video entry, including image, video and action.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

@Keep
public class BroadWiseVideoBean {

    public String image;
    public String video;
    public String action;
    public String tag;
    public String title;
    public String leftText;
    public String rightText;
}
