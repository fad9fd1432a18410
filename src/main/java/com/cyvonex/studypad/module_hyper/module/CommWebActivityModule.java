/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvonex.studypad.module_hyper.module;

public class CommWebActivityModule {

}
