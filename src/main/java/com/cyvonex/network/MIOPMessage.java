/*
 * Immutable message record: a long message id, a long app id and a string body. MIOPPacket holds a
 * list of these.
 */
package com.cyvonex.network;

public final class MIOPMessage {
    /*package*/ final long mMessageId;
    /*package*/ final long mAppId;
    /*package*/ final String mBody;

    public MIOPMessage(
            long MessageId,
            long AppId,
            String Body) {
        this.mMessageId = MessageId;
        this.mAppId = AppId;
        this.mBody = Body;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public long getAppId() {
        return mAppId;
    }

    public String getBody() {
        return mBody;
    }

    @Override
    public String toString() {
        // Prints the body as stored; a null body appears as "null". MIOPPacket.toString uses this
        // for each element of its message list.
        return "MIOPMessage{" +
                "mMessageId=" + mMessageId +
                "," + "mAppId=" + mAppId +
                "," + "mBody=" + mBody +
                "}";
    }

}
