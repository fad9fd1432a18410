package com.cyvonex.seminole;

/**
 * Socket link states. Reordering the constants changes their ordinal values.
 */
public enum  LinkState {
    /**
     * The socket status shows connecting
     */
    CONNECTING,
    /**
     * The socket status shows connected
     */
    CONNECTED,
    /**
     * The socket status shows unconnected
     */
    UNCONNECTED;
}
