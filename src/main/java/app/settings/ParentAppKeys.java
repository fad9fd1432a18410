/*
 * Holds one event key string for parent app function entry clicks.
 */
package app.settings;

public class ParentAppKeys {
    public static final String PARENT_APP_CLICK_FUNCTION_ENTRY = "parent_app_click_function_entry";

}
