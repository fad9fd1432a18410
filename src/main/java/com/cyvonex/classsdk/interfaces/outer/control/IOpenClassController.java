/*
 * Open-class controller adding hand raising, voting and answering questions to the base contract.
 */
package com.cyvonex.classsdk.interfaces.outer.control;

import android.support.annotation.Keep;

import com.cyvonex.classsdk.interfaces.inner.IBaseControl;

@Keep
public interface IOpenClassController extends IBaseControl {

    void raiseHands();

    void vote();

    void answerQuestion();

}
