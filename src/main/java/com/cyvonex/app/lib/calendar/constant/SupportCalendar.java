/*
 * Lists the calendar kinds supported for syncing, each mapped to a string key returned by getType.
 */
package com.cyvonex.app.lib.calendar.constant;

public enum SupportCalendar {
    COMMON("common"),//普通
    COURSE("course");//课程相关

    private String type;
    SupportCalendar(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }
}
