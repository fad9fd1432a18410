/*
 * Callback contract for being told the session id was replaced.
 */
package com.cyvonex.app.session.iinterface;

public interface SessionChangeListener {

    /**
     * 当session发生变化时回调
     *
     * @param newSessionId  最新的sessionId
     */
    void onChanged(String newSessionId);
}
