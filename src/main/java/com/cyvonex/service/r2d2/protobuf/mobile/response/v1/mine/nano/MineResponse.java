/*
 * Holds a response made of a status and one mine template, both optional submessages, and converts
 * it to and from the protocol buffer wire format through the nano runtime. The constructor clears
 * to defaults, writeTo and computeSerializedSize treat null fields identically so the size fits
 * the output, and mergeFrom reads fields until input ends while merging into submessages already
 * present.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.mine.nano.MineTemplate;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class MineResponse extends MessageNano {

    /**
     * Shared zero-length array, volatile so the unlocked first read in emptyArray is safe.
     */
    private static volatile MineResponse[] _emptyArray;

    public ResponseStatus status;
    public MineTemplate mine;

    /**
     * Creates the shared array once, rechecking under the runtime's lazy-init lock.
     */
    public static MineResponse[] emptyArray() {
        if (null == _emptyArray) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (null == _emptyArray) {
                    _emptyArray = new MineResponse[0];
                }
            }
        }

        return _emptyArray;
    }

    public MineResponse() {
        super();
        this.clear();
    }

    /**
     * Nulls mean both fields are absent; cachedSize -1 makes the next size request recompute.
     */
    public MineResponse clear() {
        this.status = null;
        this.mine = null;
        this.cachedSize = -1;

        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (null != this.status) {
            output.writeMessage(1, this.status);
        }

        // A null mine is omitted, not written as an empty message.
        if (null != this.mine) {
            output.writeMessage(2, this.mine);
        }

        super.writeTo(output);
    }

    /**
     * Mirrors writeTo's null checks so the computed size matches the bytes written.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (null != this.status) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }

        if (null != this.mine) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.mine);
        }

        return size;
    }

    public MineResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // 10 is field 1 and 18 is field 2, each a length-delimited message; 0 means input is
            // exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped, and a false result ends parsing with what has
                    // been read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    if (null == this.status) {
                        this.status = new ResponseStatus();
                    }

                    input.readMessage(this.status);
                    break;
                case 18:
                    // A second field-2 entry merges into the existing mine rather than replacing
                    // it.
                    if (null == this.mine) {
                        this.mine = new MineTemplate();
                    }

                    input.readMessage(this.mine);
                    break;
            }
        }
    }

    /**
     * Parses a full byte array, reporting bad data as InvalidProtocolBufferNanoException.
     */
    public static MineResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MineResponse(), data);
    }

    /**
     * Parses from a stream into a newly cleared message.
     */
    public static MineResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MineResponse().mergeFrom(input);
    }
}
