/*
 * Holds one setting as a type number and an on/off value, and is the entry type of the settings
 * list in MessageSettingResponse. Both ints default to 0 and are written only when non-zero.
 * Parsing filters values: type keeps only 0, 1 or 2, and setting keeps only CommonProto.OFF or
 * CommonProto.ON. Anything else is read and discarded, leaving the current value.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SettingInfo extends MessageNano {
	  private static volatile SettingInfo[] _emptyArray;
	  public static SettingInfo[] emptyArray() {
	    if (_emptyArray == null) {
	      synchronized (
	          InternalNano.LAZY_INIT_LOCK) {
	        if (_emptyArray == null) {
	          _emptyArray = new SettingInfo[0];
	        }
	      }
	    }
	    return _emptyArray;
	  }
	  /**
	   * Field 1 on the wire, written as int32.
	   */
	  public int type;
	  /**
	   * Field 2 on the wire; parsing accepts only the values of CommonProto.OFF and
	   * CommonProto.ON.
	   */
	  public int setting;
	  public SettingInfo() {
	    clear();
	  }
	
	  public SettingInfo clear() {
		type = 0;
		setting = 0;
	    cachedSize = -1;
	    return this;
	  }
	
	  @Override
	  public void writeTo(CodedOutputByteBufferNano output)
	      throws IOException {

	    // Zero fields are skipped, so a setting of OFF (0) is carried only by its absence.
	    if (this.type != 0) {
	      output.writeInt32(1, this.type);
	    }
	    if (this.setting != 0) {
	      output.writeInt32(2, this.setting);
    }

	    super.writeTo(output);
	  }
	
	  @Override
	  protected int computeSerializedSize() {
	    int size = super.computeSerializedSize();

	    if (this.type !=0) {
	      size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
	    }
	    if (this.setting != 0) {
	        size += CodedOutputByteBufferNano.computeInt32Size(2, this.setting);
	    }
	    
	    return size;
	  }
	
	  @Override
	  public SettingInfo mergeFrom(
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
	        // Tag 8 is field 1 as a varint; a value such as 5 is read and dropped.
	        case 8: {
	          int value = input.readInt32();
	          switch (value) {
              // 只接受已知的消息类型
              case 0:
              case 1:
              case 2:
                this.type = value;
                break;
              default:
                  break;
          }
	          break;
	        }
	        // Tag 16 is field 2 as a varint; a value such as 2 is ignored and setting keeps its
	        // value.
	        case 16: {
		          int valueOff = input.readInt32();
		          switch (valueOff) {
	              case CommonProto.OFF:
	              case CommonProto.ON:
	                this.setting = valueOff;
	                break;
	              default:
	                  break;
	          }
		      }
	      }
	    }
	  }
	
	  /**
	   * Parses a whole byte array into a new instance; malformed input raises
	   * InvalidProtocolBufferNanoException.
	   */
	  public static SettingInfo parseFrom(byte[] data)
	      throws InvalidProtocolBufferNanoException {
	    return MessageNano.mergeFrom(new SettingInfo(), data);
	  }
	
	  public static SettingInfo parseFrom(
	          CodedInputByteBufferNano input)
	      throws IOException {
	    return new SettingInfo().mergeFrom(input);
	  }
}
