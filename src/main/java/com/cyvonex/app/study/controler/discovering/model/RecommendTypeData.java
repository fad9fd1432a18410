/*
 * Holds a general recommendation card: a heading, a list of items with image, link and buryPoint,
 * and a detail button.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecommendTypeData {

    public String title;
    public String subTitle;
    public List<Item> list;
    public DetailBtton detailButton;

    @Keep
    public static class DetailBtton {
        public String text;
        public String action;
    }


@Keep
public static class Item {

    public String title;
    public String subtitle;
    public String imgUrl;
    public String buryPoint;
    public String url;
}


}
