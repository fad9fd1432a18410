/*
 * Groups a header string with a list of CourseTemplate messages for the protobuf nano runtime. The
 * list starts as the shared empty array from CourseTemplate.emptyArray. writeTo and
 * computeSerializedSize emit one field-2 record per non-null element. mergeFrom appends each run
 * of field-2 records to whatever list is already there.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CourseGroupTemplate extends
        MessageNano {

    public String header;
    public CourseTemplate[] courses;
    private static volatile CourseGroupTemplate[] _emptyArray;

    public static CourseGroupTemplate[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CourseGroupTemplate[0];
                }
            }
        }
        return _emptyArray;
    }

    public CourseGroupTemplate() {
        super();
        clear();
    }

    public CourseGroupTemplate clear() {
        header = "";
        // Uses the shared zero-length array rather than null, so callers can read length without a
        // null check; the parser replaces the array with a new one instead of writing into it.
        courses = CourseTemplate.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (!this.header.equals("")) {
            output.writeString(1, this.header);
        }
        // Null elements are skipped, so an array with gaps serializes as if they were absent and
        // parses back shorter.
        if (this.courses != null && this.courses.length > 0) {
            for (int i = 0; i < this.courses.length; i++) {
                CourseTemplate element = this.courses[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.header.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(1, this.header);
        }
        if (this.courses != null && this.courses.length > 0) {
            for (int i = 0; i < this.courses.length; i++) {
                CourseTemplate element = this.courses[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public CourseGroupTemplate mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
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
                    this.header = input.readString();
                    break;
                }
                case 18: {
                    // Counts how many field-2 records follow back to back, starting from the one
                    // just tagged, without consuming them, so the array grows once per run.
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 18);
                    // New records are appended after any existing courses, so field-2 runs split
                    // by other tags still accumulate into one list.
                    int i = this.courses == null ? 0 : this.courses.length;
                    CourseTemplate[] newArray =
                            new CourseTemplate[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.courses, 0, newArray, 0, i);
                    }
                    // For example, with 1 existing course and a run of 3 records, newArray has 4
                    // slots: slot 0 is copied, slots 1 and 2 are each read and followed by readTag
                    // to swallow the next tag 18, and slot 3 is read last.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new CourseTemplate();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new CourseTemplate();
                    // No readTag here, because the tag after the run belongs to the outer loop's
                    // readTag, which decides what comes next.
                    input.readMessage(newArray[i]);
                    this.courses = newArray;
                    break;
                }
            }
        }
    }

    public static CourseGroupTemplate parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CourseGroupTemplate(), data);
    }

    public static CourseGroupTemplate parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new CourseGroupTemplate().mergeFrom(input);
    }
}
