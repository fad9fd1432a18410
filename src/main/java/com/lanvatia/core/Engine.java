/*
 * Wraps a native engine pointer together with the flags chosen at creation: online, VAD loaded,
 * and the selected core types. Those values are set only by the constructor, and destory is the
 * one method that later zeroes the pointer. The running flag is the mutable state: setRunning and
 * withRunning write it, and AIEngineProxy.aiengineDelete reads it to decide whether to stop the
 * engine before deleting it. destory logs the calling location, deletes through the proxy, and
 * zeroes the pointer on a 0 result, after which isValid reports false.
 */
package com.lanvatia.core;

import com.lanvatia.AIEngineProxy;
import com.lanvatia.cube.util.logger.CubeLogger;

public final class Engine {

    /**
     * Index into the current thread's stack trace; destory uses it to pick the frame named in its
     * log line.
     */
    private int medStackIndex = 2;

    private long pointer;
    private boolean isOnline;//引擎网络接入类型，true-在线，false-离线

    private boolean isVadLoaded;//是否加载静音检测

    private boolean isRunning;

    private CoreType[] coreTypes;// 初始化参数选择的核心

    public Engine(long pointer, boolean isOnline, boolean isVadLoaded, CoreType[] coreTypes) {
        this.setPointer(pointer);
        this.setOnline(isOnline);
        this.setVadLoaded(isVadLoaded);
        this.setCoreTypes(coreTypes);
    }

    public long getPointer() {
        return this.pointer;
    }

    private void setPointer(long pointer) {
        this.pointer = pointer;
    }

    public boolean isOnline() {
        return isOnline;
    }


    private void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * A zero pointer means native creation returned 0 or destory has already succeeded.
     */
    public boolean isValid() {
        return pointer != 0;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public Engine withRunning(boolean isRunning) {
        this.setRunning(isRunning);
        return this;
    }

    public boolean isVadLoaded() {
        return isVadLoaded;
    }

    private void setVadLoaded(boolean isVadLoaded) {
        this.isVadLoaded = isVadLoaded;
    }

    public CoreType[] getCoreTypes() {
        return coreTypes;
    }

    private void setCoreTypes(CoreType[] coreTypes) {
        this.coreTypes = coreTypes;
    }

    /**
     * 销毁引擎。
     *
     * @return 0 表示成功，其他表示失败
     */
    public int destory() {
        // Reads the class, file, method and line of the frame at medStackIndex so the log shows
        // where the destroy was requested. Each getStackTrace call captures a fresh trace.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String cl = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String fn = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String mn = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(cl + "." + mn).append("(" + fn + ":" + line + ")");
        CubeLogger.log(null,
                strBuilder.append(" " + mn + " invokes, engine is " + this).toString());
        // Only a 0 result clears the pointer; on any other result the pointer is kept and the
        // engine still reports valid.
        int ret = AIEngineProxy.aiengineDelete(this);
        if (ret == 0) {
            pointer = 0;
        }
        return ret;
    }

    /**
     * 禁止克隆
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Prints the pointer as a decimal number, which is what the "engine is ..." text in the
     * destory log shows.
     */
    @Override
    public String toString() {
        return String.valueOf(getPointer());
    }
}
