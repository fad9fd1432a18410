package ui;

/**
 * The status bar helpers under this package's name; see {@link app.ui.StatusBarUtils2}.
 */
public class StatusBarUtils2 extends app.ui.StatusBarUtils2 {

    /**
     * Light mode = dark status bar icons.
     */
    public static void setLightMode(android.app.Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }
}
