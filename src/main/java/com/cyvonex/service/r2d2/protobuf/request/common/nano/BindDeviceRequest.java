/*
 * Holds three string tokens as a protobuf nano message and converts it to and from the wire
 * format. writeTo and computeSerializedSize must test the same fields under the same conditions,
 * because the base class sizes the output from one and fills it with the other. mergeFrom reads
 * tags until the input ends and overwrites each field it meets. Empty strings count as unset and
 * are never written, so a cleared instance serializes to zero bytes.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BindDeviceRequest extends
    MessageNano {

  /**
   * volatile so that a thread that skips the lock in emptyArray sees a fully built array, never a
   * half-published one.
   */
  private static volatile BindDeviceRequest[] _emptyArray;
  public static BindDeviceRequest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      // The lock is shared with the other nano message classes; the second null check inside it
      // keeps two racing threads from each creating an array.
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BindDeviceRequest[0];
        }
      }
    }
    return _emptyArray;
  }

  // string token = 1;
  public String token;

  // string deviceToken = 2;
  public String deviceToken;

  // string clientToken = 3;
  public String clientToken;

  public BindDeviceRequest() {
    clear();
  }

  public BindDeviceRequest clear() {
    token = "";
    deviceToken = "";
    clientToken = "";
    // -1 marks the size as not computed, so the next size query calls computeSerializedSize again
    // instead of using a stale value.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    // A null field would throw NullPointerException here, so callers must assign "" rather than
    // null to clear a token.
    if (!this.token.equals("")) {
      output.writeString(1, this.token);
    }

    if (!this.deviceToken.equals("")) {
      output.writeString(2, this.deviceToken);
    }

    if (!this.clientToken.equals("")) {
      output.writeString(3, this.clientToken);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();

    if (!this.token.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.token);
    }

    if (!this.deviceToken.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.deviceToken);
    }

    if (!this.clientToken.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.clientToken);
    }
    return size;
  }

  @Override
  public BindDeviceRequest mergeFrom(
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
        // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); tags 18 and 26 below are fields 2 and
        // 3, built the same way.
        case 10: {
          this.token = input.readString();
          break;
        }
        case 18: {
          this.deviceToken = input.readString();
          break;
        }
        case 26: {
          this.clientToken = input.readString();
          break;
        }
      }
    }
  }

  public static BindDeviceRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BindDeviceRequest(), data);
  }

  public static BindDeviceRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new BindDeviceRequest().mergeFrom(input);
  }
}
