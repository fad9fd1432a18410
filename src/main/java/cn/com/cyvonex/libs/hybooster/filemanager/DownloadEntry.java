/*
 * Parcelable description of one download task, passed as an Intent extra to DownloadService:
 * module, file name, URL, target version, whether the file is a patch, and the expected md5.
 * writeToParcel and the Parcel constructor must keep the same field order, because the fields are
 * read back by position.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class DownloadEntry implements Parcelable {

    static {
        // Loaded once, when this class is first initialized, for example when the service
        // unparcels an entry.
        System.loadLibrary("patch");
    }

    public String moduleName;
    public String fileName;
    public String fileUrl;
    public String targetVersion;
    public boolean isPatch;
    public String md5;

    public DownloadEntry(String moduleName, String fileName, String fileUrl, String targetVersion, boolean isPatch, String md5) {
        this.moduleName = moduleName;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.targetVersion = targetVersion;
        this.isPatch = isPatch;
        this.md5 = md5;
    }

    public static final Creator<DownloadEntry> CREATOR = new Creator<DownloadEntry>() {
        @Override
        public DownloadEntry createFromParcel(Parcel source) {
            return new DownloadEntry(source);
        }

        @Override
        public DownloadEntry[] newArray(int size) {
            return new DownloadEntry[size];
        }
    };

    /**
     * Every string field must be non-empty; isPatch is not checked since neither of its values is
     * invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(fileUrl)
                && !TextUtils.isEmpty(targetVersion) && !TextUtils.isEmpty(md5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeString(fileName);
        dest.writeString(fileUrl);
        dest.writeString(targetVersion);
        // The boolean travels as a one-element array; the Parcel constructor must read it the same
        // way and at the same position, between targetVersion and md5.
        boolean flag[] = new boolean[1];
        flag[0] = isPatch;
        dest.writeBooleanArray(flag);
        dest.writeString(md5);
    }

    public DownloadEntry(Parcel in) {
        moduleName = in.readString();
        fileName = in.readString();
        fileUrl = in.readString();
        targetVersion = in.readString();
        boolean flag[] = new boolean[1];
        in.readBooleanArray(flag);
        isPatch = flag[0];
        md5 = in.readString();
    }

}
