/*
 * Wraps the position list sent back after a layout pass. Gson serializes by field, so the JSON key
 * is "views", not the "arr" that the accessors suggest.
 */
package com.cyvonex.appengine.windowservice;

import java.util.ArrayList;

/*
 *AE窗口回调数据类
 */
class CallBackData {

    private ArrayList<AEViewPosition> views;

    public CallBackData() {

    }

    public CallBackData(ArrayList<AEViewPosition> views) {
        this.views = views;
    }

    public ArrayList<AEViewPosition> getArr() {
        return views;
    }

    public void setArr(ArrayList<AEViewPosition> views) {
        this.views = views;
    }

    @Override
    public String toString() {
        return "CallBackData{" +
                "arr=" + views +
                '}';
    }
}
