/*
 * The network form of finished-class counts: count and classCost arrive as strings, and status as
 * a boolean.
 */
package com.cyvonex.app.home.net.bean;

import androidx.annotation.Keep;

@Keep
public class CountFinishedBean {
    public String classCost;
    public String count;
    public String suId;
    public String suName;
    public boolean status;
    public String cancelLimitTime;
}
