/*
 * Parcelable value object for one open-class entry, holding display texts, a link, an id, a start
 * timestamp, a type and two counts. It is filled by the all-fields constructor or by reading a
 * Parcel, and is written back out by writeToParcel. Both directions walk the fields in one fixed
 * order, so the two must change together.
 */
package com.cyvonex.app.openclass.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class OpenClassItem implements Parcelable {

    private String mClassImage;     // 活动图片
    private String mClassTime;      //上课时间
    private String mClassDate;      // 上课日期
    private String mClassType;      // 课程分类，免费体验课，优选公开课
    private String mClassContent;   // 课程内容
    private String mClassAge;       // 适合年龄
    private String mClassStudentCount;//已报名人数
    private String mButtonText;     // 按钮标题
    private int mClassStatus;       // 状态
    private String mOpenClassLink;  // 活动地址
    private String mClassId;        // 课程id
    private long mStartTimestamp;   // 公开课开始时间戳
    private int mType;              // 公开课类型
    /**
     * Numeric count kept next to the text count mClassStudentCount; each is set on its own and
     * nothing here keeps the two in step.
     */
    private int mStudentCount;

    /**
     * Argument order matches the field order and the parcel order, which makes the three easy to
     * compare when adding a field.
     */
    public OpenClassItem(String mClassImage, String mClassTime, String mClassDate, String mClassType,
                         String mClassContent, String mClassAge, String mClassStudentCount, String mButtonText,
                         int mClassStatus, String mOpenClassLink, String mClassId, long mStartTimestamp,
                         int mType, int mStudentCount) {
        this.mClassImage = mClassImage;
        this.mClassTime = mClassTime;
        this.mClassDate = mClassDate;
        this.mClassType = mClassType;
        this.mClassContent = mClassContent;
        this.mClassAge = mClassAge;
        this.mClassStudentCount = mClassStudentCount;
        this.mButtonText = mButtonText;
        this.mClassStatus = mClassStatus;
        this.mOpenClassLink = mOpenClassLink;
        this.mClassId = mClassId;
        this.mStartTimestamp = mStartTimestamp;
        this.mType = mType;
        this.mStudentCount = mStudentCount;
    }

    public String getmClassImage() {
        return mClassImage;
    }

    public void setmClassImage(String mClassImage) {
        this.mClassImage = mClassImage;
    }

    public String getmClassTime() {
        return mClassTime;
    }

    public void setmClassTime(String mClassTime) {
        this.mClassTime = mClassTime;
    }

    public String getmClassDate() {
        return mClassDate;
    }

    public void setmClassDate(String mClassDate) {
        this.mClassDate = mClassDate;
    }

    public String getmClassType() {
        return mClassType;
    }

    public void setmClassType(String mClassType) {
        this.mClassType = mClassType;
    }

    public String getmClassContent() {
        return mClassContent;
    }

    public void setmClassContent(String mClassContent) {
        this.mClassContent = mClassContent;
    }

    public String getmClassAge() {
        return mClassAge;
    }

    public void setmClassAge(String mClassAge) {
        this.mClassAge = mClassAge;
    }

    public String getmClassStudentCount() {
        return mClassStudentCount;
    }

    public void setmClassStudentCount(String mClassStudentCount) {
        this.mClassStudentCount = mClassStudentCount;
    }

    public String getmButtonText() {
        return mButtonText;
    }

    public void setmButtonText(String mButtonText) {
        this.mButtonText = mButtonText;
    }

    public int getmClassStatus() {
        return mClassStatus;
    }

    public void setmClassStatus(int mClassStatus) {
        this.mClassStatus = mClassStatus;
    }

    public String getmOpenClassLink() {
        return mOpenClassLink;
    }

    public void setmOpenClassLink(String mOpenClassLink) {
        this.mOpenClassLink = mOpenClassLink;
    }

    public String getmClassId() {
        return mClassId;
    }

    public void setmClassId(String mClassId) {
        this.mClassId = mClassId;
    }

    public long getmStartTimestamp() {
        return mStartTimestamp;
    }

    public void setmStartTimestamp(long mStartTimestamp) {
        this.mStartTimestamp = mStartTimestamp;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int getmStudentCount() {
        return mStudentCount;
    }

    public void setmStudentCount(int mStudentCount) {
        this.mStudentCount = mStudentCount;
    }

    /**
     * Parcelable requires a public static CREATOR; createFromParcel hands the parcel to the
     * protected constructor, which reads the fields back.
     */
    public static final Creator<OpenClassItem> CREATOR = new Creator<OpenClassItem>() {
        @Override
        public OpenClassItem createFromParcel(Parcel source) {
            return new OpenClassItem(source);
        }

        @Override
        public OpenClassItem[] newArray(int size) {
            return new OpenClassItem[size];
        }
    };

    /**
     * 0 means no file descriptors are flattened into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mClassImage);
        dest.writeString(mClassTime);
        dest.writeString(mClassDate);
        dest.writeString(mClassType);
        dest.writeString(mClassContent);
        dest.writeString(mClassAge);
        dest.writeString(mClassStudentCount);
        dest.writeString(mButtonText);
        // The int is written between strings here, so the reader must call readInt at exactly this
        // position.
        dest.writeInt(mClassStatus);
        dest.writeString(mOpenClassLink);
        dest.writeString(mClassId);
        dest.writeLong(mStartTimestamp);
        dest.writeInt(mType);
        dest.writeInt(mStudentCount);
    }

    /**
     * Reads the fields in the same order and with the same types that writeToParcel wrote them.
     */
    protected OpenClassItem(Parcel in) {
        this.mClassImage = in.readString();
        this.mClassTime = in.readString();
        this.mClassDate = in.readString();
        this.mClassType = in.readString();
        this.mClassContent = in.readString();
        this.mClassAge = in.readString();
        this.mClassStudentCount = in.readString();
        this.mButtonText = in.readString();
        this.mClassStatus = in.readInt();
        this.mOpenClassLink = in.readString();
        this.mClassId = in.readString();
        this.mStartTimestamp = in.readLong();
        this.mType = in.readInt();
        this.mStudentCount = in.readInt();
    }
}
