/*
 * Carries a list of finished online classes as a protobuf nano message: a status plus repeated
 * course groups, classes and course types, as fields 1 to 4. clear, writeTo, computeSerializedSize
 * and mergeFrom all handle the same four fields in the same numbered order. writeTo and
 * computeSerializedSize must stay in step, because the computed size frames the bytes writeTo
 * produces. mergeFrom appends each run of a repeated field to the list the object already holds,
 * so merging the same bytes twice doubles every list.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.MobileCourseTypeAndName;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano.ClassTemplate;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano.CourseGroupTemplate;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class BabyFinishedOnlineClassesResponse extends MessageNano {
    /**
     * Shared zero-length array, created once under the double-checked lock in emptyArray; volatile
     * so other threads see it fully built.
     */
    private static volatile BabyFinishedOnlineClassesResponse[] _emptyArray;
    public ClassTemplate[] classes;
    public CourseGroupTemplate[] courseGroups;
    public MobileCourseTypeAndName[] courseTypes;
    public ResponseStatus status;

    /**
     * Unlocked first check avoids locking after creation; the locked second check keeps concurrent
     * first callers from each making an array.
     */
    public static BabyFinishedOnlineClassesResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BabyFinishedOnlineClassesResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public BabyFinishedOnlineClassesResponse() {
        clear();
    }

    /**
     * Repeated fields become shared empty arrays rather than null, so callers can read .length
     * with no null check; cachedSize -1 forces the size to be computed again.
     */
    public BabyFinishedOnlineClassesResponse clear() {
        status = null;
        courseGroups = CourseGroupTemplate.emptyArray();
        classes = ClassTemplate.emptyArray();
        courseTypes = MobileCourseTypeAndName.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Counter used only by the courseTypes loop; the other two loops declare their own.
        int i = 0;
        if (this.status != null) {
            output.writeMessage(1, this.status);
        }
        if (this.courseGroups != null && this.courseGroups.length > 0) {
            for (int i2 = 0; i2 < this.courseGroups.length; i2++) {
                CourseGroupTemplate element = this.courseGroups[i2];
                // Null slots are skipped, so they take no bytes on the wire and vanish after a
                // round trip.
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (this.classes != null && this.classes.length > 0) {
            for (int i3 = 0; i3 < this.classes.length; i3++) {
                ClassTemplate element2 = this.classes[i3];
                if (element2 != null) {
                    output.writeMessage(3, element2);
                }
            }
        }
        if (this.courseTypes != null && this.courseTypes.length > 0) {
            while (i < this.courseTypes.length) {
                MobileCourseTypeAndName element3 = this.courseTypes[i];
                if (element3 != null) {
                    output.writeMessage(4, element3);
                }
                i++;
            }
        }
        // Unknown fields kept by the base class are written after the known ones.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int i = 0;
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
        if (this.classes != null && this.classes.length > 0) {
            for (int i3 = 0; i3 < this.classes.length; i3++) {
                ClassTemplate element2 = this.classes[i3];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element2);
                }
            }
        }
        // Early return when there are no course types; the result matches what the loop would give
        // for an empty array.
        if (this.courseTypes == null || this.courseTypes.length <= 0) {
            return size;
        }
        while (i < this.courseTypes.length) {
            MobileCourseTypeAndName element3 = this.courseTypes[i];
            if (element3 != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, element3);
            }
            i++;
        }
        return size;
    }

    @Override
    public BabyFinishedOnlineClassesResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag is field number times 8 plus wire type 2 for these messages: 10 is status, 18
            // course groups, 26 classes, 34 course types.
            int tag = input.readTag();
            int arrayLength;
            CourseGroupTemplate[] newArray;
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Reuses an existing status, so repeated occurrences merge into one object.
                    if (this.status == null) {
                        this.status = new ResponseStatus();
                    }
                    input.readMessage(this.status);
                    break;
                case 18:
                    // Counts the consecutive tag-18 entries starting here, so one larger array is
                    // built for the whole run.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = this.courseGroups == null ? 0 : this.courseGroups.length;
                    // Example: 1 group already held and a run of 2 gives an array of 3, with slot
                    // 0 copied and slots 1-2 parsed below.
                    newArray = new CourseGroupTemplate[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(this.courseGroups, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new CourseGroupTemplate();
                        input.readMessage(newArray[i]);
                        // Skips the next entry's tag inside the run; the last entry leaves its
                        // successor's tag for the readTag at the top of the loop.
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new CourseGroupTemplate();
                    input.readMessage(newArray[i]);
                    this.courseGroups = newArray;
                    break;
                case 26:
                    // Classes, field 3, use the same run-and-append read as course groups.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i2 = this.classes == null ? 0 : this.classes.length;
                    ClassTemplate[] newArray2 = new ClassTemplate[(i2 + arrayLength)];
                    if (i2 != 0) {
                        System.arraycopy(this.classes, 0, newArray2, 0, i2);
                    }
                    while (i2 < newArray2.length - 1) {
                        newArray2[i2] = new ClassTemplate();
                        input.readMessage(newArray2[i2]);
                        input.readTag();
                        i2++;
                    }
                    newArray2[i2] = new ClassTemplate();
                    input.readMessage(newArray2[i2]);
                    this.classes = newArray2;
                    break;
                case 34:
                    // Course types, field 4, are read the same way.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i3 = this.courseTypes == null ? 0 : this.courseTypes.length;
                    MobileCourseTypeAndName[] newArray3 = new MobileCourseTypeAndName[(i3 + arrayLength)];
                    if (i3 != 0) {
                        System.arraycopy(this.courseTypes, 0, newArray3, 0, i3);
                    }
                    while (i3 < newArray3.length - 1) {
                        newArray3[i3] = new MobileCourseTypeAndName();
                        input.readMessage(newArray3[i3]);
                        input.readTag();
                        i3++;
                    }
                    newArray3[i3] = new MobileCourseTypeAndName();
                    input.readMessage(newArray3[i3]);
                    this.courseTypes = newArray3;
                    break;
                default:
                    // Unknown tags are skipped or stored; a false result, such as on an end-group
                    // tag, ends the merge early.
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
    public static BabyFinishedOnlineClassesResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BabyFinishedOnlineClassesResponse(), data);
    }

    public static BabyFinishedOnlineClassesResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BabyFinishedOnlineClassesResponse().mergeFrom(input);
    }
}
