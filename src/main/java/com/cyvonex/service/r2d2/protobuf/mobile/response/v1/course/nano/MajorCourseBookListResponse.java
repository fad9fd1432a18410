/*
 * Holds a response made of a status, a list of teacher templates, an integer reminder type and two
 * optional reminder submessages, and converts it to and from the protocol buffer wire format
 * through the nano runtime. The constructor calls clear to set the defaults. writeTo and
 * computeSerializedSize walk the fields in the same order and under the same conditions, so the
 * computed size matches the bytes written. mergeFrom reads tags until the input ends, merging into
 * existing submessages and appending to the teacher array, and the two parseFrom methods run it on
 * a fresh instance.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.Icon;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano.TeacherTemplate;
import com.cyvonex.service.r2d2.protobuf.models.common.nano.Item;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class MajorCourseBookListResponse extends MessageNano {
    /**
     * Zero-length array shared by every caller of emptyArray; it is volatile so the unlocked first
     * check in emptyArray sees a fully published array.
     */
    private static volatile MajorCourseBookListResponse[] _emptyArray;

    public ResponseStatus status;
    public TeacherTemplate[] teachers;
    public int remindType;
    public Item remindText;
    public Icon remindAction;

    /**
     * Creates the shared array once, taking the runtime's common lazy-init lock and checking for
     * null again inside it so that concurrent first callers do not each create one.
     */
    public static MajorCourseBookListResponse[] emptyArray() {
        if (null == _emptyArray) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (null == _emptyArray) {
                    _emptyArray = new MajorCourseBookListResponse[0];
                }
            }
        }

        return _emptyArray;
    }

    public MajorCourseBookListResponse() {
        super();
        this.clear();
    }

    /**
     * Resets each field to its default: null submessages, a shared empty teacher array rather than
     * null, and a remindType of 0, which writeTo omits. Setting cachedSize to -1 marks the cached
     * serialized size as not yet computed, so the reset contents are measured again.
     */
    public MajorCourseBookListResponse clear() {
        this.status = null;
        this.teachers = TeacherTemplate.emptyArray();
        this.remindType = 0;
        this.remindText = null;
        this.remindAction = null;
        this.cachedSize = -1;

        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (null != this.status) {
            output.writeMessage(1, this.status);
        }

        // Each non-null teacher is written as its own field-2 entry and null slots are skipped, so
        // the written count can be smaller than the array length.
        if (null != this.teachers && this.teachers.length > 0) {
            int i;

            for (i = 0; i < this.teachers.length; ++i) {
                TeacherTemplate element = this.teachers[i];
                if (null != element) {
                    output.writeMessage(2, element);
                }
            }
        }

        // Zero is the default and is not written, so a reader that finds no field 3 ends up with
        // 0.
        if (0 != this.remindType) {
            output.writeInt32(3, this.remindType);
        }

        if (null != this.remindText) {
            output.writeMessage(4, this.remindText);
        }

        if (null != this.remindAction) {
            output.writeMessage(5, this.remindAction);
        }

        super.writeTo(output);
    }

    /**
     * Must apply exactly the same null, empty and zero checks as writeTo, because the size
     * returned here is what the written bytes are expected to fill.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (null != this.status) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }

        if (null != this.teachers && this.teachers.length > 0) {
            for (int i = 0; i < this.teachers.length; ++i) {
                TeacherTemplate element = this.teachers[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }

        if (0 != this.remindType) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.remindType);
        }

        if (null != this.remindText) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.remindText);
        }

        if (null != this.remindAction) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.remindAction);
        }

        return size;
    }

    public MajorCourseBookListResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number times 8 plus the wire type: 10, 18, 34 and 42 are fields
            // 1, 2, 4 and 5 as length-delimited messages, 24 is field 3 as a varint, and 0 means
            // the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unrecognized fields are skipped; a false result stops parsing and returns
                    // what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                case 10:
                    // An existing status is kept and merged into rather than replaced, so parsing
                    // onto a filled message combines both.
                    if (null == this.status) {
                        this.status = new ResponseStatus();
                    }

                    input.readMessage(this.status);
                    break;
                case 18:
                    // Counts this entry and the field-2 entries that immediately follow it without
                    // consuming them; the array grows by that count and is appended to, not
                    // replaced.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = null == this.teachers ? 0 : this.teachers.length;
                    TeacherTemplate[] newArray = new TeacherTemplate[length + i];
                    if (0 != i) {
                        System.arraycopy(this.teachers, 0, newArray, 0, i);
                    }

                    // Example: with 2 teachers already held and 3 consecutive entries ahead,
                    // newArray has 5 slots, this loop fills slots 2 and 3 and reads the repeated
                    // tag after each, and slot 4 is filled below.
                    while (i < newArray.length - 1) {
                        newArray[i] = new TeacherTemplate();
                        input.readMessage(newArray[i]);
                        input.readTag();

                        i++;
                    }

                    // The last element is read without consuming the next tag, so the outer loop's
                    // readTag picks that tag up.
                    newArray[i] = new TeacherTemplate();
                    input.readMessage(newArray[i]);

                    this.teachers = newArray;
                    break;
                case 24:
                    int tempRemindType = input.readInt32();
                    // Only values 0 through 5 are stored; any other value is dropped and
                    // remindType keeps its previous value. The assignment falls through into the
                    // empty default branch.
                    switch (tempRemindType) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            this.remindType = tempRemindType;
                        default:
                            break;
                    }
                    break;
                case 34:
                    if (null == this.remindText) {
                        this.remindText = new Item();
                    }

                    input.readMessage(this.remindText);
                    break;
                case 42:
                    if (null == this.remindAction) {
                        this.remindAction = new Icon();
                    }

                    input.readMessage(this.remindAction);
                    break;
            }
        }
    }

    /**
     * Uses the runtime's byte-array helper, which reports malformed input as
     * InvalidProtocolBufferNanoException.
     */
    public static MajorCourseBookListResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MajorCourseBookListResponse(), data);
    }

    /**
     * Starts from a cleared instance and reads until the tag is 0 or an unknown-field skip returns
     * false.
     */
    public static MajorCourseBookListResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MajorCourseBookListResponse().mergeFrom(input);
    }
}
