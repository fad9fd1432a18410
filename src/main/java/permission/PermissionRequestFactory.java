/*
 * Builds a new PermissionRequest bound to the given activity on each call.
 */
package permission;

import android.app.Activity;

public class PermissionRequestFactory {

    public static PermissionRequest createRequest(Activity uiContext) {
        return new PermissionRequest(uiContext);
    }

}
