/*
 * Holds a start and an end value as two ints, both 0 until set.
 */
package com.cyvonex.zalrera.h5media.bean;

public class DashIndexBean {

    public int start;
    public int end;

}
