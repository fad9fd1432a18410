/*
 * Pairs a student id with a list of object ids in protobuf nano form; the list is written as one
 * field-2 entry per non-null element. computeSerializedSize counts exactly the elements that
 * writeTo emits, skipping nulls in both, so the two sizes agree. When parsing, each run of
 * consecutive field-2 entries is appended to whatever objectIds already holds, so merging into a
 * filled message extends the list instead of replacing it.
 */
package com.cyvonex.service.r2d2.protobuf.request.common.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetByStudentIdAndObjectIdListRequest extends
    MessageNano {

  private static volatile GetByStudentIdAndObjectIdListRequest[] _emptyArray;
  public static GetByStudentIdAndObjectIdListRequest[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new GetByStudentIdAndObjectIdListRequest[0];
        }
      }
    }
    return _emptyArray;
  }

  // string studentId = 1;
  public String studentId;

  // repeated string objectIds = 2;
  public String[] objectIds;

  public GetByStudentIdAndObjectIdListRequest() {
    clear();
  }

  public GetByStudentIdAndObjectIdListRequest clear() {
    studentId = "";
    // Uses the library's shared empty array instead of allocating one, so an instance with no ids
    // writes no field 2.
    objectIds = WireFormatNano.EMPTY_STRING_ARRAY;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (!this.studentId.equals("")) {
      output.writeString(1, this.studentId);
    }
    if (this.objectIds != null && this.objectIds.length > 0) {
      for (int i = 0; i < this.objectIds.length; i++) {
        String element = this.objectIds[i];
        // Null entries are dropped without notice, so the parsed list can be shorter than the
        // array that was written.
        if (element != null) {
          output.writeString(2, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.studentId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.studentId);
    }
    if (this.objectIds != null && this.objectIds.length > 0) {
      int dataCount = 0;
      int dataSize = 0;
      for (int i = 0; i < this.objectIds.length; i++) {
        String element = this.objectIds[i];
        if (element != null) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
        }
      }
      size += dataSize;
      // Each element carries its own tag, and tag 18 encodes in one byte; for ids "a" and "bc",
      // dataSize is 2 + 3 = 5 and this adds 2, giving 7.
      size += 1 * dataCount;
    }
    return size;
  }

  @Override
  public GetByStudentIdAndObjectIdListRequest mergeFrom(
          CodedInputByteBufferNano input)
      throws IOException {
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
        case 10: {
          this.studentId = input.readString();
          break;
        }
        case 18: {
          // Counts how many field-2 entries follow in a row, starting with the one whose tag was
          // just read, and leaves the read position where it was.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = this.objectIds == null ? 0 : this.objectIds.length;
          // With 2 ids already held and 3 in the run, this makes a 5-slot array, copies the 2
          // existing ids and fills slots 2 to 4 from the input.
          String[] newArray = new String[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.objectIds, 0, newArray, 0, i);
          }
          // The switch already consumed the first entry's tag, so each read before the last is
          // followed by reading the next entry's tag; the tag after the last entry is left for the
          // outer loop.
          for (; i < newArray.length - 1; ++i) {
            newArray[i] = input.readString();
            input.readTag();
          }
          // Last one without readTag.
          newArray[i] = input.readString();
          this.objectIds = newArray;
          break;
        }
      }
    }
  }

  public static GetByStudentIdAndObjectIdListRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new GetByStudentIdAndObjectIdListRequest(), data);
  }

  public static GetByStudentIdAndObjectIdListRequest parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new GetByStudentIdAndObjectIdListRequest().mergeFrom(input);
  }
}
