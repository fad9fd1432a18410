/*
 * Wraps a response status and a repeated list of course groups as a protobuf nano message with
 * fields 1 and 2. writeTo and computeSerializedSize walk the fields in the same order and skip the
 * same default values, so they must change together. mergeFrom reads them back and appends course
 * groups to any already held, while parseFrom builds a fresh instance and merges the input into
 * it.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano.CourseGroupTemplate;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class BabyFinishedOpenClassesResponse extends MessageNano {
    /**
     * Shared zero-length array, created lazily under InternalNano.LAZY_INIT_LOCK and published
     * through the volatile read.
     */
    private static volatile BabyFinishedOpenClassesResponse[] _emptyArray;
    public CourseGroupTemplate[] courseGroups;
    public ResponseStatus status;

    /**
     * Double-checked: the first read skips locking after creation, and the second stops two
     * threads creating separate arrays.
     */
    public static BabyFinishedOpenClassesResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BabyFinishedOpenClassesResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public BabyFinishedOpenClassesResponse() {
        clear();
    }

    /**
     * Null status and an empty shared array are the defaults writeTo leaves out; cachedSize -1
     * drops any stale size.
     */
    public BabyFinishedOpenClassesResponse clear() {
        status = null;
        courseGroups = CourseGroupTemplate.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int i = 0;
        if (this.status != null) {
            output.writeMessage(1, this.status);
        }
        if (this.courseGroups != null && this.courseGroups.length > 0) {
            while (i < this.courseGroups.length) {
                CourseGroupTemplate element = this.courseGroups[i];
                // Null list entries are not written.
                if (element != null) {
                    output.writeMessage(2, element);
                }
                i++;
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int i = 0;
        int size = super.computeSerializedSize();
        if (this.status != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }
        // Early return for no course groups; the size then covers only status and unknown fields.
        if (this.courseGroups == null || this.courseGroups.length <= 0) {
            return size;
        }
        while (i < this.courseGroups.length) {
            CourseGroupTemplate element = this.courseGroups[i];
            if (element != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, element);
            }
            i++;
        }
        return size;
    }

    @Override
    public BabyFinishedOpenClassesResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // 10 is field 1 and 18 is field 2, both length-delimited (field number times 8 plus
            // 2).
            int tag = input.readTag();
            int arrayLength;
            CourseGroupTemplate[] newArray;
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    if (this.status == null) {
                        this.status = new ResponseStatus();
                    }
                    input.readMessage(this.status);
                    break;
                case 18:
                    // Counts the tag-18 entries that follow in a row, so the list is extended once
                    // for the whole run.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.courseGroups == null ? 0 : this.courseGroups.length;
                    // New entries are appended after those already held, for example 2 existing
                    // plus a run of 2 gives 4.
                    newArray = new CourseGroupTemplate[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(this.courseGroups, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new CourseGroupTemplate();
                        input.readMessage(newArray[i]);
                        // Reads the tag of the next entry in the run; the last entry leaves the
                        // following tag for the top of the loop.
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new CourseGroupTemplate();
                    input.readMessage(newArray[i]);
                    this.courseGroups = newArray;
                    break;
                default:
                    // An unknown tag is skipped or stored; false, such as on an end-group tag,
                    // ends parsing.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes.
     */
    public static BabyFinishedOpenClassesResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BabyFinishedOpenClassesResponse(), data);
    }

    public static BabyFinishedOpenClassesResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BabyFinishedOpenClassesResponse().mergeFrom(input);
    }
}
