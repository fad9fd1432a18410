/*
 * Serializable subtype of BaseJsMethodType with no fields or behaviour of its own.
 */
package com.cyvonex.studypad.module_hyper.base;

public class BaseAudioRecodeType extends BaseJsMethodType {
}
