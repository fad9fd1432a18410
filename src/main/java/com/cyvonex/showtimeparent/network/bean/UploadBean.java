/*
 * Plain holder for a string-to-string key map, read and set through its public field.
 */
package com.cyvonex.showtimeparent.network.bean;

import java.util.Map;

public class UploadBean {
    public Map<String, String> keys;
}
