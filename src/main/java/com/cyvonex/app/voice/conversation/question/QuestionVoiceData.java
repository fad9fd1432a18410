/*
 * Holds a recorded question's local path, url, a time value and two state ints that both start at
 * zero.
 */
package com.cyvonex.app.voice.conversation.question;

import androidx.annotation.Keep;

@Keep
public class QuestionVoiceData {
    public String path;
    public String url;
    public int state = 0;
    public int time;
    public int play_state = 0;
}
