/*
 * Carries the list of exam ids whose status is requested.
 */
package com.cyvonex.aichat.base.bean.exam;

import java.util.List;

public class ExamStatusRequestBean {
  public List<Integer> examIdList;
}
