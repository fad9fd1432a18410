/*
 * Represents a message record with an id, title, content, creation timestamp, type and scheme as
 * protobuf fields 1 through 6. clear resets every field to its empty or zero default. writeTo
 * emits only non-default fields, in field-number order, and computeSerializedSize adds the same
 * fields under the same conditions. mergeFrom overwrites fields as their tags appear, so merging
 * into a populated instance keeps any field the input does not carry.
 */
package com.cyvonex.service.r2d2.protobuf.models.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Message extends MessageNano {
    /**
     * Shared zero-length array, built lazily under the library lock with a double null check.
     */
    private static volatile Message[] _emptyArray;
    /**
     * Written as an unsigned 64-bit varint, so a negative value round-trips with the same bits but
     * takes the full ten-byte varint length.
     */
    public long createTimestamp;
    public String scheme;
    public String content;
    public String messageType;
    public String id;
    public String title;

    public static Message[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Message[0];
                }
            }
        }
        return _emptyArray;
    }

    public Message() {
        clear();
    }

    public Message clear() {
        id = "";
        title = "";
        content = "";
        // Zero is the unset value: a timestamp of 0 is never written and reads back as 0.
        createTimestamp = 0;
        messageType = "";
        scheme = "";
        // -1 invalidates the cached size so it is recomputed on the next query.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // All strings must be non-null here because equals is called on each; clear guarantees
        // this by setting them to empty.
        if (!id.equals("")) {
            output.writeString(1, id);
        }
        if (!title.equals("")) {
            output.writeString(2, title);
        }
        if (!content.equals("")) {
            output.writeString(3, content);
        }
        if (createTimestamp != 0) {
            output.writeUInt64(4, createTimestamp);
        }
        if (!messageType.equals("")) {
            output.writeString(5, messageType);
        }
        if (!scheme.equals("")) {
            output.writeString(6, scheme);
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
        if (!content.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, content);
        }
        if (createTimestamp != 0) {
            // For a timestamp of 300 this adds 1 tag byte and a 2-byte varint, 3 bytes in all.
            size += CodedOutputByteBufferNano.computeUInt64Size(4, createTimestamp);
        }
        if (!messageType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, messageType);
        }
        if (!scheme.equals("")) {
            // Returning here is equivalent to adding and falling through to the final return.
            return size + CodedOutputByteBufferNano.computeStringSize(6, scheme);
        }
        return size;
    }

    @Override
    public Message mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left 3 bits plus the wire type. So 32 is field
            // 4 as a varint (4 << 3 | 0), and 10, 18, 26, 42 and 50 are fields 1, 2, 3, 5 and 6,
            // length-delimited.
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
                case 26:
                    content = input.readString();
                    break;
                case 32:
                    createTimestamp = input.readUInt64();
                    break;
                case 42:
                    messageType = input.readString();
                    break;
                case 50:
                    scheme = input.readString();
                    break;
                default:
                    // Unknown fields are skipped and not kept, so re-serializing drops them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Starts from a cleared instance, so fields missing from data keep their empty or zero
     * defaults.
     */
    public static Message parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Message(), data);
    }

    public static Message parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Message().mergeFrom(input);
    }
}
