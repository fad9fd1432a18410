/*
 * Public-field holder that pairs a oneLoginId string with an int token.
 */
package com.cyvonex.app.user.net.bean;

import androidx.annotation.Keep;

@Keep
public class OneLoginId {
    public String oneLoginId;
    public int token;
}
