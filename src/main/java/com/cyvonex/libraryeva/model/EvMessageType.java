package com.cyvonex.libraryeva.model;

/**
 * 评测引擎发出的消息类型
 */
public enum EvMessageType {
    started,
    stoped,
    volume,
    result
}
