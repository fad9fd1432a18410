/*
 * A protobuf-nano message with a string studentId as field 1 and a string openClassId as field 2,
 * encoded exactly like the cancel request. A field is written only when it is not the empty
 * string, and computeSerializedSize repeats that test so the size it reports matches what writeTo
 * produces. mergeFrom consumes tags until the input ends, fills known fields and skips the rest.
 * The static parseFrom methods start from a cleared instance.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.request.openClass.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EnrollOpenClassRequest extends MessageNano {

    private static volatile EnrollOpenClassRequest[] _emptyArray;

    /**
     * Lazily creates one shared empty array. The second null check inside the lock stops two
     * threads from each allocating one.
     */
    public static EnrollOpenClassRequest[] emptyArray() {
        // 懒加载
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EnrollOpenClassRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public String studentId;

    public String openClassId;

    public EnrollOpenClassRequest() {
        clear();
    }

    public EnrollOpenClassRequest clear() {
        studentId = "";
        openClassId = "";
        // -1 tells the base class that the cached size is stale after the fields reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The empty string is the proto default, so it is omitted. A receiver reading an absent
        // field gets "" back.
        if (!this.studentId.equals(""))
        {
            output.writeString(1, this.studentId);
        }
        if (!this.openClassId.equals(""))
        {
            output.writeString(2, this.openClassId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // An ID of "abc" adds 5 bytes: 1 tag byte, 1 length byte and 3 data bytes.
        int size = super.computeSerializedSize();
        if (!this.studentId.equals(""))
        {
            size += CodedOutputByteBufferNano
                    .computeStringSize(1, this.studentId);
        }
        if (!this.openClassId.equals(""))
        {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, this.openClassId);
        }
        return size;
    }

    @Override
    public EnrollOpenClassRequest mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 signals the end of the input, and the message is returned as filled so
                // far.
                case 0:
                    return this;
                default: {
                    // Unrecognised tags are skipped rather than rejected. Parsing ends early only
                    // when the skip reports false.
                    if (!WireFormatNano
                            .parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // 10 = (1 << 3) | 2, the length-delimited form of field 1. A later copy of the
                // same field overwrites an earlier one.
                case 10:
                {
                    studentId = input.readString();
                    break;
                }
                // 18 = (2 << 3) | 2, the length-delimited form of field 2.
                case 18:
                {
                    openClassId = input.readString();
                    break;
                }
            }
        }
    }

    public static EnrollOpenClassRequest parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        // Starts from a new, cleared message, so absent fields read as "". Malformed data throws
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(
                new EnrollOpenClassRequest(), data);
    }

    public static EnrollOpenClassRequest parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new EnrollOpenClassRequest().mergeFrom(input);
    }
}
