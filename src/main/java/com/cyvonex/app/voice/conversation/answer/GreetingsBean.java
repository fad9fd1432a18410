/*
 * Holds one greeting configuration entry: a start and end value stored as strings and a list of
 * static text items.
 */
package com.cyvonex.app.voice.conversation.answer;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GreetingsBean {

    public String startNum;
    public String endNum;
    public List<AiStaticInfoBean> aiStaticInfo;

    @Keep
    public static class AiStaticInfoBean {

        public String text;
    }
}
