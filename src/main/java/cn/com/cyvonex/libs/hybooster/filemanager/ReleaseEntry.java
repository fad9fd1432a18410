/*
 * Parcelable holder for a module name, file name, file path and target version. writeToParcel
 * writes the four strings in that order and the Parcel constructor reads them back in the same
 * order, so a field added to one must be added at the same position in the other. CREATOR is what
 * lets Android rebuild an entry, or an array of entries, from a Parcel.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.os.Parcel;
import android.os.Parcelable;

public final class ReleaseEntry implements Parcelable {

    public String moduleName;
    public String fileName;
    public String filePath;
    public String targetVersion;

    public ReleaseEntry(String moduleName,String fileName,String filePath,String targetVersion) {
        this.moduleName = moduleName;
        this.fileName = fileName;
        this.filePath = filePath;
        this.targetVersion = targetVersion;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(targetVersion);
    }

    public ReleaseEntry(Parcel in) {
        moduleName = in.readString();
        fileName = in.readString();
        filePath = in.readString();
        targetVersion = in.readString();
    }

    public static final Creator<ReleaseEntry> CREATOR = new Creator<ReleaseEntry>() {
        @Override
        public ReleaseEntry createFromParcel(Parcel source) {
            return new ReleaseEntry(source);
        }

        @Override
        public ReleaseEntry[] newArray(int size) {
            return new ReleaseEntry[size];
        }
    };

}
