/*
 * Describes an order summary: a model name, an Icon, and three Order sub-messages for finished,
 * unpaid and canceled orders, each with a label, a count and a path. The outer message and the
 * nested Order follow one pattern on the protobuf nano runtime. The constructor calls clear, and
 * writeTo and computeSerializedSize skip fields at their defaults in ascending field order.
 * mergeFrom loops over tags until readTag returns 0. Sub-messages are created on first sight while
 * parsing and stay null when absent, so readers must null-check them.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.order.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.Icon;

import java.io.IOException;

public final class OrderTemplate extends MessageNano {

    public String modelName;
    public Icon more;
    public OrderTemplate.Order finishedOrder;
    public OrderTemplate.Order unpaidOrder;
    public OrderTemplate.Order canceledOrder;
    private static volatile OrderTemplate[] _emptyArray;

    public static OrderTemplate[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OrderTemplate[0];
                }
            }
        }
        return _emptyArray;
    }

    public OrderTemplate() {
        super();
        clear();
    }

    public OrderTemplate clear() {
        modelName = "";
        more = null;
        finishedOrder = null;
        unpaidOrder = null;
        canceledOrder = null;
        // cachedSize -1 marks the size as not yet computed, so the next serialization calls
        // computeSerializedSize afresh.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Empty strings and null messages are skipped, so a parsed copy of such a field comes back
        // as "" or null, the same values clear sets.
        if (!this.modelName.equals("")) {
            output.writeString(1, this.modelName);
        }
        if (this.more != null) {
            output.writeMessage(2, this.more);
        }
        if (this.finishedOrder != null) {
            output.writeMessage(3, this.finishedOrder);
        }
        if (this.unpaidOrder != null) {
            output.writeMessage(4, this.unpaidOrder);
        }
        if (this.canceledOrder != null) {
            output.writeMessage(5, this.canceledOrder);
        }
        // Lets the base class append its own output after fields 1 to 5.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Sums under the same conditions as writeTo; for example a modelName of "ab" counts 1 tag
        // byte, 1 length byte and 2 data bytes, 4 in all.
        if (!this.modelName.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(1, this.modelName);
        }
        if (this.more != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(2, this.more);
        }
        if (this.finishedOrder != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(3, this.finishedOrder);
        }
        if (this.unpaidOrder != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(4, this.unpaidOrder);
        }
        if (this.canceledOrder != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(5, this.canceledOrder);
        }
        return size;
    }

    @Override
    public OrderTemplate mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unrecognised tags are skipped by parseUnknownField; a false result stops the
                    // loop and returns what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tags 10 through 42 step by 8 because each is the field number times 8 plus wire
                // type 2 for length-delimited data: 10 is field 1 and 42 is field 5.
                case 10: {
                    this.modelName = input.readString();
                    break;
                }
                case 18: {
                    if (this.more == null) {
                        this.more = new Icon();
                    }
                    input.readMessage(this.more);
                    break;
                }
                case 26: {
                    // If the same field appears twice, the second payload is merged into the first
                    // Order, so a later total overwrites the earlier one and an absent total keeps
                    // it.
                    if (this.finishedOrder == null) {
                        this.finishedOrder = new OrderTemplate.Order();
                    }
                    input.readMessage(this.finishedOrder);
                    break;
                }
                case 34: {
                    if (this.unpaidOrder == null) {
                        this.unpaidOrder = new OrderTemplate.Order();
                    }
                    input.readMessage(this.unpaidOrder);
                    break;
                }
                case 42: {
                    if (this.canceledOrder == null) {
                        this.canceledOrder = new OrderTemplate.Order();
                    }
                    input.readMessage(this.canceledOrder);
                    break;
                }
            }
        }
    }

    public static OrderTemplate parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OrderTemplate(), data);
    }

    public static OrderTemplate parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new OrderTemplate().mergeFrom(input);
    }

    /**
     * Nested message for a single order bucket; total is an unsigned 32-bit count held in a Java
     * int.
     */
    public static final class Order extends MessageNano {

        public String showName;
        public int total;
        public String path;
        private static volatile OrderTemplate.Order[] _emptyArray;

        public static OrderTemplate.Order[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new OrderTemplate.Order[0];
                    }
                }
            }
            return _emptyArray;
        }

        public Order() {
            super();
            clear();
        }

        public OrderTemplate.Order clear() {
            showName = "";
            total = 0;
            path = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
            if (!this.showName.equals("")) {
                output.writeString(1, this.showName);
            }
            // total is written as an unsigned varint, so 5 takes 1 byte after the tag byte 16,
            // while a negative int, treated as a value above 2^31, takes 5 bytes.
            if (this.total != 0) {
                output.writeUInt32(2, this.total);
            }
            if (!this.path.equals("")) {
                output.writeString(3, this.path);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.showName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.showName);
            }
            if (this.total != 0) {
                // Mirrors writeTo: a total of 5 adds 2 bytes, 1 for the tag and 1 for the value.
                size += CodedOutputByteBufferNano
                        .computeUInt32Size(2, this.total);
            }
            if (!this.path.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.path);
            }
            return size;
        }

        @Override
        public OrderTemplate.Order mergeFrom(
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
                        this.showName = input.readString();
                        break;
                    }
                    // Tag 16 is field 2 with wire type 0, a varint, unlike the length-delimited
                    // tags 10 and 26 around it.
                    case 16: {
                        this.total = input.readUInt32();
                        break;
                    }
                    case 26: {
                        this.path = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Wraps MessageNano.mergeFrom, which throws InvalidProtocolBufferNanoException when the
         * bytes are malformed.
         */
        public static OrderTemplate.Order parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new OrderTemplate.Order(), data);
        }

        public static OrderTemplate.Order parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new OrderTemplate.Order().mergeFrom(input);
        }
    }
}
