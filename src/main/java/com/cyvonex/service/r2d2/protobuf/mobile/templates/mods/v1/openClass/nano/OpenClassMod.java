/*
 * Holds one open-class entry for the wire: an optional nested OpenClass message plus two text
 * fields, encoded and decoded with the protobuf nano runtime. The constructor runs clear so every
 * field starts at its default. writeTo and computeSerializedSize then emit only non-default
 * fields, and mergeFrom reads tags until the input ends. The parseFrom helpers build a fresh
 * instance and hand it to mergeFrom.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.mods.v1.openClass.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.openClass.nano.OpenClass;

import java.io.IOException;

public final class OpenClassMod extends
        MessageNano {

    public OpenClass openClass;
    public String timeText;
    public String openClassLink;
    /**
     * One zero-length array shared by all callers; volatile plus the null check repeated under the
     * lock means at most one is created, and other threads see it fully built.
     */
    private static volatile OpenClassMod[] _emptyArray;

    public static OpenClassMod[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OpenClassMod[0];
                }
            }
        }
        return _emptyArray;
    }

    public OpenClassMod() {
        super();
        clear();
    }

    /**
     * Resets to defaults and returns this for chaining; cachedSize -1 marks the stored size as
     * stale so it is recomputed before the next write. Strings are reset to "" rather than null
     * because writeTo and computeSerializedSize call equals on them, so they must stay non-null.
     */
    public OpenClassMod clear() {
        openClass = null;
        timeText = "";
        openClassLink = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (this.openClass != null) {
            output.writeMessage(1, this.openClass);
        }
        if (!this.timeText.equals("")) {
            output.writeString(2, this.timeText);
        }
        if (!this.openClassLink.equals("")) {
            output.writeString(3, this.openClassLink);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // The fields counted here must match the ones writeTo emits exactly, because the total
        // becomes the length prefix when this message is nested inside another.
        int size = super.computeSerializedSize();
        if (this.openClass != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(1, this.openClass);
        }
        if (!this.timeText.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, this.timeText);
        }
        if (!this.openClassLink.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(3, this.openClassLink);
        }
        return size;
    }

    @Override
    public OpenClassMod mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            // Each tag is the field number shifted left three bits ORed with the wire type, so 10,
            // 18 and 26 are fields 1, 2 and 3 as length-delimited data; readTag gives 0 at the end
            // of input.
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
                case 10: {
                    // A repeated field 1 merges into the existing OpenClass instead of replacing
                    // it, while repeated strings keep only the last value read.
                    if (this.openClass == null) {
                        this.openClass = new OpenClass();
                    }
                    input.readMessage(this.openClass);
                    break;
                }
                case 18: {
                    this.timeText = input.readString();
                    break;
                }
                case 26: {
                    this.openClassLink = input.readString();
                    break;
                }
            }
        }
    }

    public static OpenClassMod parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OpenClassMod(), data);
    }

    public static OpenClassMod parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new OpenClassMod().mergeFrom(input);
    }
}
