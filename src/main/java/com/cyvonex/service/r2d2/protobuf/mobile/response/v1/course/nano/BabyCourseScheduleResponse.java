/*
 * Holds one course-schedule reply as a protobuf nano message with nine numbered fields, and
 * converts it to and from the wire format. clear sets every field to its proto default. writeTo
 * emits only the fields that differ from those defaults, and computeSerializedSize adds up the
 * same fields under the same conditions, so the two must be changed together. mergeFrom reads tags
 * until the input ends, folds each known field into the current object, and appends to the two
 * repeated fields rather than replacing them. The parseFrom helpers start from a fresh instance,
 * so the result holds only what the input carries.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.Icon;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano.CourseGroupTemplate;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano.RemindTemplate;
import com.cyvonex.service.r2d2.protobuf.models.common.nano.Item;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class BabyCourseScheduleResponse extends MessageNano {
    /**
     * Zero-length array shared by all callers and built on the first call to emptyArray; volatile
     * so a thread that sees it non-null also sees the finished array.
     */
    private static volatile BabyCourseScheduleResponse[] _emptyArray;
    public boolean canEntry;
    public CourseGroupTemplate[] courseGroups;
    public boolean hasMore;
    public Icon remindAction;
    public Item remindText;
    public int remindType;
    public RemindTemplate[] reminds;
    public int recteacherCount;
    public ResponseStatus status;

    /**
     * Double-checked lazy init: the unlocked read skips the lock once the array exists, and the
     * second check under the lock stops two threads from each creating one.
     */
    public static BabyCourseScheduleResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BabyCourseScheduleResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public BabyCourseScheduleResponse() {
        clear();
    }

    /**
     * Returns this for chaining; repeated fields become shared empty arrays rather than null, so
     * code reading them can take .length directly.
     */
    public BabyCourseScheduleResponse clear() {
        status = null;
        courseGroups = CourseGroupTemplate.emptyArray();
        remindType = 0;
        remindText = null;
        remindAction = null;
        hasMore = false;
        reminds = RemindTemplate.emptyArray();
        canEntry = false;
        recteacherCount = 0;
        // -1 marks the cached serialized size as stale, so it is recomputed after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields go out in field-number order; null messages, false booleans and zero numbers are
        // skipped because a reader gets those same values as defaults when the field is absent.
        if (this.status != null) {
            output.writeMessage(1, this.status);
        }
        if (this.courseGroups != null && this.courseGroups.length > 0) {
            for (int i2 = 0; i2 < this.courseGroups.length; i2++) {
                CourseGroupTemplate element = this.courseGroups[i2];
                // Null array slots are skipped, so an array of 3 with one null slot writes 2
                // entries.
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (this.remindType != 0) {
            output.writeInt32(3, this.remindType);
        }
        if (this.remindText != null) {
            output.writeMessage(4, this.remindText);
        }
        if (this.remindAction != null) {
            output.writeMessage(5, this.remindAction);
        }
        if (this.hasMore) {
            output.writeBool(6, this.hasMore);
        }
        if (this.reminds != null && this.reminds.length > 0) {
            for (int i3 = 0; i3 < this.reminds.length; i3++) {
                RemindTemplate element2 = this.reminds[i3];
                if (element2 != null) {
                    output.writeMessage(7, element2);
                }
            }
        }
        if (this.canEntry) {
            output.writeBool(8, this.canEntry);
        }
        if (this.recteacherCount != 0) {
            // Field 9 is written as an unsigned varint, and the readUInt32 call below reads it
            // back into the same int.
            output.writeUInt32(9, this.recteacherCount);
        }
        // Appends any unknown fields the base class kept during parsing, after the known ones.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must add exactly the bytes writeTo writes, field for field and under the same null and
        // zero checks, or the length written in front of this message when it is nested will not
        // match its real bytes.
        int size = super.computeSerializedSize();
        if (this.status != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
        }
        if (this.courseGroups != null && this.courseGroups.length > 0) {
            for (int i2 = 0; i2 < this.courseGroups.length; i2++) {
                CourseGroupTemplate element = this.courseGroups[i2];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (this.remindType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.remindType);
        }
        if (this.remindText != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.remindText);
        }
        if (this.remindAction != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.remindAction);
        }
        if (this.hasMore) {
            size += CodedOutputByteBufferNano.computeBoolSize(6, this.hasMore);
        }
        if (this.reminds != null && this.reminds.length > 0) {
            for (int i3 = 0; i3 < this.reminds.length; i3++) {
                RemindTemplate element2 = this.reminds[i3];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element2);
                }
            }
        }
        if (this.canEntry) {
            size += CodedOutputByteBufferNano.computeBoolSize(8, this.canEntry);
        }
        if (this.recteacherCount != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(9, this.recteacherCount);
        }
        return size;
    }

    @Override
    public BabyCourseScheduleResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left 3 bits plus the wire type: 10 is field 1
            // length-delimited, 24 is field 3 varint, 58 is field 7 length-delimited and 72 is
            // field 9 varint.
            int tag = input.readTag();
            int arrayLength;
            CourseGroupTemplate[] newArray;
            switch (tag) {
                // Tag 0 means the input is exhausted.
                case 0:
                    return this;
                case 10:
                    // Reuses an existing status, so a second occurrence of field 1 merges into it
                    // instead of replacing it.
                    if (this.status == null) {
                        this.status = new ResponseStatus();
                    }
                    input.readMessage(this.status);
                    break;
                case 18:
                    // Counts how many tag-18 entries follow in a row, starting with the current
                    // one, so the array is grown once per run instead of once per element.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.courseGroups == null ? 0 : this.courseGroups.length;
                    // Appends to what is already held: with 2 groups present and a run of 3, the
                    // new array has 5 slots, the old 2 copied into slots 0-1 and slots 2-4 read
                    // here.
                    newArray = new CourseGroupTemplate[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(this.courseGroups, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new CourseGroupTemplate();
                        input.readMessage(newArray[i]);
                        // Consumes the tag of the next entry in the run; the last entry skips this
                        // step so that the readTag at the top of the loop reads whatever follows
                        // the run.
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new CourseGroupTemplate();
                    input.readMessage(newArray[i]);
                    this.courseGroups = newArray;
                    break;
                case 24:
                    int value = input.readInt32();
                    // Only values 0 through 5 are accepted; any other number is read and dropped,
                    // leaving remindType at its previous value.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            this.remindType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                case 34:
                    if (this.remindText == null) {
                        this.remindText = new Item();
                    }
                    input.readMessage(this.remindText);
                    break;
                case 42:
                    if (this.remindAction == null) {
                        this.remindAction = new Icon();
                    }
                    input.readMessage(this.remindAction);
                    break;
                case 48:
                    this.hasMore = input.readBool();
                    break;
                case 58:
                    // Same run-and-append read as courseGroups, applied to reminds under tag 58.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    int i2 = this.reminds == null ? 0 : this.reminds.length;
                    RemindTemplate[] newArray2 = new RemindTemplate[(i2 + arrayLength)];
                    if (i2 != 0) {
                        System.arraycopy(this.reminds, 0, newArray2, 0, i2);
                    }
                    while (i2 < newArray2.length - 1) {
                        newArray2[i2] = new RemindTemplate();
                        input.readMessage(newArray2[i2]);
                        input.readTag();
                        i2++;
                    }
                    newArray2[i2] = new RemindTemplate();
                    input.readMessage(newArray2[i2]);
                    this.reminds = newArray2;
                    break;
                case 64:
                    this.canEntry = input.readBool();
                    break;
                case 72:
                    this.recteacherCount = input.readUInt32();
                    break;
                default:
                    // Unknown tags are skipped or stored by the base class; a false result, such
                    // as on an end-group tag, stops parsing and returns what has been read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException if data is not a well-formed message.
     */
    public static BabyCourseScheduleResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BabyCourseScheduleResponse(), data);
    }

    /**
     * Reads from the stream's current position until tag 0 or an end-group tag.
     */
    public static BabyCourseScheduleResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BabyCourseScheduleResponse().mergeFrom(input);
    }
}
