/*
 * Empty class, kept by the Keep annotation through code shrinking.
 */
package com.cyvonex.app.accompany.model;

import androidx.annotation.Keep;

@Keep
public class StageProxy {
}
