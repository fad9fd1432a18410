/*
 * Contract for driving the courseware view: update feeds it a PPTInfo, the receive methods pass
 * microphone and courseware responses in, and the set methods register a tracker and the listeners
 * for what it sends out.
 */
package com.cyvonex.sdk.ppt.interfaces;

import androidx.annotation.Keep;

import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.tracker.ITracker;

@Keep
public interface IPPT {
    /**
     * 初始化更新
     *
     * @param info
     */
    void update(PPTInfo info);

    void setTracker(ITracker tracker);

    void receiveMicVolumeResponse(int volume);

    void receiveMicCtrlResponse(String json);

    void receiveXLCoursewareAction(String json);

    void setDrawLineListener(SCDrawLineListener listener);

    void setDynamicCourseMICListener(CourseMICListener listener);

    void setDBDynamicCourseListener(DBRetrieveStatusListener listener);

    void setRetrieveStatusListener(RetrieveStatusListener listener);

    void release();
}
