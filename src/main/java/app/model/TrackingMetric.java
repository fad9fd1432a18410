/*
 * Plain data holder for one tracked metric; each getter and setter reads or writes its public
 * field directly, with no checks or derived values.
 */
package app.model;

public class TrackingMetric {

    /**
     * Fields are public, so code can bypass the setters, but both ways read and write the same
     * storage.
     */
    public int index;

    public String title;
    public String content;
    /**
     * Stored as given, with no range check.
     */
    public double ratio;
    public int type;
    public int count;
    public int level;

    public long createTime;

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getLevel() {
        return level;
    }

    public double getRatio() {
        return ratio;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
