/*
 * Public-field card record; every field is a String except defaultEnable, a Boolean that stays
 * null when unset.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

@Keep
public class CardBean {
    public String image;
    public String certify;
    public String title;
    public String desc;
    public String action;
    public String id;
    public String leaguerTag;
    public String tag;
    public Boolean defaultEnable;
}
