/*
 * Abstract callback that receives one check result of type R through handle.
 */
package com.cyvonex.ndetector.web;

public abstract class CheckCallback<R extends CheckResultBase> {
    public abstract void handle(R result);
}
