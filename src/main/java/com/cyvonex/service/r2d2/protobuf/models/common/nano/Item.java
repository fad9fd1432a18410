/*
 * Carries a title and a text string as protobuf fields 1 and 2. Both strings start empty rather
 * than null. writeTo leaves out any field equal to the empty string, and computeSerializedSize
 * applies the same skip rules so its size matches the bytes actually written. mergeFrom reads
 * fields back by tag until the input ends, and a field absent from the input keeps its current
 * value.
 */
package com.cyvonex.service.r2d2.protobuf.models.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Item extends MessageNano {
    /**
     * Shared zero-length array created lazily with double-checked locking; volatile makes the
     * finished array visible to other threads.
     */
    private static volatile Item[] _emptyArray;
    public String text;
    public String title;

    public static Item[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Item[0];
                }
            }
        }
        return _emptyArray;
    }

    public Item() {
        clear();
    }

    public Item clear() {
        // writeTo and computeSerializedSize call equals on these strings, so they must hold a
        // non-null value.
        title = "";
        text = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!title.equals("")) {
            output.writeString(1, title);
        }
        if (!text.equals("")) {
            output.writeString(2, text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, title);
        }
        if (!text.equals("")) {
            // Returning here is the same as adding and falling through. For text "abc" this adds 1
            // tag byte, 1 length byte and 3 UTF-8 bytes, 5 in all.
            return size + CodedOutputByteBufferNano.computeStringSize(2, text);
        }
        return size;
    }

    @Override
    public Item mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 means the input is exhausted.
                case 0:
                    return this;
                // 10 is field 1 and 18 is field 2, both length-delimited; if a field appears
                // twice, the later string replaces the earlier one.
                case 10:
                    title = input.readString();
                    break;
                case 18:
                    text = input.readString();
                    break;
                default:
                    // Other fields are skipped and discarded, so input from a message with extra
                    // fields still parses.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static Item parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Item(), data);
    }

    public static Item parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Item().mergeFrom(input);
    }
}
