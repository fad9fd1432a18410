/*
 * Flat holder of six string fields for a service answer, kept by @Keep against shrinking.
 */
package com.cyvonex.app.voice.conversation.answer;

import androidx.annotation.Keep;

@Keep
public class AnswerServiceData {

    public String questionCode;
    public String voice;
    public String intent;
    public String jumpLink;
    public String text;
    public String title;

}
