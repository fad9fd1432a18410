/*
 * Holds a main title, a subtitle and click text, like TimeTableBean.
 */
package com.cyvonex.app.home.model;

public class TimeTableInfo {
    public String mainTitle;
    public String subTitle;
    public String clickText;
}
