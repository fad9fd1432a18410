/*
 * Callback pair: onAction receives a result value, and OnActionFaile reports failure without one.
 */
package com.cyvonex.studypad.module_hyper.util;

public interface ActionFun<T> {
    void  onAction(T s) ;
    void  OnActionFaile() ;
}
