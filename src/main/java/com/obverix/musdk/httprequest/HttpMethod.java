/*
 * The request methods named in this package.
 */
package com.obverix.musdk.httprequest;

public enum HttpMethod {
    GET, POST
}
