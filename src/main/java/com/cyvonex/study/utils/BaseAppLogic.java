/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvonex.study.utils;

public class BaseAppLogic {
}
