/*
 * Parameters stored as a flat list of key, value pairs: addParameter("a","1") then ("b","2")
 * yields [a, 1, b, 2].
 */
package com.obverix.musdk.httprequest;

import java.util.ArrayList;

public class RequestParameter extends ArrayList<String> {

    public void addParameter(String key, String value) {
        add(key);
        add(value);
    }

}
