/*
 * Describes a class entry: an int type code plus optional OnlineClassMod and OpenClassMod
 * payloads, serialized with the protobuf nano runtime. Serialization skips a zero type and null
 * payloads. Parsing accepts only type codes 0, 1 and 2, builds each payload on first sight and
 * merges later copies into it. Nothing here ties type to which payload is set, so both, one or
 * neither may be present.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.mods.v1.onlineClass.nano.OnlineClassMod;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.mods.v1.openClass.nano.OpenClassMod;

import java.io.IOException;

public final class ClassTemplate extends
        MessageNano {

    public int type;
    public OnlineClassMod onlineClassMod;
    public OpenClassMod openClassMod;
    private static volatile ClassTemplate[] _emptyArray;

    public static ClassTemplate[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ClassTemplate[0];
                }
            }
        }
        return _emptyArray;
    }

    public ClassTemplate() {
        super();
        clear();
    }

    public ClassTemplate clear() {
        // Zero is the default type; since writeTo omits it, an unset type and an explicit 0 look
        // the same on the wire.
        type = 0;
        onlineClassMod = null;
        openClassMod = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.type != 0) {
            // Sends whatever type holds, with no range check; only mergeFrom limits it to 0
            // through 2, and a negative value would take 10 bytes as a varint.
            output.writeInt32(1, this.type);
        }
        if (this.onlineClassMod != null) {
            output.writeMessage(2, this.onlineClassMod);
        }
        if (this.openClassMod != null) {
            output.writeMessage(3, this.openClassMod);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must match writeTo condition by condition, since the result becomes the length prefix
        // when this message is written inside another.
        if (this.type != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, this.type);
        }
        if (this.onlineClassMod != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(2, this.onlineClassMod);
        }
        if (this.openClassMod != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(3, this.openClassMod);
        }
        return size;
    }

    @Override
    public ClassTemplate mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 with wire type 0, a varint.
                case 8: {
                    int value = input.readInt32();
                    // Unknown enum values leave the type unchanged
                    switch (value) {
                        // For example a value of 5 falls through this switch, so a type of 1 read
                        // earlier stays 1; with no earlier value it stays 0 from clear.
                        case 0:
                        case 1:
                        case 2: {
                            this.type = value;
                            break;
                        }
                    }
                    break;
                }
                case 18: {
                    // A second field-2 record merges into the same OnlineClassMod instead of
                    // replacing it.
                    if (this.onlineClassMod == null) {
                        this.onlineClassMod = new OnlineClassMod();
                    }
                    input.readMessage(this.onlineClassMod);
                    break;
                }
                case 26: {
                    if (this.openClassMod == null) {
                        this.openClassMod = new OpenClassMod();
                    }
                    input.readMessage(this.openClassMod);
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException from MessageNano.mergeFrom.
     */
    public static ClassTemplate parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClassTemplate(), data);
    }

    public static ClassTemplate parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new ClassTemplate().mergeFrom(input);
    }
}
