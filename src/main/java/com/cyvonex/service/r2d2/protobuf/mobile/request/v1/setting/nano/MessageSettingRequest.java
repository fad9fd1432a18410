/*
 * Holds a request with a token string, a type code from 0 to 2 and a setting of 0 or 1, and
 * converts it to and from protobuf wire bytes using the nano runtime. clear, which the constructor
 * calls, resets every field to its default. writeTo and computeSerializedSize skip exactly those
 * defaults, so an all-default message encodes to zero bytes. mergeFrom reads tags until the input
 * ends, and the parseFrom methods run it on a new instance.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.request.v1.setting.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MessageSettingRequest
  extends MessageNano
{
  private static volatile MessageSettingRequest[] _emptyArray;
  public int setting;
  public String token;
  public int type;
  
  public static MessageSettingRequest[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new MessageSettingRequest[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public MessageSettingRequest()
  {
    clear();
  }
  
  public MessageSettingRequest clear()
  {
    this.token = "";
    this.type = 0;
    this.setting = 0;
    // Invalidates the cached size so it is recomputed for the reset values.
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (!this.token.equals("")) {
      output.writeString(1, this.token);
    }
    if (this.type != 0) {
      output.writeInt32(2, this.type);
    }
    if (this.setting != 0) {
      output.writeInt32(3, this.setting);
    }
    super.writeTo(output);
  }
  
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // These tests must mirror writeTo; for token "ab" this adds 1 tag byte, 1 length byte and 2
    // text bytes, 4 in all.
    if (!this.token.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.token);
    }
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
    }
    if (this.setting != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.setting);
    }
    return size;
  }
  
  public MessageSettingRequest mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      int value;
      switch (tag)
      {
      default: 
        // A tag that parseUnknownField cannot skip falls through to case 0 and ends the loop,
        // returning whatever was read before it.
        if (WireFormatNano.parseUnknownField(input, tag)) {
          break;
        }
      case 0: 
        return this;
      case 10: 
        this.token = input.readString();
        break;
      case 16: 
        value = input.readInt32();
        // Type values outside 0 to 2 are discarded, and type keeps its previous value.
        switch (value)
        {
        case 0: 
        case 1: 
        case 2: 
          this.type = value;
        }
        break;
      case 24: 
        value = input.readInt32();
        // setting accepts only 0 or 1; a value such as 2 is consumed from the input but not
        // stored.
        switch (value)
        {
        case 0: 
        case 1: 
          this.setting = value;
        }
        break;
      }
    }
  }
  
  public static MessageSettingRequest parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    // Bad input raises InvalidProtocolBufferNanoException rather than returning a partial result.
    return MessageNano.mergeFrom(new MessageSettingRequest(), data);
  }
  
  public static MessageSettingRequest parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new MessageSettingRequest().mergeFrom(input);
  }
}
