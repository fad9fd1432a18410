/*
 * Represents a student id and a single object id as protobuf nano string fields 1 and 2. writeTo
 * emits only non-empty strings, and computeSerializedSize must keep the same tests because the
 * base class relies on it to size the output before writing. mergeFrom reads tags until the end of
 * input, overwriting each field it recognizes and skipping the rest.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetByStudentIdAndObjectIdRequest extends
    MessageNano {

  private static volatile GetByStudentIdAndObjectIdRequest[] _emptyArray;
  /**
   * Every caller gets the same zero-length array; it is built only once, on the first call.
   */
  public static GetByStudentIdAndObjectIdRequest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetByStudentIdAndObjectIdRequest[0];
        }
      }
    }
    return _emptyArray;
  }

  // string studentId = 1;
  public String studentId;

  // string objectId = 2;
  public String objectId;

  public GetByStudentIdAndObjectIdRequest() {
    clear();
  }

  /**
   * Called from the constructor, so a new instance starts with both ids empty and its size marked
   * as not yet computed.
   */
  public GetByStudentIdAndObjectIdRequest clear() {
    studentId = "";
    objectId = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.studentId.equals("")) {
      output.writeString(1, this.studentId);
    }

    // Skipping "" matches proto3 defaults: a reader that sees no field 2 leaves objectId at "",
    // which is the value that was sent.
    if (!this.objectId.equals("")) {
      output.writeString(2, this.objectId);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();

    if (!this.studentId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.studentId);
    }

    if (!this.objectId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.objectId);
    }
    return size;
  }

  @Override
  public GetByStudentIdAndObjectIdRequest mergeFrom(
          CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Fields this class does not handle, such as a field 3, are read past and dropped; they
        // are not kept for re-serialization.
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
        case 18: {
          this.objectId = input.readString();
          break;
        }
      }
    }
  }

  public static GetByStudentIdAndObjectIdRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetByStudentIdAndObjectIdRequest(), data);
  }

  /**
   * Reads until tag 0 from the given stream, so the stream must end or be limited at the message
   * boundary.
   */
  public static GetByStudentIdAndObjectIdRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new GetByStudentIdAndObjectIdRequest().mergeFrom(input);
  }
}
