/*
 * Carries a single optional status message and converts it to and from protobuf wire format with
 * the nano runtime. A null status writes nothing, so an empty instance serializes to zero bytes.
 * mergeFrom creates the status on the first field 1 and merges each later one into it.
 */
package com.cyvonex.service.r2d2.protobuf.response.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Response extends MessageNano {

    private static volatile Response[] _emptyArray;

    public static Response[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Response[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Left null until it is set or until field 1 is read.
     */
    public ResponseStatus status;

    public Response() {
        clear();
    }

    public Response clear() {
        status = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.status != null) {
            output.writeMessage(1, this.status);
        }
        super.writeTo(output);
    }

    /**
     * With status null this returns only the base amount, matching the zero bytes writeTo
     * produces.
     */
    protected int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (this.status != null) {
            computedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }
        return computedSize;
    }

    public Response mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        // Any other field number is skipped, so bytes that carry more fields than
                        // field 1 still parse and only the status is kept.
                        return this;
                    }
                    break;
                }
                case 10: {
                    if (this.status == null) {
                        this.status = new ResponseStatus();
                    }
                    input.readMessage(this.status);
                    break;
                }
            }
        }
    }

    public static Response parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Response(), data);
    }

    public static Response parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        // Unlike the byte-array form, this stops quietly at an end-group tag and leaves the stream
        // positioned just after it.
        return new Response().mergeFrom(input);
    }
}
