/*
 * Holds finished-class counts with the same fields as CountFinishedBean, but without @Keep.
 */
package com.cyvonex.app.home.model;

public class CountFinishedInfo {
    public String classCost;
    public String count;
    public String suId;
    public String suName;
    public String cancelLimitTime;
    public boolean status;
}
