/*
 * Holds an int code and a text message and converts them to and from protobuf wire format with the
 * nano runtime; the other three response types embed it as their status. Writing and sizing skip a
 * zero code and an empty message. Reading keeps a code only if it is one of the eleven listed
 * values and otherwise leaves the field unchanged.
 */
package com.cyvonex.service.r2d2.protobuf.response.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResponseStatus extends MessageNano {

    private static volatile ResponseStatus[] _emptyArray;

    public static ResponseStatus[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ResponseStatus[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * mergeFrom keeps only the listed values; writeTo sends any non-zero value unchecked.
     */
    public int code;
    public String msg;

    public ResponseStatus() {
        clear();
    }

    public ResponseStatus clear() {
        code = 0;
        msg = "";
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            // A negative code would be sign-extended to a ten-byte varint.
            output.writeInt32(1, this.code);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (this.code != 0) {
            computedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        // Kept in step with writeTo so that the length prefix the parent writes matches these
        // bytes.
        if (!this.msg.equals("")) {
            computedSize += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        return computedSize;
    }

    public ResponseStatus mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 as a varint: 1 times 8 plus wire type 0.
                case 8: {
                    // Unknown enum values are ignored
                    int value = input.readInt32();
                    // A read of 7 matches no case, so code keeps its earlier value, which is 0 on
                    // a fresh instance; a read of 90 is stored.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 90:
                        case 91:
                        case 92:
                        case 93:
                        case 100:
                            this.code = value;
                            break;
                    }
                    break;
                }
                case 18: {
                    // A later field 2 overwrites an earlier one; when this status is nested, this
                    // is how a second status block replaces the message text.
                    this.msg = input.readString();
                    break;
                }
            }
        }
    }

    public static ResponseStatus parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ResponseStatus(), data);
    }

    public static ResponseStatus parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new ResponseStatus().mergeFrom(input);
    }
}
