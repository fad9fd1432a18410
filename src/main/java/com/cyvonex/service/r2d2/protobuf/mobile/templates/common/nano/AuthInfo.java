/*
 * Carries an authentication token string and a list of cookie entries, and converts them to and
 * from protobuf bytes. An empty token counts as absent: it is not written and adds nothing to the
 * size. mergeFrom replaces the token with the last value read and appends every cookie entry to
 * the list already held. Merging two inputs therefore accumulates cookies but keeps one token.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AuthInfo extends MessageNano {
	  /**
	   * One zero-length array shared by every caller as the empty default, built lazily under the
	   * library lock.
	   */
	  private static volatile AuthInfo[] _emptyArray;
	  public static AuthInfo[] emptyArray() {
	    if (_emptyArray == null) {
	      synchronized (
	          InternalNano.LAZY_INIT_LOCK) {
	        if (_emptyArray == null) {
	          _emptyArray = new AuthInfo[0];
	        }
	      }
	    }
	    return _emptyArray;
	  }
	  //用户认证token
	  public String token;
	  /**
	   * Cookie entries, written as field 2. clear() sets this to the shared empty array rather
	   * than null.
	   */
	  public SetCookie[] setcookie;
	  public AuthInfo() {
	    clear();
	  }
	
	  public AuthInfo clear() {
		token = "";
	    setcookie = SetCookie.emptyArray();
	    cachedSize = -1;
	    return this;
	  }
	
	  @Override
	  public void writeTo(CodedOutputByteBufferNano output)
	      throws IOException {

	    // Only a non-empty token is written, and computeSerializedSize applies the same test so
	    // the two stay in step.
	    if (!this.token.equals("")) {
	      output.writeString(1, this.token);
	    }
	    
	    if (this.setcookie != null && this.setcookie.length > 0) {
	      // Null entries are left out of both the written bytes and the computed size.
	      for (int i = 0; i < this.setcookie.length; i++) {
	    	SetCookie element =this.setcookie[i];
	        if (element != null) {
	          output.writeMessage(2, element);
	        }
	      }
	    }
	    
	    super.writeTo(output);
	  }
	
	  @Override
	  protected int computeSerializedSize() {
	    int size = super.computeSerializedSize();

	    if (!this.token.equals("")) {
	      size += CodedOutputByteBufferNano.computeStringSize(1, this.token);
	    }
	    
	    if (this.setcookie != null && this.setcookie.length > 0) {
	      for (int i = 0; i < this.setcookie.length; i++) {
	    	  SetCookie element =this.setcookie[i];
	        if (element != null) {
	          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
	        }
	      }
	    }
	    
	    return size;
	  }
	
	  @Override
	  public AuthInfo mergeFrom(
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
	        case 10: {
	          // Tag 10 is field 1 as a length-delimited string; a later occurrence replaces an
	          // earlier one.
	          this.token = input.readString();
	          break;
	        }
	        case 18: {
	          // Grows the array once for a run of consecutive tag-18 entries. With none stored and
	          // 1 incoming, the loop body is skipped and only the final read below runs.
	          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
	          int i = this.setcookie == null ? 0 : this.setcookie.length;
	          SetCookie[] newArray =
	        		  new SetCookie[i + arrayLength];
	          if (i != 0) {
	            System.arraycopy(this.setcookie, 0, newArray, 0, i);
	          }
	          for (; i < newArray.length - 1; ++i) {
	            newArray[i] = new SetCookie();
	            input.readMessage(newArray[i]);
	            // Reads the tag of the next entry in the run, so the following readMessage starts
	            // at its length prefix.
	            input.readTag();
	          }
	          // Last one without readTag.
	          newArray[i] = new SetCookie();
	          // The last entry's trailing tag is read by the outer loop instead.
	          input.readMessage(newArray[i]);
	          this.setcookie = newArray;
	          break;
	        }
	      }
	    }
	  }
	
	  public static AuthInfo parseFrom(byte[] data)
	      throws InvalidProtocolBufferNanoException {
	    return MessageNano.mergeFrom(new AuthInfo(), data);
	  }
	
	  public static AuthInfo parseFrom(
	          CodedInputByteBufferNano input)
	      throws IOException {
	    return new AuthInfo().mergeFrom(input);
	  }
}
