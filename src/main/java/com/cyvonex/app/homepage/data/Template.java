/*
 * One batch of homepage template data: the TemplateContent items, an optional footer, and a
 * hasMore flag.
 */
package com.cyvonex.app.homepage.data;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Template {

    /**
     * As a primitive boolean this is false unless the source data sets it.
     */
    private boolean hasMore;
    private HomePageFooter footer;

    private ArrayList<TemplateContent> content;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public HomePageFooter getFooter() {
        return footer;
    }

    public void setFooter(HomePageFooter footer) {
        this.footer = footer;
    }

    public ArrayList<TemplateContent> getContent() {
        return content;
    }

    public void setContent(ArrayList<TemplateContent> content) {
        this.content = content;
    }
}
