/*
 * Contract for a component that can be initialized, shown, hidden and asked whether it is showing.
 */
package com.cyvonex.app.playback.iinterface;

public interface IDisplay {

    void displayInit();

    void displayShow();

    void displayHide();

    boolean isDisplayShow();

}
