/*
 * Holds a reminder as a nano protobuf message: a type code, a list of text lines and a list of
 * action icons. clear() sets the type to 0 and both lists to shared empty arrays. writeTo emits
 * each non-null list element as its own tagged entry, and computeSerializedSize counts the same
 * entries. mergeFrom appends incoming list entries to what the instance already holds rather than
 * replacing it, and keeps only remindType codes 0 to 5.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano;

import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.Icon;

public final class RemindTemplate extends
        com.google.protobuf.nano.MessageNano {

    /**
     * Shared zero-length array built once under the library lock; volatile so the double-checked
     * read sees a fully created array.
     */
    private static volatile RemindTemplate[] _emptyArray;
    public static RemindTemplate[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RemindTemplate[0];
                }
            }
        }
        return _emptyArray;
    }

    // optional enum remindType = 1;
    public int remindType;

    // repeated string texts = 2;
    public java.lang.String[] texts;

    // repeated Icon actions = 3;
    public Icon[] actions;

    public RemindTemplate() {
        clear();
    }

    public RemindTemplate clear() {
        remindType = 0;
        // Shared empty arrays rather than null, so a cleared instance never holds null lists.
        texts = com.google.protobuf.nano.WireFormatNano.EMPTY_STRING_ARRAY;
        actions = Icon.emptyArray();
        // -1 marks the cached size as not computed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.remindType != 0) {
            output.writeInt32(1, this.remindType);
        }
        // Null strings are skipped, so {"a", null, "b"} writes two field-2 entries.
        if (this.texts != null && this.texts.length > 0) {
            for (int i = 0; i < this.texts.length; i++) {
                java.lang.String element = this.texts[i];
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        if (this.actions != null && this.actions.length > 0) {
            for (int i = 0; i < this.actions.length; i++) {
                Icon element = this.actions[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.remindType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(1, this.remindType);
        }
        if (this.texts != null && this.texts.length > 0) {
            // dataCount counts only non-null strings, so the tag bytes added below match what
            // writeTo emits.
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.texts.length; i++) {
                java.lang.String element = this.texts[i];
                if (element != null) {
                    dataCount++;
                    dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // The field-2 tag, value 18, fits in one varint byte, so each string adds exactly 1
            // tag byte. Two ASCII strings of 3 and 5 characters give 4 + 6 + 2 = 12 bytes.
            size += 1 * dataCount;
        }
        if (this.actions != null && this.actions.length > 0) {
            for (int i = 0; i < this.actions.length; i++) {
                Icon element = this.actions[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public RemindTemplate mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int value = input.readInt32();
                    // Codes outside 0 to 5 are consumed and discarded, leaving remindType
                    // unchanged.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            this.remindType = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    int arrayLength = com.google.protobuf.nano.WireFormatNano
                            .getRepeatedFieldArrayLength(input, 18);
                    int i = this.texts == null ? 0 : this.texts.length;
                    java.lang.String[] newArray = new java.lang.String[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.texts, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        // Consumes the tag of the next entry in the run; the final entry leaves
                        // the tag after it for the outer loop.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = input.readString();
                    this.texts = newArray;
                    break;
                }
                case 26: {
                    // Same append scheme for actions, with each element parsed into a new Icon.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano
                            .getRepeatedFieldArrayLength(input, 26);
                    int i = this.actions == null ? 0 : this.actions.length;
                    Icon[] newArray = new Icon[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.actions, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Icon();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new Icon();
                    input.readMessage(newArray[i]);
                    this.actions = newArray;
                    break;
                }
            }
        }
    }

    public static RemindTemplate parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a fresh cleared instance; malformed data raises
        // InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new RemindTemplate(), data);
    }

    public static RemindTemplate parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Reads from an open stream until tag 0 or an end-group tag and returns the new instance.
        return new RemindTemplate().mergeFrom(input);
    }
}
