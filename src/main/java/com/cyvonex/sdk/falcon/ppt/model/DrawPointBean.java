/*
 * A single x, y drawing point that can be written to and rebuilt from an Android Parcel, for
 * example to pass it in a Bundle or Intent.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawPointBean implements Parcelable{
    public float drawX;
    public float drawY;

    public DrawPointBean(float x, float y) {
        this.drawX = x;
        this.drawY = y;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(drawX);
        dest.writeFloat(drawY);
    }

    private DrawPointBean(Parcel in) {
        this.drawX = in.readFloat();
        this.drawY = in.readFloat();

    }
    public static final Creator<DrawPointBean> CREATOR = new Creator<DrawPointBean>() {
        @Override
        public DrawPointBean createFromParcel(Parcel source) {
            return new DrawPointBean(source);
        }

        @Override
        public DrawPointBean[] newArray(int size) {
            return new DrawPointBean[size];
        }
    };
}
