/*
 * Pairs a URL string with a cookie string and converts the pair to and from protobuf bytes;
 * AuthInfo uses it as the element type of its cookie list. Empty strings count as unset and are
 * not written, and computeSerializedSize mirrors writeTo. Parsing keeps the last value seen for
 * each field and skips unknown fields.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetCookie extends MessageNano {
	  private static volatile SetCookie[] _emptyArray;
	  public static SetCookie[] emptyArray() {
	    if (_emptyArray == null) {
	      synchronized (
	          InternalNano.LAZY_INIT_LOCK) {
	        if (_emptyArray == null) {
	          _emptyArray = new SetCookie[0];
	        }
	      }
	    }
	    return _emptyArray;
	  }
	  /**
	   * Field 1 on the wire, tag 10 when parsed.
	   */
	  public String url;
	  /**
	   * Field 2 on the wire, tag 18 when parsed.
	   */
	  public String setcookieString;
	  
	  public SetCookie() {
	    clear();
	  }
	
	  /**
	   * Both strings default to empty rather than null, as the equals checks in writeTo and
	   * computeSerializedSize need a non-null value.
	   */
	  public SetCookie clear() {
	    url = "";
	    setcookieString = "";
	    cachedSize = -1;
	    return this;
	  }
	
	  @Override
	  public void writeTo(CodedOutputByteBufferNano output)
	      throws IOException {

	    if (!this.url.equals("")) {
	      output.writeString(1, this.url);
	    }
	    if (!this.setcookieString.equals("")) {
	      output.writeString(2, this.setcookieString);
    }

	    super.writeTo(output);
	  }
	
	  @Override
	  protected int computeSerializedSize() {
	    int size = super.computeSerializedSize();

	    if (!this.url.equals("")) {
	      size += CodedOutputByteBufferNano.computeStringSize(1, this.url);
	    }
	    if (!this.setcookieString.equals("")) {
	        size += CodedOutputByteBufferNano.computeStringSize(2, this.setcookieString);
	    }
	    
	    return size;
	  }
	
	  @Override
	  public SetCookie mergeFrom(
	          CodedInputByteBufferNano input) throws IOException {
	    while (true) {
	      int tag = input.readTag();
	      switch (tag) {
	        case 0:
	          return this;
	        default: {
	          // A false result, given for an end-group tag, stops parsing this message.
	          if (!WireFormatNano.parseUnknownField(input, tag)) {
	            return this;
	          }
	          break;
	        }
	        case 10: {
	        	this.url = input.readString();
		          break;
	        }
	        case 18: {
		          this.setcookieString = input.readString();
		          break;
		      }
	      }
	    }
	  }
	
	  /**
	   * Parses a whole byte array into a new instance; malformed input raises
	   * InvalidProtocolBufferNanoException.
	   */
	  public static SetCookie parseFrom(byte[] data)
	      throws InvalidProtocolBufferNanoException {
	    return MessageNano.mergeFrom(new SetCookie(), data);
	  }
	
	  public static SetCookie parseFrom(
	          CodedInputByteBufferNano input)
	      throws IOException {
	    return new SetCookie().mergeFrom(input);
	  }
}
