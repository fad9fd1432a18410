/*
 * Holds one string constant for a click event name.
 */
package app.tracking7;

public class ClickEvents {
    public static final String VALUE_APP_CLICK_PICTURE_SAVE = "parent_app_click_picture_ability_tab_button";
}
