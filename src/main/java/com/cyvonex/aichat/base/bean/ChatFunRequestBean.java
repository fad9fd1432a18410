/*
 * Request for one button function on a turn, with a translation flag.
 */
package com.cyvonex.aichat.base.bean;

public class ChatFunRequestBean {
    public Long studentId;
    public Long lessonId;
    public String functionType;
    public Integer turnId;
    public boolean needTranslation;
}
