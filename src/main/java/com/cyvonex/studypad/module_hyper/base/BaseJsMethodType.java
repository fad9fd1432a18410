/*
 * Empty Serializable base type; its subtype BaseAudioRecodeType adds nothing either.
 */
package com.cyvonex.studypad.module_hyper.base;

import java.io.Serializable;

public class BaseJsMethodType implements Serializable {
}
