/*
 * Plain data holder with id, name and type strings and a JSON data object.
 */
package com.cyvonex.ndetector.web;

import org.json.JSONObject;

public class CheckInfo {
    public String id;
    public String name;
    public JSONObject data;
    public String type;
}
