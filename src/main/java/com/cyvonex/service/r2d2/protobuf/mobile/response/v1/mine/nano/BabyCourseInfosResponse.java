/*
 * Holds a response made of a status and a list of baby course info templates, and converts it to
 * and from the protocol buffer wire format through the nano runtime. The constructor relies on
 * clear for defaults, and writeTo and computeSerializedSize must agree field by field so the size
 * matches what is written. mergeFrom reads tagged fields until input ends, merging into an
 * existing status and appending each run of list entries; parseFrom applies it to a new instance.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.mine.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.mine.nano.BabyCourseInfoTemplate;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class BabyCourseInfosResponse extends MessageNano {

    /**
     * Single shared empty array, volatile so its unlocked read in emptyArray is safe to publish.
     */
    private static volatile BabyCourseInfosResponse[] _emptyArray;

    public ResponseStatus status;
    public BabyCourseInfoTemplate[] babyCourseInfos;

    /**
     * Creates the array at most once, rechecking for null after taking the runtime's shared
     * lazy-init lock.
     */
    public static BabyCourseInfosResponse[] emptyArray() {
        if (null == _emptyArray) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (null == _emptyArray) {
                    _emptyArray = new BabyCourseInfosResponse[0];
                }
            }
        }

        return _emptyArray;
    }

    public BabyCourseInfosResponse() {
        super();
        this.clear();
    }

    /**
     * Leaves the list as a shared empty array rather than null and sets cachedSize to -1, so the
     * size is computed again before the next write.
     */
    public BabyCourseInfosResponse clear() {
        this.status = null;
        this.babyCourseInfos = BabyCourseInfoTemplate.emptyArray();
        this.cachedSize = -1;

        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (null != this.status) {
            output.writeMessage(1, this.status);
        }

        // Each non-null element is its own field-2 entry; null slots produce nothing on the wire.
        if (null != this.babyCourseInfos && this.babyCourseInfos.length > 0) {
            for (int i = 0; i < this.babyCourseInfos.length; ++i) {
                BabyCourseInfoTemplate element = this.babyCourseInfos[i];
                if (null != element) {
                    output.writeMessage(2, element);
                }
            }
        }

        super.writeTo(output);
    }

    /**
     * Counts the same fields under the same conditions as writeTo; any drift between the two
     * breaks the size that writing relies on.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (null != this.status) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }

        if (null != this.babyCourseInfos && this.babyCourseInfos.length > 0) {
            for (int i = 0; i < this.babyCourseInfos.length; ++i) {
                BabyCourseInfoTemplate element = this.babyCourseInfos[i];
                if (null != element) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }

        return size;
    }

    public BabyCourseInfosResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 10 carries field 1 and tag 18 carries field 2, both as length-delimited
            // messages; 0 means no input remains.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Skips a field this message does not define; a false result ends parsing
                    // early with what has been read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // An existing status is merged into rather than replaced.
                    if (null == this.status) {
                        this.status = new ResponseStatus();
                    }

                    input.readMessage(this.status);
                    break;
                case 18:
                    // Looks ahead to count the consecutive field-2 entries from here, then builds
                    // an array of the current length plus that count, so repeated runs append.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = null == this.babyCourseInfos ? 0 : this.babyCourseInfos.length;
                    BabyCourseInfoTemplate[] newArray = new BabyCourseInfoTemplate[length + i];
                    if (0 != i) {
                        System.arraycopy(this.babyCourseInfos, 0, newArray, 0, i);
                    }

                    // Example: holding 1 entry with 2 more ahead gives 3 slots; this loop fills
                    // slot 1 and consumes the tag before the next entry, and slot 2 is filled
                    // after the loop.
                    while( i < newArray.length - 1) {
                        newArray[i] = new BabyCourseInfoTemplate();
                        input.readMessage(newArray[i]);
                        input.readTag();

                        ++i;
                    }

                    // The last entry is read without consuming the next tag, which the outer loop
                    // reads instead.
                    newArray[i] = new BabyCourseInfoTemplate();
                    input.readMessage(newArray[i]);

                    this.babyCourseInfos = newArray;
                    break;
            }
        }
    }

    /**
     * Wraps the bytes and reports malformed input as InvalidProtocolBufferNanoException.
     */
    public static BabyCourseInfosResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BabyCourseInfosResponse(), data);
    }

    /**
     * Reads from the stream into a newly cleared message.
     */
    public static BabyCourseInfosResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BabyCourseInfosResponse().mergeFrom(input);
    }
}
