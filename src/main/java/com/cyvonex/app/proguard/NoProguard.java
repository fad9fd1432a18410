package com.cyvonex.app.proguard;

/**
 * Marker for classes that ProGuard should leave untouched.
 */
public interface NoProguard {
}
