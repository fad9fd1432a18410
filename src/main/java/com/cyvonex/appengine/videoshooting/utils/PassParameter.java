/*
 * Bundles a frame list, a video save path and a privacy agreement string into one Parcelable so
 * they can be passed together, with each FrameBean written and rebuilt through its own parcel
 * code.
 */
package com.cyvonex.appengine.videoshooting.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PassParameter implements Parcelable {

    public ArrayList<FrameBean> frameBeans;
    public String saveVideoPath;
    public String privacyAgreement;

    /**
     * Leaves all three fields null for the caller to set.
     */
    public PassParameter() {
    }

    public PassParameter(Parcel in) {
        frameBeans = in.createTypedArrayList(FrameBean.CREATOR);
        saveVideoPath = in.readString();
        privacyAgreement = in.readString();
    }

    public static final Creator<PassParameter> CREATOR = new Creator<PassParameter>() {
        @Override
        public PassParameter createFromParcel(Parcel in) {
            return new PassParameter(in);
        }

        @Override
        public PassParameter[] newArray(int size) {
            return new PassParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the reads in the Parcel constructor, or the two strings
        // land in the wrong fields.
        dest.writeTypedList(frameBeans);
        dest.writeString(saveVideoPath);
        dest.writeString(privacyAgreement);
    }
}
