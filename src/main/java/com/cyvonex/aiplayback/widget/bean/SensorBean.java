/*
 * Event payload that PBLog fills with a state_msg map and posts to EventBus.
 */
package com.cyvonex.aiplayback.widget.bean;

import java.util.Map;

public class SensorBean {
    public Map<String, String> map;
    public String content;
}
