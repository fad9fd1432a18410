/*
 * Pairs a nested status message with a nested InfoMap message and converts the pair to and from
 * protobuf wire format with the nano runtime. A null field is left out when writing and sizing. On
 * reading, each length-delimited field is merged into an existing instance, which is created the
 * first time that field appears. So a status followed later by another status combines the two
 * rather than replacing the first.
 */
package com.cyvonex.service.r2d2.protobuf.response.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.common.nano.InfoMap;

import java.io.IOException;

public final class InfoMapResponse extends MessageNano {

    private static volatile InfoMapResponse[] _emptyArray;

    public static InfoMapResponse[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InfoMapResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Null means absent; clear resets it to null rather than to an empty message.
     */
    public ResponseStatus status;
    public InfoMap infoMap;

    public InfoMapResponse() {
        clear();
    }

    public InfoMapResponse clear() {
        status = null;
        infoMap = null;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.status != null) {
            // writeMessage writes the tag, then the nested size, then the nested bytes, so the
            // nested message's own size is computed first.
            output.writeMessage(1, this.status);
        }
        if (this.infoMap != null) {
            output.writeMessage(2, this.infoMap);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        // Counts the tag, the length prefix and the nested body, so a nested message with no
        // fields set still adds two bytes: one tag byte and a zero length.
        if (this.status != null) {
            computedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }
        if (this.infoMap != null) {
            computedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.infoMap);
        }
        return computedSize;
    }

    public InfoMapResponse mergeFrom(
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
                case 10: {
                    if (this.status == null) {
                        this.status = new ResponseStatus();
                    }
                    // Merges rather than replaces: if an earlier status had code 2 and this one
                    // carries only a message, the result keeps code 2 with the new message.
                    input.readMessage(this.status);
                    break;
                }
                case 18: {
                    if (this.infoMap == null) {
                        this.infoMap = new InfoMap();
                    }
                    input.readMessage(this.infoMap);
                    break;
                }
            }
        }
    }

    public static InfoMapResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new InfoMapResponse(), data);
    }

    public static InfoMapResponse parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new InfoMapResponse().mergeFrom(input);
    }
}
