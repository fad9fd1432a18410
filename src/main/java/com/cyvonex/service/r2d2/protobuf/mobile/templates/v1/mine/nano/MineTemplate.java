/*
 * Holds a Parent and a repeated list of BabyTemplate messages, and encodes or decodes them with
 * the protocol buffer nano runtime. Each BabyTemplate element is written and sized through its own
 * writeTo and computeSerializedSize, and read through its own mergeFrom via readMessage, so the
 * whole tree is processed in one pass. Consecutive field-2 entries are appended to the babys
 * array.
 */
package com.cyvonex.service.r2d2.protobuf.mobile.templates.v1.mine.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.cyvonex.service.r2d2.protobuf.models.parent.nano.Parent;

public final class MineTemplate extends MessageNano {
  private static volatile MineTemplate[] _emptyArray;
  /**
   * Returns a zero-length MineTemplate array that is created on the first call and returned to
   * every later caller.
   */
  public static MineTemplate[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new MineTemplate[0];
        }
      }
    }
    return _emptyArray;
  }

  public Parent parent;
  public BabyTemplate[] babys;

  public MineTemplate() {
    clear();
  }

  /**
   * babys defaults to BabyTemplate's shared empty array, so the write, size and merge paths see
   * length 0 rather than null.
   */
  public MineTemplate clear() {
    parent = null;
    babys = BabyTemplate.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws java.io.IOException {
    if (this.parent != null) {
      output.writeMessage(1, this.parent);
    }
    // Each non-null baby is emitted as a separate field-2 entry, whose length prefix comes from
    // that element's computed size.
    if (this.babys != null && this.babys.length > 0) {
      for (int i = 0; i < this.babys.length; i++) {
        BabyTemplate element = this.babys[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.parent != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.parent);
    }
    // Mirrors the write loop; any change to which babys are written must be made in both places.
    if (this.babys != null && this.babys.length > 0) {
      for (int i = 0; i < this.babys.length; i++) {
        BabyTemplate element = this.babys[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
    }
    return size;
  }

  @Override
  public MineTemplate mergeFrom(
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
          // A second Parent occurrence merges into the first instead of replacing it.
          if (this.parent == null) {
            this.parent = new Parent();
          }
          input.readMessage(this.parent);
          break;
        }
        case 18:
        {
          // Example: with 1 baby already present and a run of 2 consecutive tag-18 entries,
          // newArray has length 3 and the new babies land at indexes 1 and 2. The loop reads index
          // 1 and the tag after it, then index 2 is read without one.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = this.babys == null ? 0 : this.babys.length;
          BabyTemplate[] newArray = new BabyTemplate[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.babys, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new BabyTemplate();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = new BabyTemplate();
          input.readMessage(newArray[i]);
          this.babys = newArray;
          break;
        }
      }
    }
  }

  public static MineTemplate parseFrom(
      byte[] data)
      throws InvalidProtocolBufferNanoException {
    // Parses a complete byte array into a new instance; malformed data surfaces as
    // InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new MineTemplate(), data);
  }

  public static MineTemplate parseFrom(
          CodedInputByteBufferNano input)
      throws java.io.IOException {
    return new MineTemplate().mergeFrom(input);
  }
}
