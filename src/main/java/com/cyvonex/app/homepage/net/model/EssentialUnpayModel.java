/*
 * Public-field holder of image, action, description and title strings.
 */
package com.cyvonex.app.homepage.net.model;

import android.support.annotation.Keep;

@Keep
public class EssentialUnpayModel {

    public String image;
    public String action;
    public String desc;
    public String title;
}
