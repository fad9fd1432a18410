/*
 * Holds a single string constant that names the scan-success trigger.
 */
package app.scan.constants;

public class ScanTriggerConstants {
    public static final String SCAN_SUCCESS_TRIGGER = "parent_app_scan_success_trigger";
}
