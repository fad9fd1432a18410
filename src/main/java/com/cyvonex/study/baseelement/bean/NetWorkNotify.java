/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvonex.study.baseelement.bean;

public class NetWorkNotify {
}
