/*
 * Public-field holder for a book entry's image, texts, action and finishRead value.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

@Keep
public class BroadBookBean {

    public String image;
    public String desc;
    public String action;
    public String title;
    public String finishRead;

}
