/*
 * Groups the name strings of analytics events for the widget: schedule fetch, widget add, widget
 * delete, login, class click, schedule click and class booking.
 */
package app.widget2;

public class WidgetEvents {

    /**
     * Holds only constants, so nothing needs to create an instance.
     */
    public static class WidgetEventNames {

        public static final String EVENT_GETSCHEDULE_WIDGET_TRIGGER = "parent_app_getschedule_widget_trigger";
        public static final String EVENT_ADDWIDGET_TRIGGER = "parent_app_addwidget_trigger";
        public static final String EVENT_DELWIDGET_TRIGGER = "parent_app_delwidget_trigger";
        public static final String EVENT_WIDGET_LOGIN = "parent_app_widget_login";
        public static final String EVENT_WIDGET_CLASS_CLICK = "parent_app_widget_class_click";
        public static final String EVENT_WIDGET_SCHEDULE_CLICK = "parent_app_widget_schedule_click";
        public static final String EVENT_WIDGET_BOOK_CLASS = "parent_app_widget_book_class";
    }
}
