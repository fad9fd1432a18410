/*
 * Carries the data whose presence makes EnergyExchangeExpandAdapter show an exchange header row.
 */
package com.cyvonex.aichat.zalrera.energy.bean;

import androidx.annotation.Keep;

@Keep
public class ExchangeInfoBean {

    public int aiEnergyNum;
    public String remindMsg;
    public long courseId;
    public String courseName;
}
