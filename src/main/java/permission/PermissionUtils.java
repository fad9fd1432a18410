/*
 * Checks one permission by passing it as a one-element list to the inherited hasPermissions, so
 * the same rules apply.
 */
package permission;

import android.content.Context;

/**
 * Runtime-permission checks under this package's name; the check is {@link PermissionChecker}'s.
 */
public class PermissionUtils extends PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return hasPermissions(context, permission);
    }
}
