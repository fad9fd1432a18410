/*
 * Immutable push packet record: a byte version, a byte opcode, an int data length and a byte
 * payload. The constructor stores all four as given.
 */
package com.cyvonex.network;

public final class PushPacket {
    /*package*/ final byte mVersion;
    /*package*/ final byte mOpcode;
    /*package*/ final int mDataLen;
    /*package*/ final byte[] mData;

    /**
     * DataLen is stored as passed and is not checked against Data.length. Data is kept by
     * reference, not copied.
     */
    public PushPacket(
            byte Version,
            byte Opcode,
            int DataLen,
            byte[] Data) {
        this.mVersion = Version;
        this.mOpcode = Opcode;
        this.mDataLen = DataLen;
        this.mData = Data;
    }

    public byte getVersion() {
        return mVersion;
    }

    public byte getOpcode() {
        return mOpcode;
    }

    public int getDataLen() {
        return mDataLen;
    }

    /**
     * Returns the stored array itself, so writes through it change this packet.
     */
    public byte[] getData() {
        return mData;
    }

    @Override
    public String toString() {
        // Concatenating a byte array prints its type and identity hash, not its bytes.
        return "PushPacket{" +
                "mVersion=" + mVersion +
                "," + "mOpcode=" + mOpcode +
                "," + "mDataLen=" + mDataLen +
                "," + "mData=" + mData +
                "}";
    }

}
