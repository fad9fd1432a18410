/*
 * Empty config class that the Keep annotation protects from removal or renaming during code
 * shrinking.
 */
package com.cyvonex.libraryeva.model;

import android.support.annotation.Keep;

@Keep
public class EvConfig {
}
