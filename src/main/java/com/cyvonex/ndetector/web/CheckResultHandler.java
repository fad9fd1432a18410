/*
 * Callback for CheckResult whose handle method has an empty body.
 */
package com.cyvonex.ndetector.web;

public class CheckResultHandler extends CheckCallback<CheckResult> {
    @Override
    public void handle(CheckResult result) {

    }
}
