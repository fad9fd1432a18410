/*
 * A serializable holder for one tab's selected and unselected icon. Each icon has a remote link, a
 * local file path and a flag telling whether the local copy has been refreshed. toString prints
 * all six fields for logging.
 */
package com.cyvonex.app.home.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class HomeTabInfo implements Serializable {
    /*选中图片链接*/
    public String selected;
    /*未选中图片链接*/
    public String unselected;
    /*选中本地图片路径*/
    public String selectedLocalPath;
    /*未选中本地图片路径*/
    public String unselectedLocalPath;
    /*选中图片是否下载到本地*/
    public boolean hasRefreshLocalPathSelected;
    /*未选中图片是否下载到本地*/
    public boolean hasRefreshLocalPathUnselected;

    /**
     * Strings are quoted in the output and booleans are not, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "HomeTabInfo{" +
                "selected='" + selected + '\'' +
                ", unselected='" + unselected + '\'' +
                ", selectedLocalPath='" + selectedLocalPath + '\'' +
                ", unselectedLocalPath='" + unselectedLocalPath + '\'' +
                ", hasRefreshLocalPathSelected=" + hasRefreshLocalPathSelected +
                ", hasRefreshLocalPathUnselected=" + hasRefreshLocalPathUnselected +
                '}';
    }
}
