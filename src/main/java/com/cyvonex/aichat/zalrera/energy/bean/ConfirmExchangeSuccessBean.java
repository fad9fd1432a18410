/*
 * Holds two integer fields, energyNum and exchangeRes, with no behavior.
 */
package com.cyvonex.aichat.zalrera.energy.bean;

public class ConfirmExchangeSuccessBean {

    public int energyNum;
    public int exchangeRes;
}
