/*
 * Carries extra details for one online class as a nano protobuf message with fields 1 to 15: a
 * star total, comment flags, teacher comment tags, two Icon messages, homework counts and status,
 * a status code, three text fields and a courseware flag. clear() resets every field to its proto
 * default. writeTo and computeSerializedSize both skip any field still at that default and must
 * stay in step. mergeFrom reads tags until end of input, overwriting scalars, appending repeated
 * strings and merging into nested Icons that already exist. OnlineClassMod nests it as field 7.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.mods.v1.onlineClass.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.Icon;

import java.io.IOException;

public final class OnlineClassExtend extends MessageNano {
    private static volatile OnlineClassExtend[] _emptyArray;

	//星星总数
	public int starTotal;
	//老师评论
	public boolean isTeacherCommented;
	//学生评论
	public boolean isStudentCommented;
	//评论标签
	public String[] teacherComments;
	public Icon classReply;

	public Icon studentComment;
	
	public int homeworkStatus;
	public int correctHomeworkCount;
	public int homeworkTotal;
	public int homeworkTakeTime;

	//U&A应用信息
	public int uaStatus;
	public String uaAchievement;
	public String uaLink;

	public String trailFeedbackLevel;
	public boolean hasCourseware;

	/**
	 * Double-checked lazy init: the unlocked null test skips the lock after first creation, and
	 * the second test inside the lock stops two threads from each allocating an array; the
	 * volatile field publishes the finished instance.
	 */
	public static OnlineClassExtend[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OnlineClassExtend[0];
                }
            }
        }
        return _emptyArray;
    }

	/**
	 * Calling clear makes the string fields non-null before writeTo and computeSerializedSize call
	 * equals on them.
	 */
	public OnlineClassExtend() {
        clear();
    }

	public OnlineClassExtend clear() {
		starTotal = 0;
		isTeacherCommented = false;
		isStudentCommented = false;
		teacherComments = WireFormatNano.EMPTY_STRING_ARRAY;
		classReply = null;
		studentComment = null;
		homeworkStatus = 0;
		correctHomeworkCount = 0;
		homeworkTotal = 0;
		homeworkTakeTime = 0;
		uaStatus = 0;
		uaAchievement = "";
		uaLink = "";
		trailFeedbackLevel = "";
		hasCourseware = false;
		// -1 marks the cached serialized size as unknown, so the next getSerializedSize recomputes
		// it after a reset.
		cachedSize = -1;
		return this;
	}

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Fields equal to their default are omitted, so on the wire a zero or false value looks
		// the same as an unset one.
		if (starTotal != 0) {
			output.writeUInt32(1, starTotal);
		}
		if (isTeacherCommented != false) {
			output.writeBool(2, isTeacherCommented);
		}
		if (isStudentCommented != false) {
			output.writeBool(3, isStudentCommented);
		}
		// Each non-null element becomes its own field 4 entry and nulls are skipped, so a reader
		// can get fewer strings than the array length.
		if (teacherComments != null && teacherComments.length > 0) {
			for (int i = 0; i < teacherComments.length; i++) {
				String element = teacherComments[i];
				if (element != null) {
					output.writeString(4, element);
				}
			}
		}
		if (classReply != null) {
			output.writeMessage(5, classReply);
		}
		if (studentComment != null) {
			output.writeMessage(6, studentComment);
		}
		if (homeworkStatus != 0) {
			output.writeInt32(7, homeworkStatus);
		}
		if (correctHomeworkCount != 0) {
			output.writeUInt32(8, correctHomeworkCount);
		}
		if (homeworkTotal != 0) {
			output.writeUInt32(9, homeworkTotal);
		}
		if (homeworkTakeTime != 0) {
			output.writeUInt32(10, homeworkTakeTime);
		}
		if (uaStatus != 0) {
			output.writeInt32(11, uaStatus);
		}
		if (!uaAchievement.equals("")) {
			output.writeString(12, uaAchievement);
		}
		if (!uaLink.equals("")) {
			output.writeString(13, uaLink);
		}
		if (!trailFeedbackLevel.equals("")) {
			output.writeString(14, trailFeedbackLevel);
		}
		if (hasCourseware != false) {
			output.writeBool(15, hasCourseware);
		}
		super.writeTo(output);
	}

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
		if (starTotal != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(1, starTotal);
		}
		if (isTeacherCommented != false) {
			size += CodedOutputByteBufferNano.computeBoolSize(2, isTeacherCommented);
		}
		if (isStudentCommented != false) {
			size += CodedOutputByteBufferNano.computeBoolSize(3, isStudentCommented);
		}
		if (teacherComments != null && teacherComments.length > 0) {
			int dataCount = 0;
			int dataSize = 0;
			for (int i = 0; i < teacherComments.length; i++) {
				String element = teacherComments[i];
				if (element != null) {
					dataCount++;
					dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
				}
			}
			size += dataSize;
			// Every field 4 tag fits in one byte, so the tags add dataCount bytes; e.g. {"ab",
			// null} gives one entry: 1 length byte + 2 data bytes + 1 tag byte = 4.
			size += 1 * dataCount;
		}
		if (classReply != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(5, classReply);
		}
		if (studentComment != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(6, studentComment);
		}
		if (homeworkStatus != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(7, homeworkStatus);
		}
		if (correctHomeworkCount != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(8, correctHomeworkCount);
		}
		if (homeworkTotal != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(9, homeworkTotal);
		}
		if (homeworkTakeTime != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(10, homeworkTakeTime);
		}
		if (uaStatus != 0) {
			size += CodedOutputByteBufferNano.computeInt32Size(11, uaStatus);
		}
		if (!uaAchievement.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(12, uaAchievement);
		}
		if (!uaLink.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(13, uaLink);
		}
		if (!trailFeedbackLevel.equals("")) {
			size += CodedOutputByteBufferNano.computeStringSize(14, trailFeedbackLevel);
		}
		if (hasCourseware != false) {
			size += CodedOutputByteBufferNano.computeBoolSize(15, hasCourseware);
		}
		return size;
	}

	@Override
    public OnlineClassExtend mergeFrom(CodedInputByteBufferNano input) throws IOException {
		while (true) {
			// A tag is the field number shifted left three bits plus the wire type, e.g. 34 = 4<<3
			// | 2 for length-delimited field 4; 0 means end of input.
			int tag = input.readTag();
			switch (tag) {
				case 0:
					return this;
				default: {
					// Unknown tags are skipped; a false return, as for an end-group tag, ends
					// parsing of this message.
					if (!WireFormatNano.parseUnknownField(input, tag)) {
						return this;
					}
					break;
				}
				case 8: {
					starTotal = input.readUInt32();
					break;
				}
				case 16: {
					isTeacherCommented = input.readBool();
					break;
				}
				case 24: {
					isStudentCommented = input.readBool();
					break;
				}
				case 34: {
					// Counts the run of consecutive field 4 entries ahead without consuming them,
					// so the whole run grows the array once.
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
					int i = teacherComments == null ? 0 : teacherComments.length;
					String[] newArray = new String[i + arrayLength];
					if (i != 0) {
						System.arraycopy(teacherComments, 0, newArray, 0, i);
					}
					// With 2 existing and 3 new strings the array has length 5: indices 2 and 3
					// are each read and followed by readTag, which consumes the next field 4 tag,
					// and index 4 is read last with no tag read, so the stream stops before the
					// next field's tag.
					for (; i < newArray.length - 1; i++) {
						newArray[i] = input.readString();
						input.readTag();
					}
					newArray[i] = input.readString();
					teacherComments = newArray;
					break;
				}
				case 42: {
					// An existing Icon is reused, so a second field 5 merges into it rather than
					// replacing it.
					if (classReply == null) {
						classReply = new Icon();
					}
					input.readMessage(classReply);
					break;
				}
				case 50: {
					if (studentComment == null) {
						studentComment = new Icon();
					}
					input.readMessage(studentComment);
					break;
				}
				case 56: {
					int value = input.readInt32();
					// Only 0, 1 or 2 are accepted; any other value is dropped and homeworkStatus
					// keeps its prior value.
					switch (value) {
						case 0:
						case 1:
						case 2: {
							homeworkStatus = value;
							break;
						}
					}
					break;
				}
				case 64: {
					correctHomeworkCount = input.readUInt32();
					break;
				}
				case 72: {
					homeworkTotal = input.readUInt32();
					break;
				}
				case 80: {
					homeworkTakeTime = input.readUInt32();
					break;
				}
				case 88: {
					int value = input.readInt32();
					// As with homeworkStatus, values outside 0 to 2 leave uaStatus unchanged.
					switch (value) {
						case 0:
						case 1:
						case 2: {
							uaStatus = value;
							break;
						}
					}
					break;
				}
				case 98: {
					uaAchievement = input.readString();
					break;
				}
				case 106: {
					uaLink = input.readString();
					break;
				}
				case 114: {
					trailFeedbackLevel = input.readString();
					break;
				}
				case 120: {
					hasCourseware = input.readBool();
					break;
				}
			}
		}
	}

	public static OnlineClassExtend parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new OnlineClassExtend(), data);
	}

	/**
	 * Builds a fresh instance, whereas calling mergeFrom on an existing one keeps any fields the
	 * input does not mention.
	 */
	public static OnlineClassExtend parseFrom(CodedInputByteBufferNano input) throws IOException {
		return new OnlineClassExtend().mergeFrom(input);
	}
}
