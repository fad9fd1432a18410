/*
 * Holds a response made of a status and a list of open class templates, and converts it to and
 * from the protocol buffer wire format through the nano runtime. clear, called by the constructor,
 * sets the defaults. writeTo and computeSerializedSize visit the same fields under the same
 * checks, so the measured size equals the output. mergeFrom appends incoming list entries and
 * merges into an existing status, and parseFrom runs it on a new instance.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano.OpenClassTemplate;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class OpenCourseBookListResponse extends MessageNano {

    /**
     * Shared zero-length array, published through volatile so other threads see it fully built.
     */
    private static volatile OpenCourseBookListResponse[] _emptyArray;

    /**
     * Double-checked creation under the runtime's shared lazy-init lock, so at most one array is
     * created.
     */
    public static OpenCourseBookListResponse[] emptyArray() {
        if (null == _emptyArray) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (null == _emptyArray) {
                    _emptyArray = new OpenCourseBookListResponse[0];
                }
            }
        }

        return _emptyArray;
    }

    public ResponseStatus status;
    public OpenClassTemplate[] openClasses;

    public OpenCourseBookListResponse() {
        super();
        this.clear();
    }

    /**
     * The list defaults to a shared empty array, not null, and cachedSize -1 forces the serialized
     * size to be computed again.
     */
    public OpenCourseBookListResponse clear() {
        this.status = null;
        this.openClasses = OpenClassTemplate.emptyArray();
        this.cachedSize = -1;

        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (null != this.status) {
            output.writeMessage(1, this.status);
        }

        // Null entries are left out, so the reader may get fewer entries than this array holds.
        if (null != this.openClasses && this.openClasses.length > 0) {
            for (int i = 0; i < this.openClasses.length; ++i) {
                OpenClassTemplate element = this.openClasses[i];
                if (null != element) {
                    output.writeMessage(2, element);
                }
            }
        }

        super.writeTo(output);
    }

    /**
     * Has to mirror writeTo's conditions exactly, or the measured size and the written bytes
     * disagree.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (null != this.status) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }

        if (null != this.openClasses && this.openClasses.length > 0) {
            for (int i = 0; i < this.openClasses.length; ++i) {
                OpenClassTemplate element = this.openClasses[i];
                if (null != element) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }

        return size;
    }

    public OpenCourseBookListResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 10 is field 1 and tag 18 is field 2, both length-delimited; 0 marks the end of
            // input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped; when the skip returns false, parsing ends with
                    // the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // A status left by an earlier parse is reused and merged into.
                    if (null == this.status) {
                        this.status = new ResponseStatus();
                    }

                    input.readMessage(this.status);
                    break;
                case 18:
                    // Counts the run of consecutive field-2 entries starting here, without moving
                    // past them, and sizes the new array to hold the old entries plus that run.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = null == this.openClasses ? 0 : this.openClasses.length;
                    OpenClassTemplate[] newArray = new OpenClassTemplate[length + i];
                    if (0 != i) {
                        System.arraycopy(this.openClasses, 0, newArray, 0, i);
                    }

                    // With 0 entries held and a run of 1, the loop body never runs and only the
                    // read after it fills slot 0; each pass here also consumes the repeated tag
                    // that precedes the next entry.
                    while (i < newArray.length - 1) {
                        newArray[i] = new OpenClassTemplate();
                        input.readMessage(newArray[i]);
                        input.readTag();

                        ++i;
                    }

                    // The final entry leaves the following tag unread for the outer readTag.
                    newArray[i] = new OpenClassTemplate();
                    input.readMessage(newArray[i]);

                    this.openClasses = newArray;
                    break;
            }
        }
    }

    /**
     * Parses a complete byte array; malformed data surfaces as InvalidProtocolBufferNanoException.
     */
    public static OpenCourseBookListResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OpenCourseBookListResponse(), data);
    }

    /**
     * Parses from an existing stream into a freshly cleared message.
     */
    public static OpenCourseBookListResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OpenCourseBookListResponse().mergeFrom(input);
    }
}
