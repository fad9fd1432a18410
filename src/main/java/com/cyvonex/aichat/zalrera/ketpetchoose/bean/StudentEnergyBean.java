/*
 * Holds a student's energy warning status, flag and text, plus an exchange URL.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.bean;

/**
 * 学生 能量值
 */

public class StudentEnergyBean {

    public String energyWarnStatus;
    public boolean kp_mock_energyWarnFlag;
    public String kp_mock_energyWarnText;

    public String aiEnergyExchangeUrl;
}
