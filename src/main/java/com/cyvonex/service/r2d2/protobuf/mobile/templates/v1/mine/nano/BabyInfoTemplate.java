/*
 * Carries a Student, an int lifeCycle that input may only set to 0, 1 or 2, and a repeated list of
 * Item messages, with protocol buffer nano encoding and decoding. writeTo and
 * computeSerializedSize consider the same fields in the same order, omitting null, zero and
 * null-element values. mergeFrom accumulates state across calls, appending Items and merging into
 * an existing Student.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.mine.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.common.nano.Item;
import com.cyvonex.service.r2d2.protobuf.models.student.nano.Student;

public final class BabyInfoTemplate extends MessageNano {
  private static volatile BabyInfoTemplate[] _emptyArray;
  /**
   * Lazily creates the shared zero-length array, rechecking inside the lock so only one instance
   * is ever published.
   */
  public static BabyInfoTemplate[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BabyInfoTemplate[0];
        }
      }
    }
    return _emptyArray;
  }

  public Student baby;
  public int lifeCycle;
  public Item[] lastClassInfos;

  public BabyInfoTemplate() {
    clear();
  }

  /**
   * With lifeCycle at zero and the shared empty Item array, a cleared instance encodes nothing
   * beyond what the base class adds.
   */
  public BabyInfoTemplate clear() {
    baby = null;
    lifeCycle = 0;
    lastClassInfos = Item.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    if (this.baby != null) {
      output.writeMessage(1, this.baby);
    }
    // Zero is the default and is not written, so a stored 0 and an absent field decode the same.
    if (this.lifeCycle != 0) {
      output.writeInt32(2, this.lifeCycle);
    }
    if (this.lastClassInfos != null && this.lastClassInfos.length > 0) {
      for (int i = 0; i < this.lastClassInfos.length; i++) {
        Item element = this.lastClassInfos[i];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.baby != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.baby);
    }
    if (this.lifeCycle != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.lifeCycle);
    }
    // Null Item slots are excluded here exactly as in writeTo, keeping the size equal to the bytes
    // written.
    if (this.lastClassInfos != null && this.lastClassInfos.length > 0) {
      for (int i = 0; i < this.lastClassInfos.length; i++) {
        Item element = this.lastClassInfos[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(3, element);
        }
      }
    }
    return size;
  }

  @Override
  public BabyInfoTemplate mergeFrom(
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
            this.baby = new Student();
          }
          input.readMessage(this.baby);
          break;
        }
        // Tag 16 is field 2 with varint wire type. An input of 7 matches no inner case, so
        // lifeCycle keeps whatever it held, which is 0 after clear.
        case 16:
        {
          int value = input.readInt32();
          // Values outside the known enum range are ignored
          switch (value) {
            case 0:
            case 1:
            case 2:
              this.lifeCycle = value;
              break;
          }
          break;
        }
        case 26:
        {
          // Tag 26 is field 3, length-delimited. The helper counts the run of consecutive 26 tags
          // so the grown array is allocated once.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int i = this.lastClassInfos == null ? 0 : this.lastClassInfos.length;
          Item[] newArray = new Item[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.lastClassInfos, 0, newArray, 0, i);
          }
          // Between Items, the next tag, already known to be 26, is consumed; after the last one
          // it is left for the outer loop. With an empty existing list and a run of 1, the loop
          // body is skipped and only the final read runs.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new Item();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new Item();
          input.readMessage(newArray[i]);
          this.lastClassInfos = newArray;
          break;
        }
      }
    }
  }

  public static BabyInfoTemplate parseFrom(
      byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BabyInfoTemplate(), data);
  }

  public static BabyInfoTemplate parseFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new BabyInfoTemplate().mergeFrom(input);
  }
}
