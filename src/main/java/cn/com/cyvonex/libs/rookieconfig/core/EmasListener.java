/*
 * Gets one EmasInfo per channel event, including its error code.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

/** Told the events of the long-link channel. */
public interface EmasListener {
    void onReceiverEvent(EmasInfo emasInfo);
}
