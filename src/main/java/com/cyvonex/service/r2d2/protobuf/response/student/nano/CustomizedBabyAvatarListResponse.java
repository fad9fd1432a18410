/*
 * Carries an optional status, a list of avatar strings and the current avatar, under fields 1, 2
 * and 3 of the protocol buffer nano format. Strings are written length-delimited. An empty
 * currentAvatar is left out entirely and reads back as the empty string that clear sets. writeTo
 * and computeSerializedSize must agree field for field, and mergeFrom reads the fields back in any
 * order.
 */
package com.cyvonex.service.r2d2.protobuf.response.student.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class CustomizedBabyAvatarListResponse extends MessageNano {

	private static volatile CustomizedBabyAvatarListResponse[] _emptyArray;
	
	public static CustomizedBabyAvatarListResponse[] emptyArray() {
		if (null == _emptyArray) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (null == _emptyArray) {
					_emptyArray = new CustomizedBabyAvatarListResponse[0];
				}
			}
		}
		return _emptyArray;
	}
	
	public ResponseStatus status;
	public String[] avatars;
	public String currentAvatar;
	
	public CustomizedBabyAvatarListResponse() {
		this.clear();
	}


	/**
	 * currentAvatar must stay non-null, since writeTo and computeSerializedSize call equals on it.
	 */
	public CustomizedBabyAvatarListResponse clear() {
		this.status = null;
		this.avatars = WireFormatNano.EMPTY_STRING_ARRAY;
		this.currentAvatar = "";
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (null != this.status) {
			 output.writeMessage(1, this.status);
		}
		if (null != this.avatars && this.avatars.length > 0) {
			for (int i = 0; i < this.avatars.length; i ++) {
				String element = this.avatars[i];
				if (null != element) {
					output.writeString(2, element);
				}
			}
		}
		if (!this.currentAvatar.equals("")) {
			output.writeString(3, this.currentAvatar);
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (null != this.status) {
			size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
		}
		if (null != this.avatars && this.avatars.length > 0) {
			// dataSize sums each non-null string's length prefix and bytes, and arrayLength counts
			// those strings so their tags can be added.
			int dataSize = 0;
			int arrayLength = 0;
			for (int i = 0; i < this.avatars.length; i ++) {
				String element = this.avatars[i];
				if (null != element) {
					arrayLength ++;
					dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
				}
			}
			// Each tag 18 fits in one varint byte. For example, 3 avatars of 4 ASCII characters
			// add 3 × 5 + 3 × 1 = 18 bytes.
			size = size + dataSize + arrayLength * 1;
		}
		if (!this.currentAvatar.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(3, this.currentAvatar);
		}
		return size;
	}

	@Override
	public CustomizedBabyAvatarListResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int tag = 0; 
		while (true) {
			tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 10:
				if (null == this.status) {
					this.status = new ResponseStatus();
				}
				input.readMessage(this.status);
				break;
			case 18:
				// Sizes the array once for all back-to-back tag-18 strings and appends them after
				// any avatars already held.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
				int sourceLength = (null == this.avatars ? 0 : this.avatars.length);
				String[] elements = new String[(arrayLength + sourceLength)];
				if (0 != sourceLength) {
					System.arraycopy(this.avatars, 0, elements, 0, sourceLength);
				}
				for (; sourceLength < elements.length - 1; sourceLength ++) {
					elements[sourceLength] = input.readString();
					// Consumes the tag ahead of the next string; the final string below skips this
					// step so the outer loop reads the following tag.
					input.readTag();
				}
				elements[sourceLength] = input.readString();
				this.avatars = elements;
				break;
			// Tag 26 is field 3 with wire type 2; a later value replaces an earlier one.
			case 26:
				this.currentAvatar = input.readString();
				break;
			default:
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
		}
	}
	
	public static CustomizedBabyAvatarListResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    	return MessageNano.mergeFrom(new CustomizedBabyAvatarListResponse(), data);
    }
	
	public static CustomizedBabyAvatarListResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
    	return new CustomizedBabyAvatarListResponse().mergeFrom(input);
    }
	
}
