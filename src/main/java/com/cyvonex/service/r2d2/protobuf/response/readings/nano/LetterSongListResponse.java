/*
 * Carries an optional status and a list of LetterSong entries, written as embedded messages under
 * fields 1 and 2 of the protocol buffer nano format. writeTo and computeSerializedSize walk the
 * fields in the same order with the same null checks. mergeFrom rebuilds the fields from a stream
 * that parseFrom sets up.
 */
package com.cyvonex.service.r2d2.protobuf.response.readings.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.readings.nano.LetterSong;
import com.cyvonex.service.r2d2.protobuf.response.common.nano.ResponseStatus;

import java.io.IOException;

public final class LetterSongListResponse extends MessageNano {

	private static volatile LetterSongListResponse[] _emptyArray;
	
	public static LetterSongListResponse[] emptyArray() {
		if (null == _emptyArray) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (null == _emptyArray) {
					_emptyArray = new LetterSongListResponse[0];
				}
			}
		}
		return _emptyArray;
	}
	
	public ResponseStatus status;
	public LetterSong[] letterSongs;
	
	public LetterSongListResponse() {
		this.clear();
	}


	/**
	 * Returns this so a cleared instance can be reused in a chain; letterSongs becomes the shared
	 * empty array rather than null.
	 */
	public LetterSongListResponse clear() {
		this.status = null;
		this.letterSongs = LetterSong.emptyArray();
		this.cachedSize = -1;
		return this;
	}

	/**
	 * Status goes out first as field 1, then each non-null song as its own field-2 record; null
	 * entries are dropped.
	 */
	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (null != this.status) {
			 output.writeMessage(1, this.status);
		}
		if (null != this.letterSongs && this.letterSongs.length > 0) {
			for (int i = 0; i < this.letterSongs.length; i ++) {
				LetterSong element = this.letterSongs[i];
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
		if (null != this.letterSongs && this.letterSongs.length > 0) {
			for (int i = 0; i < this.letterSongs.length; i ++) {
				LetterSong element = this.letterSongs[i];
				if (null != element) {
					size += CodedOutputByteBufferNano.computeMessageSize(2, element);
				}
			}
		}
		return size;
	}

	@Override
	public LetterSongListResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int tag = 0; 
		while (true) {
			tag = input.readTag();
			switch (tag) {
			// A tag of 0 means the input has no more bytes, which ends the parse normally.
			case 0:
				return this;
			case 10:
				if (null == this.status) {
					this.status = new ResponseStatus();
				}
				input.readMessage(this.status);
				break;
			case 18:
				// An existing array is kept and extended, so merging two inputs appends their
				// songs: 1 stored and 2 incoming make an array of 3.
				int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
				int sourceLength = (null == this.letterSongs ? 0 : this.letterSongs.length);
				LetterSong[] elements = new LetterSong[(arrayLength + sourceLength)];
				if (0 != sourceLength) {
					System.arraycopy(this.letterSongs, 0, elements, 0, sourceLength);
				}
				for (; sourceLength < elements.length - 1; sourceLength ++) {
					elements[sourceLength] = new LetterSong();
					input.readMessage(elements[sourceLength]);
					input.readTag();
				}
				elements[sourceLength] = new LetterSong();
				// The last element is read without reading another tag, so the outer loop consumes
				// the next field's tag.
				input.readMessage(elements[sourceLength]);
				this.letterSongs = elements;
				break;
			default:
				// Unrecognized fields are skipped. A false result, such as for an end-group tag,
				// stops the parse and returns what was read so far.
				if (!WireFormatNano.parseUnknownField(input, tag)) {
					return this;
				}
				break;
			}
		}
	}
	
	public static LetterSongListResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    	return MessageNano.mergeFrom(new LetterSongListResponse(), data);
    }
	
	public static LetterSongListResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
    	return new LetterSongListResponse().mergeFrom(input);
    }
	
}
