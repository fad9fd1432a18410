/*
 * Carries a CompactStudent, a repeated list of Item messages, three strings and a StringMap,
 * encoded and decoded with the protocol buffer nano runtime. clear supplies the defaults,
 * including a shared empty Item array in place of null. writeTo and computeSerializedSize walk the
 * same non-default fields and skip null array elements in both, so the computed size stays equal
 * to the output. mergeFrom appends repeated Items to any already present and merges nested
 * messages into existing instances.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.mine.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.common.nano.Item;
import com.cyvonex.service.r2d2.protobuf.models.common.nano.StringMap;
import com.cyvonex.service.r2d2.protobuf.models.student.nano.CompactStudent;

public final class BabyCourseInfoTemplate extends MessageNano {
  private static volatile BabyCourseInfoTemplate[] _emptyArray;
  /**
   * Returns a cached zero-length array, built once under the runtime's shared lock. It has no
   * slots, so every holder can share the same instance.
   */
  public static BabyCourseInfoTemplate[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BabyCourseInfoTemplate[0];
        }
      }
    }
    return _emptyArray;
  }

  public CompactStudent baby;
  public Item[] leftCourseInfos;
  public String link;
  public String remindText;
  public String orderLink;
  public StringMap linkInfos;

  public BabyCourseInfoTemplate() {
    clear();
  }

  /**
   * leftCourseInfos defaults to the shared empty array, so the repeated-field loops see length 0
   * rather than null.
   */
  public BabyCourseInfoTemplate clear() {
    baby = null;
    leftCourseInfos = Item.emptyArray();
    link = "";
    remindText = "";
    orderLink = "";
    linkInfos = null;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    if (this.baby != null) {
      output.writeMessage(1, this.baby);
    }
    // Each non-null Item is written as its own field-2 entry; null slots are silently left out.
    if (this.leftCourseInfos != null && this.leftCourseInfos.length > 0) {
      for (int i = 0; i < this.leftCourseInfos.length; i++) {
        Item element = this.leftCourseInfos[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    if (!this.link.equals("")) {
      output.writeString(3, this.link);
    }
    if (!this.remindText.equals("")) {
      output.writeString(4, this.remindText);
    }
    if (!this.orderLink.equals("")) {
      output.writeString(5, this.orderLink);
    }
    if (this.linkInfos != null) {
      output.writeMessage(6, this.linkInfos);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.baby != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.baby);
    }
    // Mirrors writeTo entry by entry, including skipping null Items. An element counted here but
    // not written would corrupt the length prefix of an enclosing message.
    if (this.leftCourseInfos != null && this.leftCourseInfos.length > 0) {
      for (int i = 0; i < this.leftCourseInfos.length; i++) {
        Item element = this.leftCourseInfos[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
    }
    if (!this.link.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.link);
    }
    if (!this.remindText.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.remindText);
    }
    if (!this.orderLink.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.orderLink);
    }
    if (this.linkInfos != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, this.linkInfos);
    }
    return size;
  }

  @Override
  public BabyCourseInfoTemplate mergeFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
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
        case 10:
        {
          if (this.baby == null) {
            this.baby = new CompactStudent();
          }
          input.readMessage(this.baby);
          break;
        }
        case 18:
        {
          // Counts how many field-2 tags follow back to back, starting with the one just read,
          // then rewinds the input so the messages themselves can be read. This lets the grown
          // array be allocated once.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          // New Items are appended after any already present. For example, 2 existing Items and 3
          // consecutive tags give an array of 5, filled at indexes 2, 3 and 4.
          int i = this.leftCourseInfos == null ? 0 : this.leftCourseInfos.length;
          Item[] newArray = new Item[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.leftCourseInfos, 0, newArray, 0, i);
          }
          // Every Item except the last is followed by reading the next tag, which is known to be
          // 18. The tag after the last Item is left for the outer loop to read and dispatch.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new Item();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new Item();
          input.readMessage(newArray[i]);
          this.leftCourseInfos = newArray;
          break;
        }
        case 26:
        {
          // Strings overwrite any earlier value, so the last occurrence wins.
          this.link = input.readString();
          break;
        }
        case 34:
        {
          this.remindText = input.readString();
          break;
        }
        case 42:
        {
          this.orderLink = input.readString();
          break;
        }
        case 50:
        {
          // Repeated occurrences of field 6 merge into the same StringMap.
          if (this.linkInfos == null) {
            this.linkInfos = new StringMap();
          }
          input.readMessage(this.linkInfos);
          break;
        }
      }
    }
  }

  public static BabyCourseInfoTemplate parseFrom(
      byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BabyCourseInfoTemplate(), data);
  }

  public static BabyCourseInfoTemplate parseFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new BabyCourseInfoTemplate().mergeFrom(input);
  }
}
