/*
 * Creates a PermissionRequest for the given activity, the same way PermissionRequestFactory does.
 */
package permissionui;

import android.app.Activity;

import permission.PermissionRequest;

public class StudyPermissionFactory {

    public static PermissionRequest createPermissionRequest(Activity uiContext) {
        return new PermissionRequest(uiContext);
    }

}
