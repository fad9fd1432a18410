/*
 * A LiveConfig whose callback is typed as IJKCallback; it adds no fields.
 */
package com.cyvonex.sdk.config;

import com.cyvonex.sdk.jk.IJKCallback;

public class JKConfig extends LiveConfig<IJKCallback> {
}
