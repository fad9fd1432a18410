/*
 * Adds nothing to BaseJsMethodType; AICourseVideoData builds on it.
 */
package com.cyvonex.studypad.aicourse.base;

import com.cyvonex.studypad.module_hyper.base.BaseJsMethodType;

public class BaseJsMethodBackPlay extends BaseJsMethodType {

}
