/*
 * Receives page, slider and retrieve events from the courseware page, each as an unparsed JSON
 * string.
 */
package com.cyvonex.sdk.ppt.interfaces;

public interface RetrieveStatusListener {

    /**
     * 对应indexHtml中的PageListener
     */
    void onPage(String json);

    /**
     * 对应indexHtml中的SliderEventListener
     */
    void onSliderEvent(String json);

    /**
     * 对应indexHtml中的RetrieveListener
     */
    void onRetrieve(String json);

}
