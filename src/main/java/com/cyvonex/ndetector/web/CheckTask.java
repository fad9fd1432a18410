/*
 * Binds CheckTaskBase to CheckContext input and CheckResult output; its execute has an empty body,
 * so start does nothing beyond calling it.
 */
package com.cyvonex.ndetector.web;

public class CheckTask extends CheckTaskBase<CheckContext, CheckResult> {
    public CheckTask(CheckContext info, CheckCallback<CheckResult> callback) {
        super(info, callback);
    }

    @Override
    public void execute(CheckContext info, CheckCallback<CheckResult> callback) {
    }
}
