/*
 * Bundles tab data with the finished-class list so both travel as one object; each field stays
 * null until its setter runs.
 */
package com.cyvonex.app.finished.model;

import java.util.List;

public class FinishedClassAndTabs {

    private Tabs tabsBean;
    private List<FinishedClass> classes;

    public Tabs getTabsBean() {
        return tabsBean;
    }

    public void setTabsBean(Tabs tabsBean) {
        this.tabsBean = tabsBean;
    }

    public List<FinishedClass> getClasses() {
        return classes;
    }

    public void setClasses(List<FinishedClass> classes) {
        this.classes = classes;
    }
}
