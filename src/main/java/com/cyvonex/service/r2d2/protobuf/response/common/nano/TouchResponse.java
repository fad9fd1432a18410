/*
 * Holds a nested status message and a string and converts them to and from protobuf wire format
 * with the nano runtime. writeTo and computeSerializedSize skip a null status and an empty string,
 * and apply the same tests so that the cached size agrees with the written bytes. mergeFrom reads
 * until the input ends. It merges repeated status fields into one instance and lets a later string
 * replace an earlier one.
 */
package com.cyvonex.service.r2d2.protobuf.response.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TouchResponse extends MessageNano {

    private static volatile TouchResponse[] _emptyArray;

    public static TouchResponse[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TouchResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public ResponseStatus status;
    /**
     * Starts as an empty string, never null, after clear; setting it to null makes writeTo and
     * computeSerializedSize throw.
     */
    public String hostname;

    public TouchResponse() {
        clear();
    }

    public TouchResponse clear() {
        status = null;
        hostname = "";
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Status goes first as field 1, then the string; the order only fixes the byte layout,
        // since mergeFrom accepts fields in any order.
        if (this.status != null) {
            output.writeMessage(1, this.status);
        }
        if (!this.hostname.equals("")) {
            output.writeString(2, this.hostname);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (this.status != null) {
            computedSize += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }
        if (!this.hostname.equals("")) {
            computedSize += CodedOutputByteBufferNano.computeStringSize(2, this.hostname);
        }
        return computedSize;
    }

    public TouchResponse mergeFrom(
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
                    // Creating the status lazily keeps it null when field 1 never arrives, so
                    // callers must check for null.
                    if (this.status == null) {
                        this.status = new ResponseStatus();
                    }
                    input.readMessage(this.status);
                    break;
                }
                case 18: {
                    this.hostname = input.readString();
                    break;
                }
            }
        }
    }

    public static TouchResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Builds a fresh instance, so nothing from an earlier parse carries over.
        return MessageNano.mergeFrom(new TouchResponse(), data);
    }

    public static TouchResponse parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new TouchResponse().mergeFrom(input);
    }
}
