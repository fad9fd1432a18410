/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvonex.studypad.aicourse.base;

public class AiCourseBaseModule {

}
