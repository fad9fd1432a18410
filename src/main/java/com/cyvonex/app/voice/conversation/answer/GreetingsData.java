/*
 * Pairs a default greeting string with a list of greeting entries that starts out null.
 */
package com.cyvonex.app.voice.conversation.answer;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GreetingsData {

    public String greeting = "您好，有什么可以帮忙的？";
    public List<GreetingsBean> greetingsBeanList;

}
