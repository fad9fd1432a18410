/*
 * Holds a string field and an unsigned 64-bit field and converts them to and from protobuf wire
 * format with the nano runtime. Fields at their defaults, an empty string and zero, are left out
 * when writing and sizing, so a zero value reads back the same as an absent one. mergeFrom loops
 * over tags until the input ends, overwrites the matching field and skips unknown ones.
 */
package com.cyvonex.service.r2d2.protobuf.request.student.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UpdateBabyBirthdayRequest extends MessageNano {

    private static volatile UpdateBabyBirthdayRequest[] _emptyArray;

    public static UpdateBabyBirthdayRequest[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UpdateBabyBirthdayRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public String studentId;
    public long birthday;

    public UpdateBabyBirthdayRequest() {
        clear();
    }

    public UpdateBabyBirthdayRequest clear() {
        studentId = "";
        birthday = 0L;
        // -1 marks the cached size as not yet computed, so it is worked out again after a reset.
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.studentId.equals("")) {
            output.writeString(1, this.studentId);
        }
        if (this.birthday != 0L) {
            // Written as an unsigned varint, so a negative long takes the full ten bytes.
            output.writeUInt64(2, this.birthday);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (!this.studentId.equals("")) {
            computedSize += CodedOutputByteBufferNano.computeStringSize(1, this.studentId);
        }
        // Must test the same conditions as writeTo, or the size cached for nesting would not match
        // the bytes written.
        if (this.birthday != 0L) {
            computedSize += CodedOutputByteBufferNano.computeUInt64Size(2, this.birthday);
        }
        return computedSize;
    }

    public UpdateBabyBirthdayRequest mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped and dropped; false means an end-group tag, which
                    // also ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.studentId = input.readString();
                    break;
                }
                // Tag 16 is field 2 with wire type 0, a varint: 2 times 8 plus 0.
                case 16: {
                    this.birthday = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static UpdateBabyBirthdayRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UpdateBabyBirthdayRequest(), data);
    }

    public static UpdateBabyBirthdayRequest parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new UpdateBabyBirthdayRequest().mergeFrom(input);
    }
}
