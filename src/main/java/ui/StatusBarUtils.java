/*
 * Keeps app.ui.StatusBarUtils's helpers and adds setLightMode, which forwards to the inherited
 * setLightStatusBar.
 */
package ui;

/**
 * The status bar helpers under this package's name; see {@link app.ui.StatusBarUtils}.
 */
public class StatusBarUtils extends app.ui.StatusBarUtils {

    /**
     * Light mode = dark status bar icons.
     */
    public static void setLightMode(android.app.Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }
}
