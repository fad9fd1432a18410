/*
 * Holds a response made of two optional nested messages, a status and authentication info, and
 * converts it to and from protobuf wire bytes using the nano runtime. Null marks an absent field.
 * clear sets both fields to null, writeTo and computeSerializedSize skip null fields, and
 * mergeFrom creates a nested object only when its field first appears. Parsing continues until the
 * input ends or a tag cannot be skipped.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.login.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.AuthInfo;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class LoginResponse
  extends MessageNano
{
  private static volatile LoginResponse[] _emptyArray;
  public AuthInfo authInfo;
  public ResponseStatus status;
  
  public static LoginResponse[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new LoginResponse[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public LoginResponse()
  {
    clear();
  }
  
  public LoginResponse clear()
  {
    this.status = null;
    this.authInfo = null;
    // Marks the cached size stale, so the emptied message is measured again before its next
    // encoding.
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.status != null) {
      // Each nested message is written as tag, length prefix, then its own bytes, using field 1
      // for status and field 2 for auth info.
      output.writeMessage(1, this.status);
    }
    if (this.authInfo != null) {
      output.writeMessage(2, this.authInfo);
    }
    super.writeTo(output);
  }
  
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    if (this.status != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
    }
    if (this.authInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.authInfo);
    }
    return size;
  }
  
  public LoginResponse mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      switch (tag)
      {
      default: 
        // If parseUnknownField cannot skip the tag, control falls into case 0 and returns the
        // message as read so far.
        if (WireFormatNano.parseUnknownField(input, tag)) {
          break;
        }
      case 0: 
        return this;
      case 10: 
        // An existing status is merged into rather than replaced, so a second status record on the
        // wire updates only the fields it carries.
        if (this.status == null) {
          this.status = new ResponseStatus();
        }
        input.readMessage(this.status);
        break;
      // 18 is field 2 with wire type 2 (2 times 8 plus 2), a length-delimited nested message.
      case 18: 
        if (this.authInfo == null) {
          this.authInfo = new AuthInfo();
        }
        input.readMessage(this.authInfo);
      }
    }
  }
  
  public static LoginResponse parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    // Throws InvalidProtocolBufferNanoException for malformed bytes.
    return MessageNano.mergeFrom(new LoginResponse(), data);
  }
  
  public static LoginResponse parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new LoginResponse().mergeFrom(input);
  }
}
