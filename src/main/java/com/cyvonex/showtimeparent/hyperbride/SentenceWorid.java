/*
 * Holds one scored word, serialized by ShowTimeResulte into audio_details.
 */
package com.cyvonex.showtimeparent.hyperbride;

import java.io.Serializable;

public class SentenceWorid implements Serializable {
    //单词
    public String word;
    //单词评分
    public  int score;
}
