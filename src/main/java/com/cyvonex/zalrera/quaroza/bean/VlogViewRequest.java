/*
 * Request naming a student and a vlog.
 */
package com.cyvonex.zalrera.quaroza.bean;

public class VlogViewRequest {

    public long studentId;
    public long vlogId;
}
