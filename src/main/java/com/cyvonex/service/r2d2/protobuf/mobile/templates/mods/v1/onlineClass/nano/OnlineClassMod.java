/*
 * Combines an OnlineClass message with a time text, two link strings, a finished flag, a finished
 * text and an OnlineClassExtend as a nano protobuf message with fields 1 to 7. writeTo and
 * computeSerializedSize check the same conditions in the same order, skipping null messages and
 * empty strings. mergeFrom maps each wire tag back to its field and merges into nested messages
 * that already exist.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.mods.v1.onlineClass.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.onlineClass.nano.OnlineClass;

import java.io.IOException;

public final class OnlineClassMod extends MessageNano {
    private static volatile OnlineClassMod[] _emptyArray;

	//课程基础信息
	public OnlineClass onlineClass;
	public String timeText;
	public String teacherLink;
	public String onlineClassLink;
	public boolean isFinishedScheduled;
	//文本提示信息
	public String finishedText;
	//课程扩展信息
	public OnlineClassExtend extend;

	/**
	 * The same double-checked lazy init as in OnlineClassExtend: one shared zero-length array,
	 * published through the volatile field.
	 */
	public static OnlineClassMod[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OnlineClassMod[0];
                }
            }
        }
        return _emptyArray;
    }

	public OnlineClassMod() {
        clear();
    }

	/**
	 * Strings reset to "" rather than null because writeTo and computeSerializedSize call equals
	 * on them; nested messages reset to null so they are left out.
	 */
	public OnlineClassMod clear() {
		onlineClass = null;
		timeText = "";
		teacherLink = "";
		onlineClassLink = "";
		isFinishedScheduled = false;
		finishedText = "";
		extend = null;
		cachedSize = -1;
		return this;
	}

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Only null is skipped, so an OnlineClass with every field at its default is still
		// written, as a tag with a zero length.
		if (onlineClass != null) {
			output.writeMessage(1, onlineClass);
		}
		if (!timeText.equals("")) {
			output.writeString(2, timeText);
		}
		if (!teacherLink.equals("")) {
			output.writeString(3, teacherLink);
		}
		if (!onlineClassLink.equals("")) {
			output.writeString(4, onlineClassLink);
		}
		if (isFinishedScheduled != false) {
			output.writeBool(5, isFinishedScheduled);
		}
		if (!finishedText.equals("")) {
			output.writeString(6, finishedText);
		}
		if (extend != null) {
			output.writeMessage(7, extend);
		}
		super.writeTo(output);
	}

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
		// Must test the same conditions as writeTo, or the length prefix an enclosing message
		// writes would not match the bytes emitted.
		if (onlineClass != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(1, onlineClass);
		}
		if (!timeText.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(2, timeText);
		}
		if (!teacherLink.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(3, teacherLink);
		}
		if (!onlineClassLink.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(4, onlineClassLink);
		}
		if (isFinishedScheduled != false) {
			size += CodedOutputByteBufferNano.computeBoolSize(5, isFinishedScheduled);
		}
		if (!finishedText.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(6, finishedText);
		}
		if (extend != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(7, extend);
		}
		return size;
	}

	@Override
    public OnlineClassMod mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
				// 10 = field 1 with wire type 2; an existing OnlineClass is merged into rather
				// than replaced.
				case 10: {
					if (onlineClass == null) {
						onlineClass = new OnlineClass();
					}
					input.readMessage(onlineClass);
					break;
				}
				case 18: {
					timeText = input.readString();
					break;
				}
				case 26: {
					teacherLink = input.readString();
					break;
				}
				case 34: {
					onlineClassLink = input.readString();
					break;
				}
				// 40 = field 5 with varint wire type 0.
				case 40: {
					isFinishedScheduled = input.readBool();
					break;
				}
				case 50: {
					finishedText = input.readString();
					break;
				}
				// readMessage limits input to the nested length, so OnlineClassExtend's own loop
				// sees tag 0 at that limit and returns here.
				case 58: {
					if (extend == null) {
						extend = new OnlineClassExtend();
					}
					input.readMessage(extend);
					break;
				}
			}
		}
	}

	/**
	 * Malformed bytes surface as InvalidProtocolBufferNanoException rather than a partly filled
	 * result.
	 */
	public static OnlineClassMod parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new OnlineClassMod(), data);
	}

	public static OnlineClassMod parseFrom(CodedInputByteBufferNano input) throws IOException {
		return new OnlineClassMod().mergeFrom(input);
	}
}
