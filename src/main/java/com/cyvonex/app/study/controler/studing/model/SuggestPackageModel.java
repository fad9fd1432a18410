/*
 * Holds one suggested package from NetService.getSuggestPackage. Every field is a String, so
 * postNum carries the count as text alongside postNumText.
 */
package com.cyvonex.app.study.controler.studing.model;

import androidx.annotation.Keep;

@Keep
public class SuggestPackageModel {
    public String image;
    public String jumpLink;//: null,
    public String postNum;//: "0",
    public String postNumText;//:"0贴",
    public String type;//: "goal",
    public String name;//: "伙伴陪我一起学习",
    public String thumbnail;//: "",
    public String id;//: "17793"
}
