/*
 * Carries a Teacher message, an Icon, a boolean and two strings, and converts them to and from the
 * protocol buffer wire format through the nano runtime. writeTo emits only non-default fields, and
 * computeSerializedSize counts exactly the same fields. mergeFrom reads tags until the input ends,
 * merging into the current state. Both parseFrom helpers run mergeFrom on a freshly cleared
 * instance.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.course.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.Icon;
import com.cyvonex.service.r2d2.protobuf.models.teacher.nano.Teacher;

public final class TeacherTemplate extends MessageNano {
  private static volatile TeacherTemplate[] _emptyArray;
  /**
   * Double-checked locking on the volatile field means concurrent first callers all receive one
   * shared zero-length array.
   */
  public static TeacherTemplate[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new TeacherTemplate[0];
        }
      }
    }
    return _emptyArray;
  }

  public Teacher teacher;
  public Icon rightButton;
  public boolean isFollowed;
  public String link;
  public String leftBottomText;

  public TeacherTemplate() {
    clear();
  }

  /**
   * Restores the defaults: null messages, false and empty strings. A cachedSize of -1 marks the
   * cached encoded size as stale, so it is recomputed on the next request.
   */
  public TeacherTemplate clear() {
    teacher = null;
    rightButton = null;
    isFollowed = false;
    link = "";
    leftBottomText = "";
    cachedSize = -1;
    return this;
  }

  /**
   * Fields are written in ascending field-number order. link and leftBottomText are compared with
   * equals, so they must be non-null at this point.
   */
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    if (this.teacher != null) {
      output.writeMessage(1, this.teacher);
    }
    if (this.rightButton != null) {
      output.writeMessage(2, this.rightButton);
    }
    if (this.isFollowed != false) {
      output.writeBool(3, this.isFollowed);
    }
    if (!this.link.equals("")) {
      output.writeString(4, this.link);
    }
    if (!this.leftBottomText.equals("")) {
      output.writeString(5, this.leftBottomText);
    }
    super.writeTo(output);
  }

  /**
   * Must test the same conditions as writeTo, or a length prefix computed from this size would not
   * match the bytes actually written.
   */
  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.teacher != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.teacher);
    }
    if (this.rightButton != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.rightButton);
    }
    if (this.isFollowed != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(3, this.isFollowed);
    }
    if (!this.link.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.link);
    }
    if (!this.leftBottomText.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.leftBottomText);
    }
    return size;
  }

  @Override
  public TeacherTemplate mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    while (true) {
      int tag = input.readTag();
      // A tag is the field number shifted left three bits, ORed with the wire type. So 10 is field
      // 1 length-delimited, 24 is field 3 varint, and 0 means the input is exhausted.
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown fields are skipped and their data dropped. A false result, from an end-group
          // tag, ends this message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 10:
        {
          // A repeated occurrence merges into the existing Teacher instead of replacing it. The
          // bool and string cases below overwrite, so the last value wins.
          if (this.teacher == null) {
            this.teacher = new Teacher();
          }
          input.readMessage(this.teacher);
          break;
        }
        case 18:
        {
          if (this.rightButton == null) {
            this.rightButton = new Icon();
          }
          input.readMessage(this.rightButton);
          break;
        }
        case 24:
        {
          this.isFollowed = input.readBool();
          break;
        }
        case 34:
        {
          this.link = input.readString();
          break;
        }
        case 42:
        {
          this.leftBottomText = input.readString();
          break;
        }
      }
    }
  }

  public static TeacherTemplate parseFrom(
      byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new TeacherTemplate(), data);
  }

  public static TeacherTemplate parseFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new TeacherTemplate().mergeFrom(input);
  }
}
