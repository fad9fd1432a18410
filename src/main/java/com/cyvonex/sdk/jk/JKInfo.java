/*
 * Holder for a single public url string, null until assigned.
 */
package com.cyvonex.sdk.jk;

public class JKInfo {
    public String url;
}
