/*
 * Unchecked signal, with a fixed message, that a page callback method was left at its default.
 */
package com.cyvonex.app.lib.hybrid.webview;

/**
 * Thrown by a page callback method that a subclass did not override, so the caller falls back to
 * the default handling.
 */
public class NotOverrideException extends RuntimeException {

    public NotOverrideException() {
        super("method not overridden");
    }
}
