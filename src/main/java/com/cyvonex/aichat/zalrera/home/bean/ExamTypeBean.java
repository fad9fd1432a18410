/*
 * Exam type record with a numeric id and a name, kept through code shrinking.
 */
package com.cyvonex.aichat.zalrera.home.bean;

import androidx.annotation.Keep;

@Keep
public class ExamTypeBean {

    /**
     * id : 1
     * name : KET
     */

    public long id;
    public String name;
}
