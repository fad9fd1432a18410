/*
 * Mutable holder for one event record, made of three strings and an int code, each with a plain
 * getter and setter.
 */
package cn.com.cyvonex.room.model;

import androidx.annotation.Keep;

@Keep public class QoeEvent {

    /**
     * Strings start empty rather than null and event_code starts at 0, so a fresh instance reads
     * without null checks; the setters still accept null and store it as given.
     */
    private String     event       = "";
    private String     type        = "";
    private int        event_code  = 0;
    private String     event_info  = "";

    public String getEvent() {
        return event;
    }

    public int getEvent_code() {
        return event_code;
    }

    public String getEvent_info() {
        return event_info;
    }

    public String getType() {
        return type;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEvent_code(int event_code) {
        this.event_code = event_code;
    }

    public void setEvent_info(String event_info) {
        this.event_info = event_info;
    }

    public void setType(String type) {
        this.type = type;
    }
}
