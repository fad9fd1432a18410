/*
 * Status of one exam: its name, status code and id.
 */
package com.cyvonex.aichat.base.bean.exam;

public class ExamStatusResponseBean {
  public String name;
  public int status;
  public int id;
}
