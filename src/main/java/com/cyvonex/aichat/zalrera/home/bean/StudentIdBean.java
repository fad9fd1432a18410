/*
 * Holds one student id as a string, kept through code shrinking.
 */
package com.cyvonex.aichat.zalrera.home.bean;

import androidx.annotation.Keep;

@Keep
public class StudentIdBean {

  public String studentId;

}
