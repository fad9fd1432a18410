/*
 * Pairs a token string with an unsigned 64-bit start timestamp in protobuf nano form. writeTo
 * skips the token when it is "" and the timestamp when it is 0, and computeSerializedSize uses the
 * same tests so both agree on the byte count. mergeFrom dispatches on the raw tag: 10 for the
 * length-delimited token and 16 for the varint timestamp.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetByTokenAndTimestampRequest extends
    MessageNano {

  private static volatile GetByTokenAndTimestampRequest[] _emptyArray;
  public static GetByTokenAndTimestampRequest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetByTokenAndTimestampRequest[0];
        }
      }
    }
    return _emptyArray;
  }

  // string token = 1;
  public String token;

  // uint64 startTimestamp = 2;
  public long startTimestamp;

  public GetByTokenAndTimestampRequest() {
    clear();
  }

  /**
   * The constructor relies on this to set defaults; token must never be left null, because writeTo
   * calls equals on it.
   */
  public GetByTokenAndTimestampRequest clear() {
    token = "";
    startTimestamp = 0L;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.token.equals("")) {
      output.writeString(1, this.token);
    }
    // A start time of 0 cannot be told apart from an absent one on the wire, because the reader
    // also defaults it to 0.
    if (this.startTimestamp != 0L) {
      output.writeUInt64(2, this.startTimestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.token.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.token);
    }
    if (this.startTimestamp != 0L) {
      // computeUInt64Size treats the long as unsigned, so a negative value costs the full ten
      // varint bytes plus the tag, 11 in all.
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.startTimestamp);
    }
    return size;
  }

  @Override
  public GetByTokenAndTimestampRequest mergeFrom(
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
          this.token = input.readString();
          break;
        }
        // A later field-2 entry in the same stream overwrites an earlier one.
        case 16: {
          this.startTimestamp = input.readUInt64();
          break;
        }
      }
    }
  }

  /**
   * The byte array must hold exactly one message; reading stops at its end.
   */
  public static GetByTokenAndTimestampRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetByTokenAndTimestampRequest(), data);
  }

  public static GetByTokenAndTimestampRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new GetByTokenAndTimestampRequest().mergeFrom(input);
  }
}
