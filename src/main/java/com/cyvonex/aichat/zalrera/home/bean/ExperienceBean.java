/*
 * Holds a student id and a source value, both set only through the constructor.
 */
package com.cyvonex.aichat.zalrera.home.bean;

import androidx.annotation.Keep;

@Keep
public class ExperienceBean {

  private long studentId;
  private int source;

  public ExperienceBean(long id, int source) {
    this.studentId = id;
    this.source = source;
  }
}
