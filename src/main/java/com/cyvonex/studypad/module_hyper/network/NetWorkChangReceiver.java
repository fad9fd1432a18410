/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvonex.studypad.module_hyper.network;

public class NetWorkChangReceiver {

}
