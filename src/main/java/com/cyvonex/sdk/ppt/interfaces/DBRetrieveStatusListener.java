/*
 * Three callbacks, each handing a courseware status or broadcast message over as raw JSON.
 */
package com.cyvonex.sdk.ppt.interfaces;

public interface DBRetrieveStatusListener {
    void sendDCWithStatusSet(String json);

    /**
     * 对应indexHtml中的dbyStatusRetrieves
     */
    void sendDCWithRetrieveStatus(String json);

    /**
     * 对应indexHtml中的dbyBroadcastEvent
     */
    void sendDCWithBroadcastEvent(String json);
}
