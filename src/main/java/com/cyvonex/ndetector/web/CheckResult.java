/*
 * Concrete result type used by CheckTask and CheckResultHandler; both of its accessors return
 * null.
 */
package com.cyvonex.ndetector.web;

import org.json.JSONObject;

public class CheckResult extends CheckResultBase {
    @Override
    public JSONObject getJson() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }
}
