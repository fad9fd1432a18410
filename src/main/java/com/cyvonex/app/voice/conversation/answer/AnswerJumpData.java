/*
 * Holds one jump link; @Keep protects it from being stripped or renamed by shrinking.
 */
package com.cyvonex.app.voice.conversation.answer;

import androidx.annotation.Keep;

@Keep
public class AnswerJumpData {
    public String jumpLink;
}
