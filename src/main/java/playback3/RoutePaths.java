/*
 * String route path constants, one under /class and one under /common.
 */
package playback3;

public class RoutePaths {

    public static final String CLASS_INTERACTIVE_VIDEO = "/class/interactiveVideo";

    public static final String COMMON_AV_PALER_VIEW_CONTROLLER = "/common/avpalerviewcontroller";


}
