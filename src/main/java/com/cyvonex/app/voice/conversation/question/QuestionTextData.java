/*
 * Holds a typed question's content and a success flag that starts as true.
 */
package com.cyvonex.app.voice.conversation.question;

import androidx.annotation.Keep;

@Keep
public class QuestionTextData {
    public String content;
    public boolean isSuccess = true;
}
