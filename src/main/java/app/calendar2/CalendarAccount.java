/*
 * Fixed names for a calendar account; all three constants hold the same text.
 */
package app.calendar2;

public class CalendarAccount {

    public static class Account {
        public static final String ACCOUNT_NAME  = "StarLearn课表";
        public static final String CALENDAR_DISPLAY_NAME  = "StarLearn课表";
        public static final String NAME  = "StarLearn课表";
    }

}
