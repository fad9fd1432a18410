/*
 * Abstract result that subclasses give a JSON form and a name.
 */
package com.cyvonex.ndetector.web;

import org.json.JSONObject;

public abstract class CheckResultBase {
    public abstract JSONObject getJson();

    public abstract String getName();
}
