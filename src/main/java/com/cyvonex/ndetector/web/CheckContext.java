/*
 * CheckInfo subtype that adds no fields; CheckTask uses it as its input type.
 */
package com.cyvonex.ndetector.web;

public class CheckContext extends CheckInfo {
}
