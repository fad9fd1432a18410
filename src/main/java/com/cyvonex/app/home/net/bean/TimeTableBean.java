/*
 * Holds a main title, a subtitle and click text from the network.
 */
package com.cyvonex.app.home.net.bean;

import androidx.annotation.Keep;

@Keep
public class TimeTableBean {
    public String mainTitle;
    public String subTitle;
    public String clickText;
}
