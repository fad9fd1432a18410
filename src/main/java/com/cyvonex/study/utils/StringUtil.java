/*
 * Declares no fields or methods.
 */
package com.cyvonex.study.utils;

public class StringUtil {
}
