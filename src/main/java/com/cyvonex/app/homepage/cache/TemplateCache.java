/*
 * Stores paged home-page template content in a PreferenceModel subclass and exposes it only
 * through getters and setters. Both lists start empty rather than null, paging starts at page 1
 * with hasMore false, and the footer stays null until set.
 */
package com.cyvonex.app.homepage.cache;

import android.support.annotation.Keep;

import com.cyvonex.app.homepage.data.HomePageFooter;
import com.cyvonex.app.homepage.data.TemplateContent;
import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.ArrayList;

@Keep
public class TemplateCache extends PreferenceModel {
    private ArrayList<TemplateContent> transactionList = new ArrayList<>();

    private ArrayList<TemplateContent> templateList = new ArrayList<>();

    /**
     * 分页下标
     */
    private long pageNum = 1;

    /**
     * 是否分页
     */
    private boolean hasMore;

    private HomePageFooter footer;

    public ArrayList<TemplateContent> getTransactionList() {
        return transactionList;
    }

    /**
     * Stores the given list as it is, so passing null replaces the empty default with null; the
     * same holds for setTemplateList.
     */
    public void setTransactionList(ArrayList<TemplateContent> transactionList) {
        this.transactionList = transactionList;
    }

    public ArrayList<TemplateContent> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(ArrayList<TemplateContent> templateList) {
        this.templateList = templateList;
    }

    public HomePageFooter getFooter() {
        return footer;
    }

    public void setFooter(HomePageFooter footer) {
        this.footer = footer;
    }

    /**
     * False until set, since the field has no initializer.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getPageNum() {
        return pageNum;
    }

    /**
     * Any long is accepted, including values below the starting page of 1.
     */
    public void setPageNum(long pageNum) {
        this.pageNum = pageNum;
    }
}
