/*
 * Empty class with no fields or methods, declared in this package.
 */
package com.cyvonex.ndetector.web;

public class CheckStub {
}
