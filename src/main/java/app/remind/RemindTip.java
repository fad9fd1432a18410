/*
 * Carries one reminder's type, title and content; type starts at -1.
 */
package app.remind;

public class RemindTip {

    public int type = -1;

    public String title;
    public String content;

}
