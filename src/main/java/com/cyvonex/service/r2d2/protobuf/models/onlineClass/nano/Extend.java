/*
 * Holds a course name and a serial number as protobuf string fields 1 and 2, carried inside an
 * online class record. Both start as empty strings. writeTo and computeSerializedSize skip either
 * field while it is empty. mergeFrom sets the fields from tags 10 and 18 and skips any other field
 * until the input ends.
 */
package com.cyvonex.service.r2d2.protobuf.models.onlineClass.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Extend extends MessageNano {
    /**
     * Shared zero-length array created on first use under the library-wide lock; volatile for safe
     * publication.
     */
    private static volatile Extend[] _emptyArray;
    public String courseName;
    public String serialNumber;

    public static Extend[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Extend[0];
                }
            }
        }
        return _emptyArray;
    }

    public Extend() {
        clear();
    }

    public Extend clear() {
        courseName = "";
        // Must stay non-null because writeTo and computeSerializedSize call equals on both
        // strings.
        serialNumber = "";
        // -1 forces the next size query to recompute rather than reuse an old total.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!courseName.equals("")) {
            output.writeString(1, courseName);
        }
        if (!serialNumber.equals("")) {
            output.writeString(2, serialNumber);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!courseName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, courseName);
        }
        if (!serialNumber.equals("")) {
            // The early return equals adding and falling through. A 12-character ASCII serial
            // number costs 1 tag byte, 1 length byte and 12 data bytes, 14 in all.
            return size + CodedOutputByteBufferNano.computeStringSize(2, serialNumber);
        }
        return size;
    }

    @Override
    public Extend mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 and 18 is field 2, both length-delimited; a repeated occurrence
                // replaces the earlier string.
                case 10:
                    courseName = input.readString();
                    break;
                case 18:
                    serialNumber = input.readString();
                    break;
                default:
                    // Any other field is skipped and discarded.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses into a fresh instance, so absent fields stay empty.
     */
    public static Extend parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Extend(), data);
    }

    public static Extend parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Extend().mergeFrom(input);
    }
}
