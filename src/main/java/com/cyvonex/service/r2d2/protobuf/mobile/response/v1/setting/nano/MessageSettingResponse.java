/*
 * Holds a response made of an optional status message and a list of setting entries, and converts
 * it to and from the protobuf wire format. clear() sets the defaults that the constructor and
 * parsing start from. writeTo and computeSerializedSize walk the fields in the same order and skip
 * the same entries, so the computed size matches the bytes written. mergeFrom reads tags until the
 * input ends. It merges a repeated status into one object and appends incoming settings to any
 * already held.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.response.v1.setting.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.SettingInfo;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

/**
 * 消息设置
 */
public final class MessageSettingResponse extends MessageNano {
	  /**
	   * Zero-length array shared as the empty default. It is built once on first use under the
	   * library's lazy-init lock, and volatile makes the double-checked read see the finished
	   * array.
	   */
	  private static volatile MessageSettingResponse[] _emptyArray;
	  public static MessageSettingResponse[] emptyArray() {
	    if (_emptyArray == null) {
	      synchronized (
	          InternalNano.LAZY_INIT_LOCK) {
	        if (_emptyArray == null) {
	          _emptyArray = new MessageSettingResponse[0];
	        }
	      }
	    }
	    return _emptyArray;
	  }
	  /**
	   * 返回码状态
	   */
	  public ResponseStatus status;
	  
	  /**
	   * 消息设置列表
	   */
	  public SettingInfo[] settings;
	  public MessageSettingResponse() {
	    clear();
	  }
	
	  /**
	   * Resets to defaults: no status and an empty settings list. cachedSize of -1 makes the
	   * serialized size get computed again when it is next asked for.
	   */
	  public MessageSettingResponse clear() {
	    status = null;
	    settings = SettingInfo.emptyArray();
	    cachedSize = -1;
	    return this;
	  }
	
	  @Override
	  public void writeTo(CodedOutputByteBufferNano output)
	      throws IOException {

	    if (this.status != null) {
	      output.writeMessage(1, this.status);
	    }
	    // Null elements in settings are skipped here and in computeSerializedSize, so gaps in the
	    // array produce no output.
	    if (this.settings != null && this.settings.length > 0) {
	      for (int i = 0; i < this.settings.length; i++) {
	        SettingInfo element =this.settings[i];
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

	    if (this.status != null) {
	      size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
	    }
	    if (this.settings != null && this.settings.length > 0) {
	      for (int i = 0; i < this.settings.length; i++) {
	    	  SettingInfo element =this.settings[i];
	        if (element != null) {
	          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
	        }
	      }
	    }
	    return size;
	  }
	
	  @Override
	  public MessageSettingResponse mergeFrom(
	          CodedInputByteBufferNano input) throws IOException {
	    while (true) {
	      int tag = input.readTag();
	      switch (tag) {
	        case 0:
	          return this;
	        default: {
	          // Skips a field this class does not know; a false result, given for an end-group
	          // tag, ends this message.
	          if (!WireFormatNano.parseUnknownField(input, tag)) {
	            return this;
	          }
	          break;
	        }
	        // Tag 10 is field 1 with length-delimited wire type. A second status is merged into
	        // the existing object instead of replacing it.
	        case 10: {
	          if (this.status == null) {
	            this.status = new ResponseStatus();
	          }
	          input.readMessage(this.status);
	          break;
	        }
	        case 18: {
	          // Counts how many tag-18 entries follow in a row so one array can take them all. For
	          // example, 2 stored settings and 3 incoming ones give a length-5 array with the old
	          // 2 copied to the front.
	          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
	          int i = this.settings == null ? 0 : this.settings.length;
	          SettingInfo[] newArray =
	              new SettingInfo[i + arrayLength];
	          if (i != 0) {
	            System.arraycopy(this.settings, 0, newArray, 0, i);
	          }
	          for (; i < newArray.length - 1; ++i) {
	            newArray[i] = new SettingInfo();
	            input.readMessage(newArray[i]);
	            // Consumes the tag of the next entry in the run, which the count above has shown
	            // to be 18.
	            input.readTag();
	          }
	          // Last one without readTag.
	          newArray[i] = new SettingInfo();
	          // The tag after the last entry is left for the outer loop to read and dispatch.
	          input.readMessage(newArray[i]);
	          this.settings = newArray;
	          break;
	        }
	      }
	    }
	  }
	
	  public static MessageSettingResponse parseFrom(byte[] data)
	      throws InvalidProtocolBufferNanoException {
	    return MessageNano.mergeFrom(new MessageSettingResponse(), data);
	  }
	
	  public static MessageSettingResponse parseFrom(
	          CodedInputByteBufferNano input)
	      throws IOException {
	    return new MessageSettingResponse().mergeFrom(input);
	  }
}
