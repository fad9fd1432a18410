/*
 * Holds a response made of a status and one baby info template, both optional submessages, and
 * converts it to and from the protocol buffer wire format through the nano runtime. The
 * constructor clears to defaults; writeTo and computeSerializedSize skip null fields in the same
 * way so size and output agree. mergeFrom reads fields until input ends and merges into
 * submessages that already exist.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.mine.nano.BabyInfoTemplate;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class BabyInfoResponse extends MessageNano {

    /**
     * Lazily created shared empty array; volatile so the unlocked check in emptyArray sees it
     * fully built.
     */
    private static volatile BabyInfoResponse[] _emptyArray;

    public ResponseStatus status;
    public BabyInfoTemplate babyInfo;

    /**
     * Double-checked creation under the runtime's shared lazy-init lock.
     */
    public static BabyInfoResponse[] emptyArray() {
        if (null == _emptyArray) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (null == _emptyArray) {
                    _emptyArray = new BabyInfoResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public BabyInfoResponse() {
        super();
        this.clear();
    }

    /**
     * Both fields default to null, meaning absent, and cachedSize -1 marks the serialized size as
     * needing recomputation.
     */
    public BabyInfoResponse clear() {
        this.status = null;
        this.babyInfo = null;
        this.cachedSize = -1;

        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (null != this.status) {
            output.writeMessage(1, this.status);
        }

        // A null babyInfo is left out entirely rather than written as an empty message.
        if (null != this.babyInfo) {
            output.writeMessage(2, this.babyInfo);
        }

        super.writeTo(output);
    }

    /**
     * Must skip exactly the fields writeTo skips so the size matches the bytes written.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (null != this.status) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }

        if (null != this.babyInfo) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.babyInfo);
        }

        return size;
    }

    public BabyInfoResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // 10 and 18 are fields 1 and 2 as length-delimited messages; 0 signals end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Fields not defined here are skipped; a false return stops parsing with the
                    // fields read so far.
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
                    // A repeated field-2 entry merges into the babyInfo already present instead of
                    // replacing it.
                    if (null == this.babyInfo) {
                        this.babyInfo = new BabyInfoTemplate();
                    }

                    input.readMessage(this.babyInfo);
                    break;
            }
        }
    }

    /**
     * Parses a full byte array, with malformed input reported as
     * InvalidProtocolBufferNanoException.
     */
    public static BabyInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BabyInfoResponse(), data);
    }

    /**
     * Parses from a stream into a freshly cleared message.
     */
    public static BabyInfoResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BabyInfoResponse().mergeFrom(input);
    }
}
