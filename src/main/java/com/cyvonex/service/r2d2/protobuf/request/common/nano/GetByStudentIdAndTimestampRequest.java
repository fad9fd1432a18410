/*
 * Holds a student id and a start timestamp as a protobuf nano message, with the timestamp encoded
 * as an unsigned 64-bit varint in field 2. Zero and the empty string count as unset and are left
 * out of the output. computeSerializedSize applies the same tests as writeTo, so the size reserved
 * for the output matches what is written.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetByStudentIdAndTimestampRequest extends
    MessageNano {

  private static volatile GetByStudentIdAndTimestampRequest[] _emptyArray;
  public static GetByStudentIdAndTimestampRequest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetByStudentIdAndTimestampRequest[0];
        }
      }
    }
    return _emptyArray;
  }

  // string studentId = 1;
  public String studentId;

  // uint64 startTimestamp = 2;
  public long startTimestamp;

  public GetByStudentIdAndTimestampRequest() {
    clear();
  }

  public GetByStudentIdAndTimestampRequest clear() {
    studentId = "";
    startTimestamp = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.studentId.equals("")) {
      output.writeString(1, this.studentId);
    }
    // Any nonzero value is written, including negative longs; these read back as the same long and
    // stand for uint64 values above Long.MAX_VALUE.
    if (this.startTimestamp != 0L) {
      output.writeUInt64(2, this.startTimestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.studentId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.studentId);
    }
    if (this.startTimestamp != 0L) {
      // A timestamp of 300 needs two varint bytes, so with the one-byte tag this adds 3.
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.startTimestamp);
    }
    return size;
  }

  @Override
  public GetByStudentIdAndTimestampRequest mergeFrom(
          CodedInputByteBufferNano input)
      throws IOException {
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
          this.studentId = input.readString();
          break;
        }
        // Tag 16 is field 2 with wire type 0, the varint type, unlike the length-delimited tag 10
        // above.
        case 16: {
          this.startTimestamp = input.readUInt64();
          break;
        }
      }
    }
  }

  /**
   * Empty input yields a message with studentId "" and startTimestamp 0.
   */
  public static GetByStudentIdAndTimestampRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetByStudentIdAndTimestampRequest(), data);
  }

  public static GetByStudentIdAndTimestampRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new GetByStudentIdAndTimestampRequest().mergeFrom(input);
  }
}
