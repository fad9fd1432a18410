/*
 * Carries a recommendation's id and content, with questionType defaulting to "1".
 */
package com.cyvonex.app.voice.event;

import androidx.annotation.Keep;

@Keep
public class RecommendEvent {

    public String id;
    public String content;

    public String questionType = "1";
}
