/*
 * Wraps a single string id as a protobuf nano message, writing it as field 1 only when it is
 * non-empty and reading it back from the matching tag. computeSerializedSize must mirror the
 * condition in writeTo, since the base class sizes the buffer from it before writeTo fills it.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetByIdRequest extends
    MessageNano {

  private static volatile GetByIdRequest[] _emptyArray;
  /**
   * Returns one shared zero-length array, created on the first call under double-checked locking.
   */
  public static GetByIdRequest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetByIdRequest[0];
        }
      }
    }
    return _emptyArray;
  }

  // string id = 1;
  public String id;

  public GetByIdRequest() {
    clear();
  }

  /**
   * Resets id to "" and the cached size to -1, and returns this so a reused instance can be
   * cleared and refilled in one chain.
   */
  public GetByIdRequest clear() {
    id = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.id.equals("")) {
      output.writeString(1, this.id);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.id.equals("")) {
      // For id "abc" this adds 5: one tag byte, one length byte and three UTF-8 bytes.
      size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
    }
    return size;
  }

  @Override
  public GetByIdRequest mergeFrom(
          CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tag 0 signals the end of input; any other unknown tag is skipped by parseUnknownField, and
      // a false result from it ends parsing with the fields read so far.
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
          this.id = input.readString();
          break;
        }
      }
    }
  }

  public static GetByIdRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetByIdRequest(), data);
  }

  public static GetByIdRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new GetByIdRequest().mergeFrom(input);
  }
}
