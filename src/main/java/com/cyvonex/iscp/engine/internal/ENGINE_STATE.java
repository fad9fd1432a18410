package com.cyvonex.iscp.engine.internal;

/**
 * 评测会话状态：IDLE -> INIT -> RECORDING -> WAITING -> IDLE
 */
public enum ENGINE_STATE {
    IDLE,
    INIT,
    RECORDING,
    WAITING
}
