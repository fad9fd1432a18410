/*
 * Teacher section data: a title with a right-hand link and text, plus a card list where each card
 * holds one teacher's video, profile text and book button flag.
 */
package com.cyvonex.app.study.cytalia.model;

import java.util.ArrayList;

public class HomeTeacher {
    public String rightJumpLink;
    public String rightText;
    public String title;
    public ArrayList<CardListDTO> cardList;

    public static class CardListDTO {
        public String videoUrl;
        public String fakeBookUrl;
        public String teachingExpStr;
        public String videoImgUrl;
        public String highestDegreeExpStr;
        public String ratingStr;
        public int id;
        public String name;
        public boolean fakeBookButtonFlag;
    }
}
