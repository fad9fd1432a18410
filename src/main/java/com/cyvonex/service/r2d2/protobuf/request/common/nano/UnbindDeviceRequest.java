/*
 * Holds two string fields and converts them to and from protobuf wire format through the nano
 * runtime. The constructor calls clear, so both fields start as empty strings. writeTo and
 * computeSerializedSize leave out any field that is still empty. mergeFrom reads tags until the
 * input ends, fills the matching field and skips the rest.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UnbindDeviceRequest extends MessageNano {

    /**
     * Shared zero-length array, built on the first emptyArray call; volatile, so a thread that
     * sees it non-null also sees it fully built.
     */
    private static volatile UnbindDeviceRequest[] _emptyArray;

    public static UnbindDeviceRequest[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Checked again under the lock that all nano messages share, so two racing threads
                // create only one array.
                if (_emptyArray == null) {
                    _emptyArray = new UnbindDeviceRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public String token;
    public String deviceToken;

    public UnbindDeviceRequest() {
        clear();
    }

    public UnbindDeviceRequest clear() {
        token = "";
        deviceToken = "";
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Neither field may be null here, since calling equals on null throws
        // NullPointerException.
        if (!this.token.equals("")) {
            output.writeString(1, this.token);
        }
        if (!this.deviceToken.equals("")) {
            output.writeString(2, this.deviceToken);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int computedSize = super.computeSerializedSize();
        if (!this.token.equals("")) {
            computedSize += CodedOutputByteBufferNano.computeStringSize(1, this.token);
        }
        if (!this.deviceToken.equals("")) {
            computedSize += CodedOutputByteBufferNano.computeStringSize(2, this.deviceToken);
        }
        return computedSize;
    }

    public UnbindDeviceRequest mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number times eight plus the wire type: 10 is field 1 and 18 is
            // field 2, both length-delimited, and 0 means the input has ended.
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
                    // A repeated field overwrites the earlier value, so the last value read wins.
                    this.token = input.readString();
                    break;
                }
                case 18: {
                    this.deviceToken = input.readString();
                    break;
                }
            }
        }
    }

    public static UnbindDeviceRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UnbindDeviceRequest(), data);
    }

    public static UnbindDeviceRequest parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new UnbindDeviceRequest().mergeFrom(input);
    }
}
