/*
 * Holds the calendar status reply: a list of date entries, each with a color string and a numeric
 * date, plus a serviceTime value. @Keep stops code shrinking from removing or renaming these
 * classes and their members.
 */
package com.cyvonex.schedule;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CalendarStatus {


    private List<CalendarInfoBean> calendarInfo;
    private double serviceTime;

    public List<CalendarInfoBean> getCalendarInfo() {
        return calendarInfo;
    }

    public double getServiceTime() {
        return serviceTime;
    }

    public void setCalendarInfo(List<CalendarInfoBean> calendarInfo) {
        this.calendarInfo = calendarInfo;
    }

    public void setServiceTime(double serviceTime) {
        this.serviceTime = serviceTime;
    }
    /**
     * One colored entry per date, with the date stored as a double.
     */
    @Keep
    public static class CalendarInfoBean {

        private String color;
        private double date;

        public String getColor() {
            return color;
        }

        public double getDate() {
            return date;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDate(double date) {
            this.date = date;
        }
    }
}
