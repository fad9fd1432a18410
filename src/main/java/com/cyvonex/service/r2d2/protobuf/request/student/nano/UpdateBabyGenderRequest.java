/*
 * Holds a string field and an enum-valued int and converts them to and from protobuf wire format
 * with the nano runtime. Writing and sizing skip an empty string and a zero int. Reading accepts
 * only 0 and 1 for the int, so the parse path takes a narrower range than the write path sends.
 * The parseFrom helpers start from a cleared instance and run mergeFrom on it.
 */
package com.cyvonex.service.r2d2.protobuf.request.student.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UpdateBabyGenderRequest extends MessageNano {

    private static volatile UpdateBabyGenderRequest[] _emptyArray;

    public static UpdateBabyGenderRequest[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UpdateBabyGenderRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public String studentId;
    /**
     * Only 0 or 1 survive parsing; writeTo sends any non-zero value as given.
     */
    public int gender;

    public UpdateBabyGenderRequest() {
        // Calling clear here is what sets the defaults; without it the string would be null and
        // writeTo would throw.
        clear();
    }

    public UpdateBabyGenderRequest clear() {
        studentId = "";
        gender = 0;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.studentId.equals("")) {
            output.writeString(1, this.studentId);
        }
        if (this.gender != 0) {
            // writeInt32 sign-extends a negative value to a ten-byte varint.
            output.writeInt32(2, this.gender);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (!this.studentId.equals("")) {
            computedSize += CodedOutputByteBufferNano.computeStringSize(1, this.studentId);
        }
        if (this.gender != 0) {
            computedSize += CodedOutputByteBufferNano.computeInt32Size(2, this.gender);
        }
        return computedSize;
    }

    public UpdateBabyGenderRequest mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // False comes back for an end-group tag, which ends the message early without
                    // an error.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.studentId = input.readString();
                    break;
                }
                case 16: {
                    // Unknown enum values are ignored
                    int value = input.readInt32();
                    // For a value of 2, no case matches and gender keeps what it held before this
                    // tag, which is 0 on a fresh instance. The varint is still consumed, so
                    // parsing goes on with the next tag.
                    switch (value) {
                        case 0:
                        case 1:
                            this.gender = value;
                            break;
                    }
                    break;
                }
            }
        }
    }

    public static UpdateBabyGenderRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Wraps the whole array; read failures surface as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new UpdateBabyGenderRequest(), data);
    }

    public static UpdateBabyGenderRequest parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new UpdateBabyGenderRequest().mergeFrom(input);
    }
}
