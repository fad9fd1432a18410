/*
 * Generic task that pairs input info with a result callback: the constructor stores both, and
 * start passes them to the subclass's execute, which decides what to do with them.
 */
package com.cyvonex.ndetector.web;

public abstract class CheckTaskBase<T extends CheckInfo, R extends CheckResultBase> {
    public T info;
    public CheckCallback<R> callback;

    public CheckTaskBase(T info, CheckCallback<R> callback) {
        this.info = info;
        this.callback = callback;
    }

    public void start() {
        execute(info, callback);
    }

    public abstract void execute(T info, CheckCallback<R> callback);
}
