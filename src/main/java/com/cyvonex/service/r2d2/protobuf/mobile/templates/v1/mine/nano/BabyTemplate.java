/*
 * Pairs a CompactStudent and a lifeCycle number with a repeated list of SetCookie messages, and
 * serializes them with the protocol buffer nano runtime; MineTemplate holds an array of these as
 * its field 2. Output and size computation share one set of skip rules: a null message, a zero
 * int, and null array elements. mergeFrom reads until the input ends, appending cookies and
 * merging into an existing CompactStudent.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.mine.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.mobile.templates.common.nano.SetCookie;
import com.cyvonex.service.r2d2.protobuf.models.student.nano.CompactStudent;

public final class BabyTemplate extends MessageNano {
  private static volatile BabyTemplate[] _emptyArray;
  /**
   * Provides the zero-length array used as the default for repeated BabyTemplate fields such as
   * MineTemplate.babys. The volatile read avoids locking after the first call.
   */
  public static BabyTemplate[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BabyTemplate[0];
        }
      }
    }
    return _emptyArray;
  }

  public CompactStudent baby;
  public int lifeCycle;
  public SetCookie[] setcookies;

  public BabyTemplate() {
    clear();
  }

  /**
   * After clear, setcookies is SetCookie's shared empty array, never null.
   */
  public BabyTemplate clear() {
    baby = null;
    lifeCycle = 0;
    setcookies = SetCookie.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    if (this.baby != null) {
      output.writeMessage(1, this.baby);
    }
    if (this.lifeCycle != 0) {
      output.writeInt32(2, this.lifeCycle);
    }
    if (this.setcookies != null && this.setcookies.length > 0) {
      for (int i = 0; i < this.setcookies.length; i++) {
        SetCookie element = this.setcookies[i];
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
    // Adds one length-delimited entry per non-null SetCookie, the same entries writeTo emits, so
    // the cached size matches the encoding.
    if (this.setcookies != null && this.setcookies.length > 0) {
      for (int i = 0; i < this.setcookies.length; i++) {
        SetCookie element = this.setcookies[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(3, element);
        }
      }
    }
    return size;
  }

  @Override
  public BabyTemplate mergeFrom(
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
        case 16:
        {
          // An out-of-range value leaves lifeCycle untouched: reading 5 when it already holds 2
          // keeps 2.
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
          // Sizes the grown array from the count of back-to-back field-3 tags, beginning with the
          // current one. The input position is restored afterwards so each SetCookie can then be
          // read.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          // Existing cookies are kept and the new ones appended, so two merges accumulate both
          // lists.
          int i = this.setcookies == null ? 0 : this.setcookies.length;
          SetCookie[] newArray = new SetCookie[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.setcookies, 0, newArray, 0, i);
          }
          // The loop stops with index i at the final slot. Reading the tag after each earlier
          // element steps past the repeated 26, while the tag after the last element belongs to
          // the outer loop.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new SetCookie();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new SetCookie();
          input.readMessage(newArray[i]);
          this.setcookies = newArray;
          break;
        }
      }
    }
  }

  public static BabyTemplate parseFrom(
      byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BabyTemplate(), data);
  }

  public static BabyTemplate parseFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    // Reads until the stream yields tag 0 or an end-group tag.
    return new BabyTemplate().mergeFrom(input);
  }
}
