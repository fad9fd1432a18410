/*
 * Holds two strings, a display value and an action name, and converts them to and from protobuf
 * bytes. Each string is written only when non-empty. writeTo and computeSerializedSize use the
 * same tests, so the size matches the output. When parsing, a repeated field keeps the last value
 * read, and unknown fields are skipped.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Icon extends MessageNano {
	  /**
	   * Shared zero-length array, created once on first use under the library's lazy-init lock.
	   */
	  private static volatile Icon[] _emptyArray;
	  public static Icon[] emptyArray() {
	    if (_emptyArray == null) {
	      synchronized (
	          InternalNano.LAZY_INIT_LOCK) {
	        if (_emptyArray == null) {
	          _emptyArray = new Icon[0];
	        }
	      }
	    }
	    return _emptyArray;
	  }
	
	  /**
	   * Field 1 on the wire; an empty string means not set.
	   */
	  public String show;
	  //跳转动作名称
	  public String action;
	  
	  public Icon() {
	    clear();
	  }
	
	  /**
	   * Defaults both strings to empty, which writeTo treats as absent, and marks the cached size
	   * as not yet computed.
	   */
	  public Icon clear() {
		show = "";
		action = "";
	    cachedSize = -1;
	    return this;
	  }
	
	  @Override
	  public void writeTo(CodedOutputByteBufferNano output)
	      throws IOException {

	    if (!this.show.equals("")) {
	      output.writeString(1, this.show);
	    }
	    
	    if (!this.action.equals("")) {
	      output.writeString(2, this.action);
	    }

	    super.writeTo(output);
	  }
	
	  @Override
	  protected int computeSerializedSize() {
	    int size = super.computeSerializedSize();

	    if (!this.show.equals("")) {
	      size += CodedOutputByteBufferNano.computeStringSize(1, this.show);
	    }
	    
	    if (!this.action.equals("")) {
	      size += CodedOutputByteBufferNano.computeStringSize(2, this.action);
	    }
	    
	    return size;
	  }
	
	  @Override
	  public Icon mergeFrom(
	          CodedInputByteBufferNano input) throws IOException {
	    while (true) {
	      int tag = input.readTag();
	      switch (tag) {
	        case 0:
	          return this;
	        default: {
	          // Skips a field this class does not know; a false result ends parsing.
	          if (!WireFormatNano.parseUnknownField(input, tag)) {
	            return this;
	          }
	          break;
	        }
	        // Tags 10 and 18 are fields 1 and 2, each with length-delimited wire type.
	        case 10: {
	      	  this.show = input.readString();
	          break;
	        }
	        case 18: {
	            this.action = input.readString();
	            break;
	        }
	      }
	    }
	  }
	
	  public static Icon parseFrom(byte[] data)
	      throws InvalidProtocolBufferNanoException {
	    return MessageNano.mergeFrom(new Icon(), data);
	  }
	
	  public static Icon parseFrom(
	          CodedInputByteBufferNano input)
	      throws IOException {
	    return new Icon().mergeFrom(input);
	  }
}
