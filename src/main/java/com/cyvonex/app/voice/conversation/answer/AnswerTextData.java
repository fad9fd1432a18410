/*
 * Holds a text answer: its question code, a voice field and the answer string.
 */
package com.cyvonex.app.voice.conversation.answer;

import androidx.annotation.Keep;

@Keep
public class AnswerTextData {

    public String questionCode;
    public String voice;
    public String answer;

}
