/*
 * Carries one evaluation event: a type, an untyped value whose class depends on whoever created
 * the message, and optionally the EvaluateParam it belongs to. Neither constructor sets param, so
 * it stays null until setParam is called.
 */
package com.cyvonex.libraryeva.model;

public class EvMessage {
    private EvMessageType type;
    /**
     * Readers must cast this to whatever type the producer stored.
     */
    private Object value;
    private EvaluateParam param;

    public EvMessage(EvMessageType type) {
        this.type = type;
    }

    public EvaluateParam getParam() {
        return param;
    }

    public EvMessageType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setParam(EvaluateParam param) {
        this.param = param;
    }

    public void setType(EvMessageType type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public EvMessage(EvMessageType type, Object value) {
        this.type = type;
        this.value = value;
    }
}
