/*
 * Holds a course type number and a course name, and converts them to and from protobuf bytes. Zero
 * and the empty string are defaults that are never written. On parsing, only course types from 0
 * to 4 are kept. Any other type value is read and dropped, leaving the field as it was, while the
 * name is taken as read.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MobileCourseTypeAndName extends MessageNano {
	  private static volatile MobileCourseTypeAndName[] _emptyArray;
	  public static MobileCourseTypeAndName[] emptyArray() {
	    if (_emptyArray == null) {
	      synchronized (
	          InternalNano.LAZY_INIT_LOCK) {
	        if (_emptyArray == null) {
	          _emptyArray = new MobileCourseTypeAndName[0];
	        }
	      }
	    }
	    return _emptyArray;
	  }
	  
	  // 课程类型 
	  public int courseType;
	  /**
	   * Field 2 on the wire; empty means not set.
	   */
	  public String courseName;
	  
	  public MobileCourseTypeAndName() {
	    clear();
	  }
	
	  public MobileCourseTypeAndName clear() {
	    courseType = 0;
	    courseName = "";
	    cachedSize = -1;
	    return this;
	  }
	
	  @Override
	  public void writeTo(CodedOutputByteBufferNano output)
	      throws IOException {

	    // A type of 0 is the default and is left out. Any non-zero value is written, even one that
	    // parsing would not accept.
	    if (this.courseType != 0) {
	      output.writeInt32(1, this.courseType);
	    }
	    if (!this.courseName.equals("")) {
	      output.writeString(2, this.courseName);
    }

	    super.writeTo(output);
	  }
	
	  @Override
	  protected int computeSerializedSize() {
	    int size = super.computeSerializedSize();

	    if (this.courseType !=0) {
	      size += CodedOutputByteBufferNano.computeInt32Size(1, this.courseType);
	    }
	    if (!this.courseName.equals("")) {
	        size += CodedOutputByteBufferNano.computeStringSize(2, this.courseName);
	    }
	    
	    return size;
	  }
	
	  @Override
	  public MobileCourseTypeAndName mergeFrom(
	          CodedInputByteBufferNano input) throws IOException {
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
	        // Tag 8 is field 1 as a varint.
	        case 8: {
	          int value = input.readInt32();
	          switch (value) {
              // 只接受已知的课程类型
              case 0:
              case 1:
              case 2:
              case 3:
              case 4:
                this.courseType = value;
                break;
              // Out-of-range types, such as 7 or -1, are consumed but ignored, so the previous
              // value stays (0 after clear()).
              default:
                  break;
          }
	          break;
	        }
	        // Tag 18 is field 2 as a length-delimited string; a later occurrence replaces an
	        // earlier one.
	        case 18: {
		          this.courseName = input.readString();
		          break;
		      }
	      }
	    }
	  }
	
	  /**
	   * Parses a whole byte array into a new instance; malformed input raises
	   * InvalidProtocolBufferNanoException.
	   */
	  public static MobileCourseTypeAndName parseFrom(byte[] data)
	      throws InvalidProtocolBufferNanoException {
	    return MessageNano.mergeFrom(new MobileCourseTypeAndName(), data);
	  }
	
	  public static MobileCourseTypeAndName parseFrom(
	          CodedInputByteBufferNano input)
	      throws IOException {
	    return new MobileCourseTypeAndName().mergeFrom(input);
	  }
}
