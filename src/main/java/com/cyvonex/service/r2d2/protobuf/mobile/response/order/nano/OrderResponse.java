/*
 * Holds a response of two optional nested messages, a status and an order, and converts it to and
 * from protobuf wire bytes using the nano runtime. A null field counts as absent. clear nulls both
 * fields, writeTo and computeSerializedSize leave out null fields, and mergeFrom allocates a
 * nested object the first time its tag appears. parseFrom builds a new instance and reads until
 * the input is exhausted.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.order.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.order.nano.OrderTemplate;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class OrderResponse
  extends MessageNano
{
  private static volatile OrderResponse[] _emptyArray;
  public OrderTemplate order;
  public ResponseStatus status;
  
  public static OrderResponse[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new OrderResponse[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public OrderResponse()
  {
    clear();
  }
  
  public OrderResponse clear()
  {
    this.status = null;
    this.order = null;
    // Invalidates the cached size so it is recomputed after the fields change.
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.status != null) {
      output.writeMessage(1, this.status);
    }
    if (this.order != null) {
      output.writeMessage(2, this.order);
    }
    super.writeTo(output);
  }
  
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Mirrors writeTo: each present nested message adds its tag, its length prefix and its own
    // serialized size.
    if (this.status != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
    }
    if (this.order != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.order);
    }
    return size;
  }
  
  public OrderResponse mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      switch (tag)
      {
      default: 
        // An unknown tag is skipped; one that cannot be skipped drops into case 0 and ends
        // parsing.
        if (WireFormatNano.parseUnknownField(input, tag)) {
          break;
        }
      case 0: 
        return this;
      case 10: 
        // Reusing an existing status means repeated status records merge field by field instead of
        // overwriting one another.
        if (this.status == null) {
          this.status = new ResponseStatus();
        }
        input.readMessage(this.status);
        break;
      case 18: 
        // The order object is created only on first sight of tag 18 (field 2, length-delimited),
        // and later records merge into it.
        if (this.order == null) {
          this.order = new OrderTemplate();
        }
        input.readMessage(this.order);
      }
    }
  }
  
  public static OrderResponse parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    // Malformed input surfaces as InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new OrderResponse(), data);
  }
  
  public static OrderResponse parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new OrderResponse().mergeFrom(input);
  }
}
