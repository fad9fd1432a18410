/*
 * EventBus event carrying a text description from postHeartbeat.
 */
package com.cyvonex.zalrera.obvira.bean.hyper;

public class Heartbeat {
    public String desc;

    public Heartbeat(String desc){
        this.desc = desc;
    }
}
