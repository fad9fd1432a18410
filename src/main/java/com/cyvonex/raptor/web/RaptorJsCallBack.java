/*
 * A single callback carries every message to the page, so only the JSON's own content tells the
 * messages apart.
 */
package com.cyvonex.raptor.web;

/**
 * Carries the engine's replies and events back to the web page, each as a JSON string with a
 * "method" key.
 */
public interface RaptorJsCallBack {

    void callBack(String json);
}
