/*
 * Carries an alias and a password as protobuf nano string fields 1 and 2 and converts them to and
 * from the wire format. Each string is written only when it is non-empty, and
 * computeSerializedSize mirrors that test so the size the base class reserves matches the output.
 * Parsing reads tags until the input ends, keeps the last value for a repeated field and skips
 * unknown ones.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LoginRequest extends
    MessageNano {

  private static volatile LoginRequest[] _emptyArray;
  /**
   * Creation is double-checked under the lock shared by the nano classes; after the first call the
   * lock is not taken again.
   */
  public static LoginRequest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new LoginRequest[0];
        }
      }
    }
    return _emptyArray;
  }

  // string alias = 1;
  public String alias;

  // string password = 2;
  public String password;

  public LoginRequest() {
    clear();
  }

  /**
   * Setting cachedSize to -1 forces a recount, since the strings may change before the next
   * serialization.
   */
  public LoginRequest clear() {
    alias = "";
    password = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.alias.equals("")) {
      output.writeString(1, this.alias);
    }
    if (!this.password.equals("")) {
      output.writeString(2, this.password);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.alias.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.alias);
    }
    if (!this.password.equals("")) {
      // A password of "pw" adds 4 bytes: one for tag 18, one for the length 2 and two for the
      // characters.
      size += CodedOutputByteBufferNano.computeStringSize(2, this.password);
    }
    return size;
  }

  @Override
  public LoginRequest mergeFrom(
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
          this.alias = input.readString();
          break;
        }
        // Tag 18 is field 2 in length-delimited form; readString decodes the bytes as UTF-8.
        case 18: {
          this.password = input.readString();
          break;
        }
      }
    }
  }

  public static LoginRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new LoginRequest(), data);
  }

  /**
   * Returns a fresh instance, so nothing from an earlier parse carries over.
   */
  public static LoginRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new LoginRequest().mergeFrom(input);
  }
}
