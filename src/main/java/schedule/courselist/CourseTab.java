/*
 * Pairs a tab's title with its list type, one of the three type constants that the presenter uses
 * as keys.
 */
package schedule.courselist;

public class CourseTab {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_BOOKED = 1;
    public static final int TYPE_FINISHED = 2;

    public String title;
    public int type;

    public CourseTab(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
