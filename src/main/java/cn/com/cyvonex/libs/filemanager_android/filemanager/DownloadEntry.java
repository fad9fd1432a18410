/*
 * Parcelable request for one download, written as an intent extra by DownloadService.start and
 * read back in its worker: the file URL, the expected MD5 digest, and the SN that names the
 * offline folder.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public final class DownloadEntry implements Parcelable {

    public String fileUrl;
    /**
     * Compared case-insensitively with the digest from Utils.getFileMD5; it must be non-null once
     * a download finishes, because equalsIgnoreCase is called on it.
     */
    public String md5;
    public String SN;

    public DownloadEntry(String fileUrl, String md5, String SN) {
        this.fileUrl = fileUrl;
        this.md5 = md5;
        this.SN = SN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below.
        dest.writeString(fileUrl);
        dest.writeString(md5);
        dest.writeString(SN);
    }

    public static final Parcelable.Creator<DownloadEntry> CREATOR = new Parcelable.Creator<DownloadEntry>() {

        @Override
        public DownloadEntry createFromParcel(Parcel source) {
            return new DownloadEntry(source);
        }

        @Override
        public DownloadEntry[] newArray(int size) {
            return new DownloadEntry[size];
        }
    };

    public DownloadEntry(Parcel in) {
        fileUrl = in.readString();
        md5 = in.readString();
        SN = in.readString();
    }
}
