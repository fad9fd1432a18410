/*
 * Visibility contract for a display component, with an init step and a query.
 */
package com.cyvonex.openclassback.openinterface;

public interface IDisplay {

    void displayInit();

    void displayShow();

    void displayHide();

    boolean isDisplayShow();
}
