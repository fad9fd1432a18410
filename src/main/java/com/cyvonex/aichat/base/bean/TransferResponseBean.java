/*
 * Holds the energy warning status returned after a transfer.
 */
package com.cyvonex.aichat.base.bean;

public class TransferResponseBean {
  public String energyWarnStatus;
}
