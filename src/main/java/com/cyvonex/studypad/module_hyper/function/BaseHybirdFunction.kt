/*
 * Open, empty subclass of HyperModule, so subclasses inherit HyperModule behavior unchanged.
 */
package com.cyvonex.studypad.module_hyper.function

import com.cyvonex.libs.hyper.HyperModule

open class BaseHybirdFunction: HyperModule() {

}
