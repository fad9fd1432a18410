/*
 * Transfer check result: quantity, source student, flag and prompt text.
 */
package com.cyvonex.aichat.base.bean;

public class CheckTransferResponseBean {
  public Long transferQuantity;
  public Long transferOutStudentId;
  public boolean transferFlag;
  public String transferPrompt;

}
