/*
 * Named push operation codes, from PING through MSG_ACK, ten in all.
 */
package com.cyvonex.network;

public enum PushOpcode {
    PING,
    PONG,
    BIND,
    BIND_ACK,
    BACKGROUND,
    FOREGROUND,
    PUSH_MSG,
    PUSH_MSG_ACK,
    MSG,
    MSG_ACK
}
