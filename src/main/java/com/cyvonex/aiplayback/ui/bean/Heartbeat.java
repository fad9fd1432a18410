/*
 * Event carrying a text description, posted on EventBus as a heartbeat signal.
 */
package com.cyvonex.aiplayback.ui.bean;

public class Heartbeat {

    public Heartbeat(String desc) {
        this.desc = desc;
    }

    public String desc;
}
