/*
 * Callbacks to add or remove a footer and to report a click with a schedule id.
 */
package com.cyvonex.app.accompany.listener;

public interface IBottomViewListener {
    void addFooter();

    void removeFooter();

    void clickEvent(String scheduleId);

}
