/*
 * Immutable packet record holding short version, opcode and property-length fields, a string map
 * of properties, an int data length, and a list of MIOPMessage entries. The constructor stores all
 * six as given, and the getters return them.
 */
package com.cyvonex.network;

public final class MIOPPacket {
    /*package*/ final short mVersion;
    /*package*/ final short mOpcode;
    /*package*/ final short mPropLen;
    /*package*/ final java.util.HashMap<String, String> mPropData;
    /*package*/ final int mDataLen;
    /*package*/ final java.util.ArrayList<MIOPMessage> mMessageList;

    /**
     * Stores PropLen and DataLen exactly as passed. Nothing checks them against the size of
     * PropData or MessageList. The map and list are kept by reference, not copied.
     */
    public MIOPPacket(
            short Version,
            short Opcode,
            short PropLen,
            java.util.HashMap<String, String> PropData,
            int DataLen,
            java.util.ArrayList<MIOPMessage> MessageList) {
        this.mVersion = Version;
        this.mOpcode = Opcode;
        this.mPropLen = PropLen;
        this.mPropData = PropData;
        this.mDataLen = DataLen;
        this.mMessageList = MessageList;
    }

    public short getVersion() {
        return mVersion;
    }

    public short getOpcode() {
        return mOpcode;
    }

    public short getPropLen() {
        return mPropLen;
    }

    /**
     * Returns the stored map itself, so changes through it alter this packet.
     */
    public java.util.HashMap<String, String> getPropData() {
        return mPropData;
    }

    public int getDataLen() {
        return mDataLen;
    }

    /**
     * Returns the stored list itself; the MIOPMessage elements are immutable, but the list is not.
     */
    public java.util.ArrayList<MIOPMessage> getMessageList() {
        return mMessageList;
    }

    @Override
    public String toString() {
        // Nests the collection forms: HashMap.toString gives {k=v, ...} in hash order, and
        // ArrayList.toString calls MIOPMessage.toString for each entry.
        return "MIOPPacket{" +
                "mVersion=" + mVersion +
                "," + "mOpcode=" + mOpcode +
                "," + "mPropLen=" + mPropLen +
                "," + "mPropData=" + mPropData +
                "," + "mDataLen=" + mDataLen +
                "," + "mMessageList=" + mMessageList +
                "}";
    }

}
