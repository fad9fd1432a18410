/*
 * Immutable holder of the parameters that NetworkApi.startPushConnection takes: an int app value,
 * identity strings, platform, version, network and room IP strings. Unlike DanmuReq, it has no Sid
 * field, and it carries Cdid instead of Cuid. The getters return each field as stored.
 */
package com.cyvonex.network;

public final class PushRequest {
    /*package*/ final int mApp;
    /*package*/ final String mUid;
    /*package*/ final String mCdid;
    /*package*/ final String mPlat;
    /*package*/ final String mVersion;
    /*package*/ final String mNetwork;
    /*package*/ final java.util.ArrayList<String> mRoomIP;

    /**
     * Stores each argument unchanged, with no null checks. RoomIP is kept by reference, so the
     * caller's later edits to that list show up here.
     */
    public PushRequest(
            int App,
            String Uid,
            String Cdid,
            String Plat,
            String Version,
            String Network,
            java.util.ArrayList<String> RoomIP) {
        this.mApp = App;
        this.mUid = Uid;
        this.mCdid = Cdid;
        this.mPlat = Plat;
        this.mVersion = Version;
        this.mNetwork = Network;
        this.mRoomIP = RoomIP;
    }

    public int getApp() {
        return mApp;
    }

    public String getUid() {
        return mUid;
    }

    public String getCdid() {
        return mCdid;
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
     * Returns the stored list itself rather than a copy.
     */
    public java.util.ArrayList<String> getRoomIP() {
        return mRoomIP;
    }

    @Override
    public String toString() {
        // Writes fields in declaration order as name=value pairs. Null strings appear as "null",
        // and the room list appears in ArrayList form, such as [a, b].
        return "PushRequest{" +
                "mApp=" + mApp +
                "," + "mUid=" + mUid +
                "," + "mCdid=" + mCdid +
                "," + "mPlat=" + mPlat +
                "," + "mVersion=" + mVersion +
                "," + "mNetwork=" + mNetwork +
                "," + "mRoomIP=" + mRoomIP +
                "}";
    }

}
