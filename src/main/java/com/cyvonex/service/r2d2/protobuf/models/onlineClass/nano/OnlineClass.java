/*
 * Describes one online class session as protobuf fields 1 to 8, 14 and 15: id, title, start and
 * end timestamps, teacher, student, classroom, an Extend record, a renewal flag and a renewal URL.
 * Nested messages stay null until set or read. writeTo and computeSerializedSize skip null
 * messages, empty strings, zero timestamps and a false flag under identical conditions, so the
 * computed size matches the bytes written. mergeFrom dispatches on tags and reads nested messages
 * into existing instances, creating each one only when its tag first appears.
 */
package com.cyvonex.service.r2d2.protobuf.models.onlineClass.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.student.nano.CompactStudent;
import com.cyvonex.service.r2d2.protobuf.models.teacher.nano.CompactTeacher;

import java.io.IOException;

public final class OnlineClass extends MessageNano {
    /**
     * Shared zero-length array, created lazily with a volatile double check under the library
     * lock.
     */
    private static volatile OnlineClass[] _emptyArray;
    public String id;
    public String title;
    public long startTimestamp;
    public long endTimestamp;
    /**
     * Null means absent: the field is neither written nor sized, and mergeFrom creates an instance
     * only when tag 42 arrives.
     */
    public CompactTeacher teacher;
    public CompactStudent student;
    public String classroom;
    public Extend extend;
    public boolean isRenewal;
    public String renewalUrl;

    public static OnlineClass[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OnlineClass[0];
                }
            }
        }
        return _emptyArray;
    }

    public OnlineClass() {
        clear();
    }

    public OnlineClass clear() {
        id = "";
        title = "";
        startTimestamp = 0;
        endTimestamp = 0;
        // Setting nested references to null, rather than clearing them in place, detaches this
        // instance from message objects handed out earlier.
        teacher = null;
        student = null;
        classroom = "";
        extend = null;
        isRenewal = false;
        renewalUrl = "";
        // -1 marks the cached size invalid so the next query recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!id.equals("")) {
            output.writeString(1, id);
        }
        if (!title.equals("")) {
            output.writeString(2, title);
        }
        if (startTimestamp != 0) {
            output.writeUInt64(3, startTimestamp);
        }
        if (endTimestamp != 0) {
            output.writeUInt64(4, endTimestamp);
        }
        if (teacher != null) {
            // Nested messages are written length-delimited: the tag, the nested size as a varint,
            // then the nested bytes.
            output.writeMessage(5, teacher);
        }
        if (student != null) {
            output.writeMessage(6, student);
        }
        if (!classroom.equals("")) {
            output.writeString(7, classroom);
        }
        if (extend != null) {
            output.writeMessage(8, extend);
        }
        // False is the default and is not written; true costs 2 bytes, 1 for tag 112 and 1 for the
        // value.
        if (isRenewal) {
            output.writeBool(14, isRenewal);
        }
        // Fields 14 and 15 still take a one-byte tag (15 << 3 | 2 = 122); a field numbered 16 or
        // more would need a two-byte tag.
        if (!renewalUrl.equals("")) {
            output.writeString(15, renewalUrl);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!id.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, id);
        }
        if (!title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, title);
        }
        if (startTimestamp != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, startTimestamp);
        }
        if (endTimestamp != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, endTimestamp);
        }
        if (teacher != null) {
            // computeMessageSize covers the tag, the length varint and the nested message's own
            // size.
            size += CodedOutputByteBufferNano.computeMessageSize(5, teacher);
        }
        if (student != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, student);
        }
        if (!classroom.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, classroom);
        }
        if (extend != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, extend);
        }
        if (isRenewal) {
            size += CodedOutputByteBufferNano.computeBoolSize(14, isRenewal);
        }
        if (!renewalUrl.equals("")) {
            // Returning here is the same as adding and falling through to the final return.
            return size + CodedOutputByteBufferNano.computeStringSize(15, renewalUrl);
        }
        return size;
    }

    @Override
    public OnlineClass mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    id = input.readString();
                    break;
                case 18:
                    title = input.readString();
                    break;
                // 24 is field 3 and 32 is field 4, both varints; the values are read as unsigned
                // 64-bit numbers into signed longs.
                case 24:
                    startTimestamp = input.readUInt64();
                    break;
                case 32:
                    endTimestamp = input.readUInt64();
                    break;
                // If teacher is already set, for example when mergeFrom runs on a populated
                // instance or field 5 appears twice, the new bytes merge into it instead of
                // replacing it.
                case 42:
                    if (teacher == null) {
                        teacher = new CompactTeacher();
                    }
                    input.readMessage(teacher);
                    break;
                case 50:
                    if (student == null) {
                        student = new CompactStudent();
                    }
                    input.readMessage(student);
                    break;
                case 58:
                    classroom = input.readString();
                    break;
                case 66:
                    if (extend == null) {
                        extend = new Extend();
                    }
                    input.readMessage(extend);
                    break;
                // 112 is field 14 with the varint wire type (14 << 3 | 0); 122 is field 15,
                // length-delimited (15 << 3 | 2).
                case 112:
                    isRenewal = input.readBool();
                    break;
                case 122:
                    renewalUrl = input.readString();
                    break;
                default:
                    // Unknown fields, including the unused numbers 9 to 13, are skipped and
                    // discarded.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Starts from a cleared instance, so absent nested messages stay null and absent strings stay
     * empty.
     */
    public static OnlineClass parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OnlineClass(), data);
    }

    public static OnlineClass parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OnlineClass().mergeFrom(input);
    }
}
