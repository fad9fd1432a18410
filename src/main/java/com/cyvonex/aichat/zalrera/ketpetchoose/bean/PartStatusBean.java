/*
 * Pairs a numeric id with an integer status value.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.bean;

import androidx.annotation.Keep;

@Keep
public class PartStatusBean {

    public long id;
    public int status;
}
