/*
 * Holds an exchange URL, a warning status string, and a warning flag with its text.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.bean;

public class StudentEnergyBean {

    public String aiEnergyExchangeUrl;
    public String energyWarnStatus;
    public boolean kp_mock_energyWarnFlag;
    public String kp_mock_energyWarnText;
}
