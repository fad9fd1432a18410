/*
 * Generic response wrapper with a success flag, code, message and typed data.
 */
package com.cyvonex.app.obvira.bean;

public class RESTFulBean<T> {

    public boolean success;
    public int code;
    public String message;
    public T data;
}
