/*
 * Kept data holder with a url string, three integers and a hide flag.
 */
package com.cyvonex.aichat.zalrera.energy.bean;

import androidx.annotation.Keep;

@Keep
public class EnergyApplyBean {

    public String aiExchangeUrl;
    public int applyRes;
    public int applyNum;
    public int type;
    public boolean isHide;
}
