/*
 * Carries an optional status and a list of message entries, serialized in the protocol buffer nano
 * wire format as embedded messages under fields 1 and 2. Callers fill the public fields and call
 * writeTo, whose byte count computeSerializedSize predicts. parseFrom starts from a cleared
 * instance and lets mergeFrom fill it tag by tag.
 */
package com.cyvonex.service.r2d2.protobuf.response.message.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.message.nano.Message;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class MessageResponse extends MessageNano {

	private static volatile MessageResponse[] _emptyArray;
	
	/**
	 * Returns one shared zero-length array. The second null check inside the lock stops racing
	 * threads from each creating one, and volatile publishes the array to all threads.
	 */
	public static MessageResponse[] emptyArray() {
		if (null == _emptyArray) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (null == _emptyArray) {
					_emptyArray = new MessageResponse[0];
				}
			}
		}
		return _emptyArray;
	}
	
	public ResponseStatus status;
	public Message[] messages;
	
	public MessageResponse() {
		this.clear();
	}


	/**
	 * A cachedSize of -1 marks the serialized size as not yet computed.
	 */
	public MessageResponse clear() {
		this.status = null;
		this.messages = Message.emptyArray();
		this.cachedSize = -1;
		return this;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (null != this.status) {
			 output.writeMessage(1, this.status);
		}
		if (null != this.messages && this.messages.length > 0) {
			for (int i = 0; i < this.messages.length; i ++) {
				Message element = this.messages[i];
				if (null != element) {
					output.writeMessage(2, element);
				}
			}
		}
		super.writeTo(output);
	}

	/**
	 * Must skip exactly the nulls that writeTo skips, or the predicted length will not match the
	 * bytes written.
	 */
	@Override
	protected int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (null != this.status) {
			size += CodedOutputByteBufferNano.computeMessageSize(1, this.status);
		}
		if (null != this.messages && this.messages.length > 0) {
			for (int i = 0; i < this.messages.length; i ++) {
				Message element = this.messages[i];
				if (null != element) {
					size += CodedOutputByteBufferNano.computeMessageSize(2, element);
				}
			}
		}
		return size;
	}

	@Override
	public MessageResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int tag = 0; 
		while (true) {
			tag = input.readTag();
			switch (tag) {
			case 0:
				return this;
			// Tag 10 is field 1 with wire type 2 (1 << 3 | 2); a second status merges into the
			// existing object instead of replacing it.
			case 10:
				if (null == this.status) {
					this.status = new ResponseStatus();
				}
				input.readMessage(this.status);
				break;
			case 18:
				// Counts the tag-18 entries that follow back to back so the array is grown only
				// once: 2 stored plus 3 incoming gives length 5.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
				int sourceLength = (null == this.messages ? 0 : this.messages.length);
				Message[] elements = new Message[(arrayLength + sourceLength)];
				if (0 != sourceLength) {
					System.arraycopy(this.messages, 0, elements, 0, sourceLength);
				}
				// Each read except the last also consumes the tag of the next entry. In the
				// example, indexes 2 and 3 are filled here and index 4 below, which leaves the tag
				// after it for the outer loop.
				for (; sourceLength < elements.length - 1; sourceLength ++) {
					elements[sourceLength] = new Message();
					input.readMessage(elements[sourceLength]);
					input.readTag();
				}
				elements[sourceLength] = new Message();
				input.readMessage(elements[sourceLength]);
				this.messages = elements;
				break;
			default:
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
		}
	}
	
	public static MessageResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    	return MessageNano.mergeFrom(new MessageResponse(), data);
    }
	
	public static MessageResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
    	return new MessageResponse().mergeFrom(input);
    }
	
}
