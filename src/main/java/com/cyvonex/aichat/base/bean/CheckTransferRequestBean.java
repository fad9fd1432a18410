/*
 * Holds the student id that is sent with a transfer check.
 */
package com.cyvonex.aichat.base.bean;

public class CheckTransferRequestBean {
  public Long studentId;
}
