/*
 * Holds one open-class card as a nano protobuf message with eight strings, two nested messages and
 * a status enum. clear() sets the defaults, and writeTo and computeSerializedSize skip every field
 * at its default using identical tests, so the reported size matches the written bytes. mergeFrom
 * loops over tags until the input ends. It replaces strings, merges into sub-messages already
 * present and filters showStatus to known codes. parseFrom builds a cleared instance first, so
 * absent fields read back as defaults.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano;

import com.cyvonex.service.r2d2.protobuf.models.common.nano.Item;
import com.cyvonex.service.r2d2.protobuf.models.openClass.nano.OpenClass;

public final class OpenClassTemplate extends
        com.google.protobuf.nano.MessageNano {

    /**
     * Lazily created, shared zero-length array; volatile plus the re-check under the library lock
     * means only one array is ever stored.
     */
    private static volatile OpenClassTemplate[] _emptyArray;
    public static OpenClassTemplate[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OpenClassTemplate[0];
                }
            }
        }
        return _emptyArray;
    }

    // optional string leftTitle = 1;
    public java.lang.String leftTitle;

    // optional string leftSubTitle = 2;
    public java.lang.String leftSubTitle;

    // optional string rightTitle = 3;
    public java.lang.String rightTitle;

    // optional OpenClass openClass = 4;
    public OpenClass openClass;

    // optional string link = 5;
    public java.lang.String link;

    // optional string subBottomText = 6;
    public java.lang.String subBottomText;

    // optional string centerBottomText = 7;
    public java.lang.String centerBottomText;

    // optional enum showStatus = 8;
    public int showStatus;

    // optional string rightBottomText = 9;
    public java.lang.String rightBottomText;

    // optional Item enrolledPoint = 10;
    public Item enrolledPoint;

    // optional string enrolledSuccessText = 11;
    public java.lang.String enrolledSuccessText;

    public OpenClassTemplate() {
        clear();
    }

    /**
     * Resets all fields and returns this. Strings go to "" rather than null because writeTo and
     * computeSerializedSize call equals on them, and -1 marks the cached size as stale.
     */
    public OpenClassTemplate clear() {
        leftTitle = "";
        leftSubTitle = "";
        rightTitle = "";
        openClass = null;
        link = "";
        subBottomText = "";
        centerBottomText = "";
        showStatus = 0;
        rightBottomText = "";
        enrolledPoint = null;
        enrolledSuccessText = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Only non-default fields reach the output, written in field-number order from 1 to 11.
        if (!this.leftTitle.equals("")) {
            output.writeString(1, this.leftTitle);
        }
        if (!this.leftSubTitle.equals("")) {
            output.writeString(2, this.leftSubTitle);
        }
        if (!this.rightTitle.equals("")) {
            output.writeString(3, this.rightTitle);
        }
        if (this.openClass != null) {
            output.writeMessage(4, this.openClass);
        }
        if (!this.link.equals("")) {
            output.writeString(5, this.link);
        }
        if (!this.subBottomText.equals("")) {
            output.writeString(6, this.subBottomText);
        }
        if (!this.centerBottomText.equals("")) {
            output.writeString(7, this.centerBottomText);
        }
        // showStatus is written only when non-zero, so a zero status cannot be told apart from an
        // absent one.
        if (this.showStatus != 0) {
            output.writeInt32(8, this.showStatus);
        }
        if (!this.rightBottomText.equals("")) {
            output.writeString(9, this.rightBottomText);
        }
        if (this.enrolledPoint != null) {
            output.writeMessage(10, this.enrolledPoint);
        }
        if (!this.enrolledSuccessText.equals("")) {
            output.writeString(11, this.enrolledSuccessText);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo field by field; a field added there must be added here too, or the
        // cached size will disagree with the written bytes.
        int size = super.computeSerializedSize();
        if (!this.leftTitle.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, this.leftTitle);
        }
        if (!this.leftSubTitle.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, this.leftSubTitle);
        }
        if (!this.rightTitle.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(3, this.rightTitle);
        }
        if (this.openClass != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(4, this.openClass);
        }
        if (!this.link.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(5, this.link);
        }
        if (!this.subBottomText.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(6, this.subBottomText);
        }
        if (!this.centerBottomText.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(7, this.centerBottomText);
        }
        if (this.showStatus != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(8, this.showStatus);
        }
        if (!this.rightBottomText.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(9, this.rightBottomText);
        }
        if (this.enrolledPoint != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(10, this.enrolledPoint);
        }
        if (!this.enrolledSuccessText.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(11, this.enrolledSuccessText);
        }
        return size;
    }

    @Override
    public OpenClassTemplate mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Tags are number * 8 + wire type: 58 is field 7 as a string, 64 is field 8 as a
            // varint, and 90 is field 11 as a string.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips fields this class doesn't know; a false return ends parsing of this
                    // message.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.leftTitle = input.readString();
                    break;
                }
                case 18: {
                    this.leftSubTitle = input.readString();
                    break;
                }
                case 26: {
                    this.rightTitle = input.readString();
                    break;
                }
                case 34: {
                    // An existing openClass is merged into, not replaced, when the field appears
                    // again in the input.
                    if (this.openClass == null) {
                        this.openClass = new OpenClass();
                    }
                    input.readMessage(this.openClass);
                    break;
                }
                case 42: {
                    this.link = input.readString();
                    break;
                }
                case 50: {
                    this.subBottomText = input.readString();
                    break;
                }
                case 58: {
                    this.centerBottomText = input.readString();
                    break;
                }
                case 64: {
                    int value = input.readInt32();
                    // showStatus accepts only 0 to 3; any other value is consumed and ignored, so
                    // a 5 leaves the previous status in place.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.showStatus = value;
                            break;
                    }
                    break;
                }
                case 74: {
                    this.rightBottomText = input.readString();
                    break;
                }
                case 82: {
                    // Same merge-into-existing rule as openClass.
                    if (this.enrolledPoint == null) {
                        this.enrolledPoint = new Item();
                    }
                    input.readMessage(this.enrolledPoint);
                    break;
                }
                case 90: {
                    this.enrolledSuccessText = input.readString();
                    break;
                }
            }
        }
    }

    public static OpenClassTemplate parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a fresh instance; malformed data raises
        // InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new OpenClassTemplate(), data);
    }

    public static OpenClassTemplate parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Reads from an open stream until it ends or an end-group tag appears.
        return new OpenClassTemplate().mergeFrom(input);
    }
}
