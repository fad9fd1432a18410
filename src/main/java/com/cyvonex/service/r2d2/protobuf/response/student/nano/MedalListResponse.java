/*
 * Carries an optional status and a list of Medal entries in the protocol buffer nano format, as
 * embedded messages under fields 1 and 2. mergeFrom reads tags until the input ends.
 * computeSerializedSize mirrors writeTo so the predicted size matches the bytes. Both parseFrom
 * methods build a fresh cleared instance and merge into it.
 */
package com.cyvonex.service.r2d2.protobuf.response.student.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.student.nano.Medal;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class MedalListResponse extends MessageNano {

	private static volatile MedalListResponse[] _emptyArray;
	
	/**
	 * Lazily creates one zero-length array shared by all callers, checking again under the lock so
	 * only one is ever stored.
	 */
	public static MedalListResponse[] emptyArray() {
		if (null == _emptyArray) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (null == _emptyArray) {
					_emptyArray = new MedalListResponse[0];
				}
			}
		}
		return _emptyArray;
	}
	
	public ResponseStatus status;
	public Medal[] medals;
	
	public MedalListResponse() {
		this.clear();
	}


	public MedalListResponse clear() {
		this.status = null;
		// Shares the empty array from Medal instead of allocating a new one on each reset.
		this.medals = Medal.emptyArray();
		this.cachedSize = -1;
		return this;
	}

	/**
	 * Nothing is written for a null status or an empty list, so a cleared response adds no bytes
	 * of its own.
	 */
	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (null != this.status) {
			 output.writeMessage(1, this.status);
		}
		if (null != this.medals && this.medals.length > 0) {
			for (int i = 0; i < this.medals.length; i ++) {
				Medal element = this.medals[i];
				if (null != element) {
					output.writeMessage(2, element);
				}
			}
		}
		super.writeTo(output);
	}

	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (null != this.status) {
			size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
		}
		if (null != this.medals && this.medals.length > 0) {
			for (int i = 0; i < this.medals.length; i ++) {
				Medal element = this.medals[i];
				if (null != element) {
					size += CodedOutputByteBufferNano.computeMessageSize(2, element);
				}
			}
		}
		return size;
	}

	@Override
	public MedalListResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int tag = 0; 
		while (true) {
			tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			case 10:
				// Creates the status only when it is first seen, so repeated field-1 records merge
				// into one object.
				if (null == this.status) {
					this.status = new ResponseStatus();
				}
				input.readMessage(this.status);
				break;
			case 18:
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
				int sourceLength = (null == this.medals ? 0 : this.medals.length);
				Medal[] elements = new Medal[(arrayLength + sourceLength)];
				if (0 != sourceLength) {
					System.arraycopy(this.medals, 0, elements, 0, sourceLength);
				}
				// Stops one short of the end: each pass reads a medal and then the tag of the next
				// one, and the final medal below is read without a tag.
				for (; sourceLength < elements.length - 1; sourceLength ++) {
					elements[sourceLength] = new Medal();
					input.readMessage(elements[sourceLength]);
					input.readTag();
				}
				elements[sourceLength] = new Medal();
				input.readMessage(elements[sourceLength]);
				this.medals = elements;
				break;
			default:
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
		}
	}
	
	public static MedalListResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    	// Malformed bytes raise InvalidProtocolBufferNanoException instead of returning a partial
    	// object.
    	return MessageNano.mergeFrom(new MedalListResponse(), data);
    }
	
	public static MedalListResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
    	return new MedalListResponse().mergeFrom(input);
    }
	
}
