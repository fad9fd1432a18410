/*
 * Holds the current page's session id, URL and name as a plain mutable bean that @Keep protects
 * from shrinking.
 */
package com.cyvonex.apm.bean;

import androidx.annotation.Keep;

@Keep
public class PageInfoBean {

    private String pageSessionId;

    private String CurrentPageUrl;

    private String CurrentPageName;


    /**
     * Fields start as empty strings, so the getters return "" rather than null until a setter
     * stores something else.
     */
    public PageInfoBean() {
        this.pageSessionId = "";
        this.CurrentPageUrl = "";
        this.CurrentPageName = "";
    }

    public String getCurrentPageName() {
        return CurrentPageName;
    }

    public String getCurrentPageUrl() {
        return CurrentPageUrl;
    }

    public String getPageSessionId() {
        return pageSessionId;
    }

    public void setCurrentPageName(String currentPageName) {
        CurrentPageName = currentPageName;
    }

    public void setCurrentPageUrl(String currentPageUrl) {
        CurrentPageUrl = currentPageUrl;
    }

    public void setPageSessionId(String pageSessionId) {
        this.pageSessionId = pageSessionId;
    }
}
