/*
 * Wraps a map of string keys to string values as a protobuf message with one map field numbered 1.
 * A null map writes nothing and adds no size. mergeFrom adds one entry per tag-10 record, and
 * parseFrom starts from a cleared instance. As a result, input with no entries yields a null map
 * rather than an empty one.
 */
package com.cyvonex.service.r2d2.protobuf.models.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class StringMap extends MessageNano {
    /**
     * Shared zero-length array, created once under the library's lazy-init lock; volatile so the
     * unlocked first check sees a complete array.
     */
    private static volatile StringMap[] _emptyArray;
    public Map<String, String> data;

    public static StringMap[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new StringMap[0];
                }
            }
        }
        return _emptyArray;
    }

    public StringMap() {
        clear();
    }

    public StringMap clear() {
        data = null;
        // Resetting to -1 forces the size to be recomputed after the map changes.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (data != null) {
            // Both type codes are the string kind, matching Map<String, String>;
            // computeSerializedSize passes the same arguments so its total matches these bytes.
            InternalNano.serializeMapField(output, data, 1, 9, 9);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (data != null) {
            size += InternalNano.computeMapFieldSize(data, 1, 9, 9);
        }
        return size;
    }

    @Override
    public StringMap mergeFrom(CodedInputByteBufferNano input) throws IOException {
        MapFactories.MapFactory data$default$entryFactory = MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // No default value object is passed because the values are strings, not
                    // messages; 10 and 18 are the key and value tags inside each entry.
                    data = InternalNano.mergeMapEntry(input, data, data$default$entryFactory, 9, 9, null, 10, 18);
                    break;
                default:
                    // Unknown fields are skipped; parsing returns early only if the library cannot
                    // skip the tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static StringMap parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StringMap(), data);
    }

    public static StringMap parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new StringMap().mergeFrom(input);
    }
}
