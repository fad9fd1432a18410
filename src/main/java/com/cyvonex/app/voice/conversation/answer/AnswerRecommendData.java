/*
 * Holds a recommendation answer: a question code, a voice field and a menu whose title heads a
 * list of items, each with a type, id, text, link and related keys.
 */
package com.cyvonex.app.voice.conversation.answer;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AnswerRecommendData {

    public String questionCode;
    public String voice;
    public String menuShowType;
    public MenuBean menu;

    @Keep
    public static class MenuBean {

        public String title;
        public List<ItemsBean> items;

        @Keep
        public static class ItemsBean {

            public int itemType;
            public String id;
            public String text;
            public String jumpLink;
            public List<String> relKeys;
        }
    }

}
