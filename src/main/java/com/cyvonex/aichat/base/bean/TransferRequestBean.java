/*
 * Transfer request with the source student id, student id and quantity as boxed Longs.
 */
package com.cyvonex.aichat.base.bean;

public class TransferRequestBean {
  public Long transferOutStudentId;
  public Long studentId;
  public Long transferQuantity;

}
