/*
 * Holds the code, time and session id that identify a submitted question.
 */
package com.cyvonex.app.voice.conversation.question;

import androidx.annotation.Keep;

@Keep
public class QuestionData {

    public String questionCode;
    public String questionTime;

    public String sessionId;
}
