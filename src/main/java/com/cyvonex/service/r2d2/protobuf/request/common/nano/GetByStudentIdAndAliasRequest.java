/*
 * Carries a student id and an alias as protobuf nano string fields 1 and 2. Serialization skips
 * empty strings, and computeSerializedSize applies the same tests as writeTo so the size the base
 * class reserves matches the bytes written. Parsing loops over tags and keeps the last value seen
 * when a field appears more than once.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetByStudentIdAndAliasRequest extends
    MessageNano {

  private static volatile GetByStudentIdAndAliasRequest[] _emptyArray;
  public static GetByStudentIdAndAliasRequest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetByStudentIdAndAliasRequest[0];
        }
      }
    }
    return _emptyArray;
  }

  // string studentId = 1;
  public String studentId;

  // string alias = 2;
  public String alias;

  public GetByStudentIdAndAliasRequest() {
    clear();
  }

  /**
   * Both strings must stay non-null after this, since writeTo and computeSerializedSize call
   * equals on them directly.
   */
  public GetByStudentIdAndAliasRequest clear() {
    studentId = "";
    alias = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.studentId.equals("")) {
      output.writeString(1, this.studentId);
    }

    if (!this.alias.equals("")) {
      output.writeString(2, this.alias);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();

    if (!this.studentId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.studentId);
    }

    // An alias of "ab" adds 4 bytes: tag 18 fits in one byte, then length 2 and the two
    // characters.
    if (!this.alias.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.alias);
    }
    return size;
  }

  @Override
  public GetByStudentIdAndAliasRequest mergeFrom(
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
        // Tag 18 is field 2 with wire type 2; a repeated alias in the stream replaces the earlier
        // value rather than adding to it.
        case 18: {
          this.alias = input.readString();
          break;
        }
      }
    }
  }

  /**
   * Malformed bytes raise InvalidProtocolBufferNanoException from MessageNano.mergeFrom.
   */
  public static GetByStudentIdAndAliasRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetByStudentIdAndAliasRequest(), data);
  }

  public static GetByStudentIdAndAliasRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new GetByStudentIdAndAliasRequest().mergeFrom(input);
  }
}
