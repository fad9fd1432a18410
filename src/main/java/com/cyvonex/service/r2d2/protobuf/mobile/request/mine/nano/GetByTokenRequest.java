/*
 * A protobuf-nano message with one string field, token, as field 1. writeTo and
 * computeSerializedSize both skip the field while it is the empty string, and they must keep the
 * same condition so the computed size matches the bytes written. mergeFrom reads tags until the
 * input ends, and it skips fields it does not know. The parseFrom helpers wrap it for a byte array
 * or a stream.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.request.mine.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetByTokenRequest extends MessageNano {

    private static volatile GetByTokenRequest[] _emptyArray;

    /**
     * Double-checked lazy creation: the volatile field plus the shared library lock ensure that
     * only one zero-length array is ever created and shared.
     */
    public static GetByTokenRequest[] emptyArray() {
        // 懒加载
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetByTokenRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public String token;

    public GetByTokenRequest() {
        clear();
    }

    public GetByTokenRequest clear() {
        token = "";
        // -1 marks the serialized size as not yet computed, so the next size query recomputes it
        // after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // An empty token is the default value and is not written. A message holding "" therefore
        // serializes to zero bytes and reads back as "".
        if (!this.token.equals(""))
        {
            output.writeString(1, this.token);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // super adds any size the base class accounts for; the token then adds its tag, length
        // prefix and UTF-8 bytes.
        int size = super.computeSerializedSize();
        if (!this.token.equals(""))
        {
            size += CodedOutputByteBufferNano
                    .computeStringSize(1, this.token);
        }
        return size;
    }

    @Override
    public GetByTokenRequest mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 means the input has ended, so the message built so far is returned.
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped so that newer senders can add fields. When
                    // skipping returns false, as at an end-group tag, parsing stops.
                    if (!WireFormatNano
                            .parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with wire type 2, the length-delimited type: (1 << 3) | 2. If
                // the field appears more than once, the last value wins.
                case 10:
                {
                    token = input.readString();
                    break;
                }
            }
        }
    }

    public static GetByTokenRequest parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        // An empty array yields a message with an empty token. Malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(
                new GetByTokenRequest(), data);
    }

    public static GetByTokenRequest parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new GetByTokenRequest().mergeFrom(input);
    }
}
