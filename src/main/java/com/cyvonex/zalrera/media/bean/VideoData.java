/*
 * Parcelable holder for a video's url, id and type. writeToParcel and the Parcel constructor must
 * keep the same field order, url, videoId, then type, because a Parcel reads values back in the
 * order they were written.
 */
package com.cyvonex.zalrera.media.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoData implements Parcelable {
    public String url;
    public String videoId;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(videoId);
        dest.writeInt(type);
    }

    public VideoData() {
    }

    public VideoData(Parcel in) {
        this.url = in.readString();
        this.videoId = in.readString();
        this.type = in.readInt();
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };
}
