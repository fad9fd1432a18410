/*
 * Holds one course card as a nano protobuf message and converts it to and from the wire format.
 * clear() sets every field to its default, and both writeTo and computeSerializedSize skip any
 * field still at that default, so the two must test the same conditions to keep the reported size
 * equal to the bytes written. mergeFrom reads tags until the input ends. It overwrites scalar and
 * string fields, merges into nested messages already present, and appends to the button list. The
 * static parseFrom methods start from a fresh, cleared instance, so fields absent from the input
 * keep their defaults.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano;

import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.Icon;
import com.cyvonex.service.r2d2.protobuf.models.common.nano.Item;
import com.cyvonex.service.r2d2.protobuf.models.onlineClass.nano.OnlineClass;

public final class CourseTemplate extends
        com.google.protobuf.nano.MessageNano {

    /**
     * Shared zero-length array, created once on first use; volatile so that the double-checked
     * lock in emptyArray publishes the finished array to other threads.
     */
    private static volatile CourseTemplate[] _emptyArray;
    public static CourseTemplate[] emptyArray() {
        if (_emptyArray == null) {
            // The library-wide lock guards creation; the second null check inside it stops two
            // threads that both saw null from each creating an array.
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CourseTemplate[0];
                }
            }
        }
        return _emptyArray;
    }

    // optional string leftTopText = 1;
    public java.lang.String leftTopText;

    // optional string title = 2;
    public java.lang.String title;

    // optional string subTitle = 3;
    public java.lang.String subTitle;

    // optional OnlineClass onlineClass = 4;
    public OnlineClass onlineClass;

    // optional string teacherLink = 5;
    public java.lang.String teacherLink;

    // optional string onlineClassLink = 6;
    public java.lang.String onlineClassLink;

    // optional bool isFinishedScheduled = 7;
    public boolean isFinishedScheduled;

    // optional string finishedProblemText = 8;
    public java.lang.String finishedProblemText;

    // optional uint32 starTotal = 9;
    public int starTotal;

    // optional Item teacherComment = 10;
    public Item teacherComment;

    // repeated Icon bottomButtons = 11;
    public Icon[] bottomButtons;

    // optional bool hasCourseware = 12;
    public boolean hasCourseware;

    // optional bool hasPrepareClass = 13;
    public boolean hasPrepareClass;

    // optional bool isPreparedClass = 14;
    public boolean isPreparedClass;

    // optional enum courseType = 15;
    public int courseType;

    // optional enum classroomStatus = 16;
    public int classroomStatus;

    // optional string textPreparedClass = 17;
    public java.lang.String textPreparedClass;

    /**
     * Starts from the defaults set by clear(), so a new instance writes none of its fields.
     */
    public CourseTemplate() {
        clear();
    }

    /**
     * Resets every field and returns this for chaining. Strings become empty rather than null,
     * which writeTo and computeSerializedSize rely on because they call equals on them.
     * bottomButtons becomes the shared empty Icon array.
     */
    public CourseTemplate clear() {
        leftTopText = "";
        title = "";
        subTitle = "";
        onlineClass = null;
        teacherLink = "";
        onlineClassLink = "";
        isFinishedScheduled = false;
        finishedProblemText = "";
        starTotal = 0;
        teacherComment = null;
        bottomButtons = Icon.emptyArray();
        hasCourseware = false;
        hasPrepareClass = false;
        isPreparedClass = false;
        courseType = 0;
        classroomStatus = 0;
        textPreparedClass = "";
        // -1 marks the cached serialized size as not yet computed, so the next size query
        // recomputes it after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // A field equal to its default is not written, so a reader cannot tell an empty string
        // from an absent one; computeSerializedSize repeats these exact tests.
        if (!this.leftTopText.equals("")) {
            output.writeString(1, this.leftTopText);
        }
        if (!this.title.equals("")) {
            output.writeString(2, this.title);
        }
        if (!this.subTitle.equals("")) {
            output.writeString(3, this.subTitle);
        }
        if (this.onlineClass != null) {
            output.writeMessage(4, this.onlineClass);
        }
        if (!this.teacherLink.equals("")) {
            output.writeString(5, this.teacherLink);
        }
        if (!this.onlineClassLink.equals("")) {
            output.writeString(6, this.onlineClassLink);
        }
        if (this.isFinishedScheduled != false) {
            output.writeBool(7, this.isFinishedScheduled);
        }
        if (!this.finishedProblemText.equals("")) {
            output.writeString(8, this.finishedProblemText);
        }
        if (this.starTotal != 0) {
            // writeUInt32 treats the int as unsigned, so a negative Java value goes out as a value
            // of 2^31 or more.
            output.writeUInt32(9, this.starTotal);
        }
        if (this.teacherComment != null) {
            output.writeMessage(10, this.teacherComment);
        }
        // Each non-null button is written as its own field-11 entry and null slots are skipped, so
        // an array of three with one null yields two entries.
        if (this.bottomButtons != null && this.bottomButtons.length > 0) {
            for (int i = 0; i < this.bottomButtons.length; i++) {
                Icon element = this.bottomButtons[i];
                if (element != null) {
                    output.writeMessage(11, element);
                }
            }
        }
        if (this.hasCourseware != false) {
            output.writeBool(12, this.hasCourseware);
        }
        if (this.hasPrepareClass != false) {
            output.writeBool(13, this.hasPrepareClass);
        }
        if (this.isPreparedClass != false) {
            output.writeBool(14, this.isPreparedClass);
        }
        if (this.courseType != 0) {
            // Enum fields are written as int32; mergeFrom keeps only codes 0 to 4 for courseType
            // and 0 to 3 for classroomStatus.
            output.writeInt32(15, this.courseType);
        }
        if (this.classroomStatus != 0) {
            output.writeInt32(16, this.classroomStatus);
        }
        if (!this.textPreparedClass.equals("")) {
            output.writeString(17, this.textPreparedClass);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Sums tag plus payload size for each non-default field under the same conditions as
        // writeTo, so the result matches the bytes it writes.
        int size = super.computeSerializedSize();
        if (!this.leftTopText.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, this.leftTopText);
        }
        if (!this.title.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, this.title);
        }
        if (!this.subTitle.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(3, this.subTitle);
        }
        if (this.onlineClass != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(4, this.onlineClass);
        }
        if (!this.teacherLink.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(5, this.teacherLink);
        }
        if (!this.onlineClassLink.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(6, this.onlineClassLink);
        }
        if (this.isFinishedScheduled != false) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBoolSize(7, this.isFinishedScheduled);
        }
        if (!this.finishedProblemText.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(8, this.finishedProblemText);
        }
        if (this.starTotal != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeUInt32Size(9, this.starTotal);
        }
        if (this.teacherComment != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(10, this.teacherComment);
        }
        if (this.bottomButtons != null && this.bottomButtons.length > 0) {
            for (int i = 0; i < this.bottomButtons.length; i++) {
                Icon element = this.bottomButtons[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(11, element);
                }
            }
        }
        if (this.hasCourseware != false) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBoolSize(12, this.hasCourseware);
        }
        if (this.hasPrepareClass != false) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBoolSize(13, this.hasPrepareClass);
        }
        if (this.isPreparedClass != false) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBoolSize(14, this.isPreparedClass);
        }
        if (this.courseType != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(15, this.courseType);
        }
        if (this.classroomStatus != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(16, this.classroomStatus);
        }
        if (!this.textPreparedClass.equals("")) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(17, this.textPreparedClass);
        }
        return size;
    }

    @Override
    public CourseTemplate mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Each tag packs field number and wire type as number * 8 + type: 10 is field 1 as a
        // length-delimited string, 56 is field 7 as a varint, and 138 is field 17 as a string.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 means the input is exhausted.
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped; a false return, which an end-group tag causes,
                    // also ends this message.
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.leftTopText = input.readString();
                    break;
                }
                case 18: {
                    this.title = input.readString();
                    break;
                }
                case 26: {
                    this.subTitle = input.readString();
                    break;
                }
                case 34: {
                    // If onlineClass is already set, the new bytes are merged into it rather than
                    // replacing it, following protobuf's merge rule for sub-messages.
                    if (this.onlineClass == null) {
                        this.onlineClass = new OnlineClass();
                    }
                    input.readMessage(this.onlineClass);
                    break;
                }
                case 42: {
                    this.teacherLink = input.readString();
                    break;
                }
                case 50: {
                    this.onlineClassLink = input.readString();
                    break;
                }
                case 56: {
                    this.isFinishedScheduled = input.readBool();
                    break;
                }
                case 66: {
                    this.finishedProblemText = input.readString();
                    break;
                }
                case 72: {
                    this.starTotal = input.readUInt32();
                    break;
                }
                case 82: {
                    if (this.teacherComment == null) {
                        this.teacherComment = new Item();
                    }
                    input.readMessage(this.teacherComment);
                    break;
                }
                case 90: {
                    // Counts how many field-11 entries follow back to back, starting with the
                    // current one, without consuming them, so the array is resized only once.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano
                            .getRepeatedFieldArrayLength(input, 90);
                    // Entries are appended to any buttons already held. With 2 existing and 3
                    // consecutive entries, newArray has 5 slots: slots 0 and 1 are copied, and 2,
                    // 3 and 4 are read.
                    int i = this.bottomButtons == null ? 0 : this.bottomButtons.length;
                    Icon[] newArray = new Icon[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(this.bottomButtons, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Icon();
                        input.readMessage(newArray[i]);
                        // Consumes the repeated tag between consecutive entries; the last entry
                        // skips this because the outer loop reads the next tag.
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new Icon();
                    input.readMessage(newArray[i]);
                    this.bottomButtons = newArray;
                    break;
                }
                case 96: {
                    this.hasCourseware = input.readBool();
                    break;
                }
                case 104: {
                    this.hasPrepareClass = input.readBool();
                    break;
                }
                case 112: {
                    this.isPreparedClass = input.readBool();
                    break;
                }
                case 120: {
                    int value = input.readInt32();
                    // An unrecognised code is read and dropped, leaving courseType at its previous
                    // value; a 7 after clear() leaves it at 0.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            this.courseType = value;
                            break;
                    }
                    break;
                }
                case 128: {
                    int value = input.readInt32();
                    // Same filter for classroomStatus, accepting only 0 to 3.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.classroomStatus = value;
                            break;
                    }
                    break;
                }
                case 138: {
                    this.textPreparedClass = input.readString();
                    break;
                }
            }
        }
    }

    public static CourseTemplate parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a new cleared instance; malformed input raises
        // InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new CourseTemplate(), data);
    }

    public static CourseTemplate parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Reads from an open stream until tag 0 or an end-group tag and returns the new instance.
        return new CourseTemplate().mergeFrom(input);
    }
}
