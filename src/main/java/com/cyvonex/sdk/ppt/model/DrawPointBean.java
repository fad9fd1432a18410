/*
 * Carries one drawing point as two public floats and makes it Parcelable; PPTInfo.getPath collects
 * these before building a Path.
 */
package com.cyvonex.sdk.ppt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawPointBean implements Parcelable {
    public float drawX, drawY;

    public DrawPointBean(float drawX, float drawY) {
        this.drawX = drawX;
        this.drawY = drawY;
    }

    /**
     * Reads in the order writeToParcel writes, x then y; changing one side alone would swap the
     * coordinates.
     */
    private DrawPointBean(Parcel parcel){
        drawX = parcel.readFloat();
        drawY = parcel.readFloat();
    }


    /**
     * Required by Parcelable to rebuild points from a Parcel.
     */
    public static final Creator<DrawPointBean> CREATOR = new Creator<DrawPointBean>() {
        @Override
        public DrawPointBean createFromParcel(final Parcel source) {
            return new DrawPointBean(source);
        }

        @Override
        public DrawPointBean[] newArray(final int size) {
            return new DrawPointBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(drawX);
        parcel.writeFloat(drawY);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
