/*
 * Immutable holder of the parameters that NetworkApi.startDanmuConnection takes: an int app id,
 * identity strings, platform, version, network, and a list of room IP strings. The constructor
 * stores each argument and the getters hand them back unchanged.
 */
package com.cyvonex.network;

public final class DanmuReq {
    /*package*/ final int mAppid;
    /*package*/ final String mUid;
    /*package*/ final String mCuid;
    /*package*/ final String mSid;
    /*package*/ final String mPlat;
    /*package*/ final String mVersion;
    /*package*/ final String mNetwork;
    /*package*/ final java.util.ArrayList<String> mRoomIP;

    /**
     * Stores every argument as given, with no null or format checks. RoomIP is kept by reference,
     * so a caller who later edits that list changes what this request reports.
     */
    public DanmuReq(
            int AppId,
            String Uid,
            String Cuid,
            String Sid,
            String Plat,
            String Version,
            String Network,
            java.util.ArrayList<String> RoomIP) {
        this.mAppid = AppId;
        this.mUid = Uid;
        this.mCuid = Cuid;
        this.mSid = Sid;
        this.mPlat = Plat;
        this.mVersion = Version;
        this.mNetwork = Network;
        this.mRoomIP = RoomIP;
    }

    public int getAppid() {
        return mAppid;
    }

    public String getUid() {
        return mUid;
    }

    public String getCuid() {
        return mCuid;
    }

    public String getSid() {
        return mSid;
    }

    public String getPlat() {
        return mPlat;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getNetwork() {
        return mNetwork;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through this getter change the request.
     */
    public java.util.ArrayList<String> getRoomIP() {
        return mRoomIP;
    }

    @Override
    public String toString() {
        // Joins the fields as name=value pairs with commas. A null string prints as "null", and
        // the room list prints through ArrayList.toString, for example [a, b].
        return "DanmuReq{" +
                "mAppid=" + mAppid +
                "," + "mUid=" + mUid +
                "," + "mCuid=" + mCuid +
                "," + "mSid=" + mSid +
                "," + "mPlat=" + mPlat +
                "," + "mVersion=" + mVersion +
                "," + "mNetwork=" + mNetwork +
                "," + "mRoomIP=" + mRoomIP +
                "}";
    }

}
