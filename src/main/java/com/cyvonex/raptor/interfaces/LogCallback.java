/*
 * Declares a logging sink with one tag-and-message method per level, plus a separate sc entry.
 */
package com.cyvonex.raptor.interfaces;

public interface LogCallback {

    void info(String tag, String info);

    void verbose(String tag, String info);

    void error(String tag, String info);

    void warn(String tag, String info);

    void debug(String tag, String info);

    void sc(String tag, String msg);
}
