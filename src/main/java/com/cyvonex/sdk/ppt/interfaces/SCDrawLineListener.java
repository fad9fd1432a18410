/*
 * Delivers a list of integer user ids for courseware line drawing.
 */
package com.cyvonex.sdk.ppt.interfaces;

import java.util.ArrayList;

public interface SCDrawLineListener {
    /**
     * 通知课件绘线
     * @param userIds
     */
    void onDrawLine(ArrayList<Integer> userIds);
}
