/*
 * Plain holder for a host list, an index and a regx string, with getters and setters and no logic
 * of its own. The no-argument constructor leaves host null, index 0 and regx empty. toString
 * prints host and index but leaves out regx.
 */
package com.cyvonex.appengine.module_controller.bean;

import java.util.ArrayList;

public class HostRetry {

    private ArrayList<String> host;

    private int index = 0;

    private String regx = "";

    public HostRetry(ArrayList<String> host, int index) {
        this.host = host;
        this.index = index;
    }

    public HostRetry() {

    }

    public ArrayList<String> getHost() {
        return host;
    }

    public void setHost(ArrayList<String> host) {
        this.host = host;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRegx() {
        return regx;
    }

    public void setRegx(String regx) {
        this.regx = regx;
    }

    @Override
    public String toString() {
        return "HostRetry{" +
                "host=" + host +
                ", index=" + index +
                '}';
    }
}
