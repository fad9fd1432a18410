/*
 * Holds one frame's bitmap string and an optional alive flag, and writes them to a Parcel and
 * reads them back so frames can travel inside PassParameter.
 */
package com.cyvonex.appengine.videoshooting.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class FrameBean implements Parcelable {

    public FrameBean(Parcel in) {
        bitmap = in.readString();
        byte tmpIsAlive = in.readByte();
        // Byte 0 restores null, 1 restores true and any other value false, matching the 0/1/2
        // codes that writeToParcel writes.
        isAlive = tmpIsAlive == 0 ? null : tmpIsAlive == 1;
    }

    public static final Creator<FrameBean> CREATOR = new Creator<FrameBean>() {
        @Override
        public FrameBean createFromParcel(Parcel in) {
            return new FrameBean(in);
        }

        @Override
        public FrameBean[] newArray(int size) {
            return new FrameBean[size];
        }
    };

    public String bitmap;
    public Boolean isAlive;

    public FrameBean(String bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bitmap);
        // This is written after the string, so the Parcel constructor must read it in that same
        // order.
        dest.writeByte((byte) (isAlive == null ? 0 : isAlive ? 1 : 2));
    }
}
