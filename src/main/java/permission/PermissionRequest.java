package permission;

import android.app.Activity;

import com.cyvonex.zalrera.commonui.permisson.Action;

import java.util.List;

/**
 * Fluent form of {@link PermissionRequest2}: with(activity).permissions(...).onGranted(...).request().
 */
public class PermissionRequest extends PermissionRequest2 {

    public PermissionRequest(Activity uiContext) {
        super(uiContext);
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        setPermissions(permissions);
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        setGrantedCallback(granted);
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        setDeniedCallback(denied);
        return this;
    }
}
