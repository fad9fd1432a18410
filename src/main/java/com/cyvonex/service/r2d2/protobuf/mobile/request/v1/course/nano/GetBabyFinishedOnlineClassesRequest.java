/*
 * Holds a request with a student id, a type code from 0 to 4, a start timestamp and two flags, and
 * converts it to and from protobuf wire bytes using the nano runtime. The constructor calls clear,
 * so every field starts at its default. writeTo and computeSerializedSize skip exactly those
 * defaults, so the reported size matches the bytes written. mergeFrom reads tags until the input
 * ends and overwrites fields as they arrive, and both parseFrom methods merge into a fresh
 * instance.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.request.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetBabyFinishedOnlineClassesRequest
  extends MessageNano
{
  /**
   * One zero-length array shared by all callers, built once under the runtime's shared lock;
   * volatile lets the unlocked null test in emptyArray see a fully built array.
   */
  private static volatile GetBabyFinishedOnlineClassesRequest[] _emptyArray;
  public boolean isStudentCommentedButton;
  public boolean isTeacherCommentedButton;
  public long startTimestamp;
  public String studentId;
  public int type;
  
  public static GetBabyFinishedOnlineClassesRequest[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new GetBabyFinishedOnlineClassesRequest[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public GetBabyFinishedOnlineClassesRequest()
  {
    clear();
  }
  
  public GetBabyFinishedOnlineClassesRequest clear()
  {
    this.studentId = "";
    this.type = 0;
    this.startTimestamp = 0L;
    this.isTeacherCommentedButton = false;
    this.isStudentCommentedButton = false;
    // Setting -1 marks the cached serialized size as stale, so the next size query recomputes it
    // after the reset.
    this.cachedSize = -1;
    return this;
  }
  
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (!this.studentId.equals("")) {
      output.writeString(1, this.studentId);
    }
    if (this.type != 0) {
      output.writeInt32(2, this.type);
    }
    // The timestamp is encoded as unsigned, so a negative long still serializes, taking ten varint
    // bytes.
    if (this.startTimestamp != 0L) {
      output.writeUInt64(3, this.startTimestamp);
    }
    if (this.isTeacherCommentedButton) {
      output.writeBool(4, this.isTeacherCommentedButton);
    }
    if (this.isStudentCommentedButton) {
      output.writeBool(5, this.isStudentCommentedButton);
    }
    super.writeTo(output);
  }
  
  protected int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // These checks must match those in writeTo; for studentId "abc" this adds 1 tag byte, 1 length
    // byte and 3 text bytes, 5 in all.
    if (!this.studentId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.studentId);
    }
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
    }
    if (this.startTimestamp != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(3, this.startTimestamp);
    }
    if (this.isTeacherCommentedButton) {
      size += CodedOutputByteBufferNano.computeBoolSize(4, this.isTeacherCommentedButton);
    }
    if (this.isStudentCommentedButton) {
      size += CodedOutputByteBufferNano.computeBoolSize(5, this.isStudentCommentedButton);
    }
    return size;
  }
  
  public GetBabyFinishedOnlineClassesRequest mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      // A tag is field number times 8 plus wire type, so 10 is field 1 length-delimited, and 16,
      // 24, 32 and 40 are fields 2 to 5 as varints; 0 means the input is exhausted.
      int tag = input.readTag();
      int value;
      switch (tag)
      {
      default: 
        // Unrecognised fields are skipped; when parseUnknownField returns false, control falls
        // through to case 0 and parsing stops.
        if (WireFormatNano.parseUnknownField(input, tag)) {
          break;
        }
      case 0: 
        return this;
      case 10: 
        this.studentId = input.readString();
        break;
      case 16: 
        value = input.readInt32();
        // Only type values 0 to 4 are stored; any other number, for example 7, is read and
        // dropped, and type keeps its earlier value.
        switch (value)
        {
        case 0: 
        case 1: 
        case 2: 
        case 3: 
        case 4: 
          this.type = value;
        }
        break;
      case 24: 
        this.startTimestamp = input.readUInt64();
        break;
      case 32: 
        this.isTeacherCommentedButton = input.readBool();
        break;
      case 40: 
        this.isStudentCommentedButton = input.readBool();
      }
    }
  }
  
  public static GetBabyFinishedOnlineClassesRequest parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    // Malformed bytes raise InvalidProtocolBufferNanoException instead of returning a partly
    // filled message.
    return MessageNano.mergeFrom(new GetBabyFinishedOnlineClassesRequest(), data);
  }
  
  public static GetBabyFinishedOnlineClassesRequest parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new GetBabyFinishedOnlineClassesRequest().mergeFrom(input);
  }
}
