/*
 * Pairs a numeric id with an int status value.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.bean;

import androidx.annotation.Keep;

@Keep
public class PartStatusBean {

    public long id;
    public int status;
}
