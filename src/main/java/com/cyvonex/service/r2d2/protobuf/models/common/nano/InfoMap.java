/*
 * Holds a map from string keys to StringMap messages and converts it to and from protobuf wire
 * bytes. writeTo and computeSerializedSize skip the field while the map is null, and they pass
 * identical arguments, so the computed size matches the bytes written. mergeFrom adds entries one
 * at a time as their tags arrive, and the static parseFrom methods start from a freshly cleared
 * instance.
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

public final class InfoMap extends MessageNano {
    /**
     * Shared zero-length array, built once on first request under the library-wide lazy-init lock;
     * volatile so the double check in emptyArray sees a fully built array.
     */
    private static volatile InfoMap[] _emptyArray;
    public Map<String, StringMap> info;

    public static InfoMap[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InfoMap[0];
                }
            }
        }
        return _emptyArray;
    }

    public InfoMap() {
        clear();
    }

    public InfoMap clear() {
        info = null;
        // -1 marks the cached size as unknown, so the next size query recomputes it instead of
        // reusing a stale value.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (info != null) {
            InternalNano.serializeMapField(output, info, 1, 9, 11);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (info != null) {
            size += InternalNano.computeMapFieldSize(info, 1, 9, 11);
        }
        return size;
    }

    @Override
    public InfoMap mergeFrom(CodedInputByteBufferNano input) throws IOException {
        MapFactories.MapFactory info$default$entryFactory = MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2); each
                    // occurrence carries one key/value entry, and the result is assigned back
                    // because info starts null. A fresh StringMap is passed per entry, so no two
                    // entries share one value object.
                    info = InternalNano.mergeMapEntry(input, info, info$default$entryFactory, 9, 11, new StringMap(), 10, 18);
                    break;
                default:
                    // Unrecognized fields are skipped and dropped; reading stops early only when
                    // the library reports it cannot continue.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static InfoMap parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new InfoMap(), data);
    }

    public static InfoMap parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new InfoMap().mergeFrom(input);
    }
}
