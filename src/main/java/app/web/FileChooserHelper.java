/*
 * Serves a WebView's request to pick a file: it opens a system picker chosen from the page's
 * accepted MIME types and hands the chosen Uri back through the WebView's callback. A shared
 * singleton holds one callback at a time, plus a pending flag that blocks a second chooser until
 * deliverResult runs. The host activity must forward its result into onActivityResult, which calls
 * deliverResult with the picked Uri or null. When storage permission is missing, a permission
 * request starts and the callback is answered with null at once.
 */
package app.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;

import app.dialog.DialogHelper;
import app.permission2.PermissionHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileChooserHelper {

    /**
     * The host activity sees this code in its own onActivityResult; results passed in with any
     * other code are still delivered to the callback as null.
     */
    public final static int REQUEST_CODE = 28976;
    public ValueCallback<Uri> singleFileCallback;
    public ValueCallback<Uri[]> multiFileCallback;
    public static FileChooserHelper instance;
    /**
     * Set under the instance lock by the open methods and cleared only inside deliverResult.
     */
    public boolean pending;

    private FileChooserHelper() {
    }

    /**
     * Creates the shared instance lazily; both open methods and deliverResult work on this one
     * object's fields.
     */
    public static FileChooserHelper getInstance() {
        if (instance == null) {
            synchronized (FileChooserHelper.class) {
                if (instance == null) {
                    instance = new FileChooserHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 检查存储读取权限
     */
    public final boolean checkStoragePermission(Context context) {
        // Returns the current grant state and, when it is denied, also starts a request, so the
        // caller still gets false for this attempt.
        boolean perm = context.getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!perm) {
            requestStoragePermission(context);
        }
        return perm;
    }

    public final void requestStoragePermission(final Context context) {
        // Only the never-ask-again outcome acts, by sending the user to the settings dialog;
        // success and plain denial do nothing here.
        PermissionHelper.requestPermissions(context, new String[]{}, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
            }

            @Override
            public void onPermissionRequestDenied() {
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                showPermissionDialog(context);
            }
        });
    }

    public final void showPermissionDialog(final Context context) {
        // The dialog is shown on the top activity rather than on the given context, and is skipped
        // when no live activity exists.
        Activity topActivity = BaseActivityLifecycle.getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            return;
        }
        DialogHelper.showDialog(topActivity, "去开启存储权限", "", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Builds an intent for this app's details page in system settings; NEW_TASK lets
                // it start even when the context is not an activity.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                intent.putExtra("", "com.android.settings/.applications.InstalledAppDetails");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                dialog.dismiss();
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, "", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }, null);
    }
    
    /**
     * 打开文件选择
     */
    public void openSingleFileChooser(Activity activity, ValueCallback<Uri> uploadMsg, String[] accept) {
        // Returns before pending is set or the callback is stored, so the WebView gets no answer
        // in this case.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Claims the single chooser slot atomically; a second call while one is open returns
        // without answering its own callback.
        synchronized (this) {
            if (pending) {
                return;
            }
            pending = true;
        }

        singleFileCallback = uploadMsg;

        // With no permission, the callback is answered with null right away, and that same call
        // also releases the slot.
        if (!checkStoragePermission(activity)) {
            deliverResult(null);
            return;
        }

        Intent intent = createIntentFromTypes(accept);
        // The picked file comes back through the host's onActivityResult, which must forward to
        // this helper's onActivityResult.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void openMultiFileChooser(Activity activity, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        synchronized (this) {
            if (pending) {
                return;
            }
            pending = true;
        }

        multiFileCallback = uploadMsg;

        // Same permission handling as the single-file path: a null answer frees the slot at once.
        if (!checkStoragePermission(activity)) {
            deliverResult(null);
            return;
        }

        Intent intent = createIntentFromParams(fileChooserParams);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public final Intent createIntentFromParams(WebChromeClient.FileChooserParams params) {
        // Null params are treated like an empty accept list, which buildIntent widens to all
        // types.
        String[] acceptTypes = params != null ? params.getAcceptTypes() : null;
        return buildIntent(acceptTypes);
    }

    public final Intent createIntentFromTypes(String[] fileTypes) {
        return buildIntent(fileTypes);
    }

    /**
     * Reduces each accepted MIME type to its top-level part and picks a picker. A media gallery is
     * used when the parts are only image, only video, image plus video, or only audio; anything
     * else gets a generic openable-content chooser. For example, image/png and image/jpeg give
     * {image} and open the images gallery, while image/png plus application/pdf give {image,
     * application} and fall to the generic chooser.
     */
    public final Intent buildIntent(String[] fileTypes) {
        if (fileTypes == null || fileTypes.length == 0) {
            fileTypes = new String[]{"*/*"};
        }

        Set<String> types = new HashSet<>();
        for (String t : fileTypes) {
            if (t == null) {
                continue;
            }
            int slash = t.indexOf("/");
            // An entry without a slash, such as a bare extension, is kept whole and so leads to
            // the generic chooser.
            types.add(slash >= 0 ? t.substring(0, slash) : t);
        }

        Intent fsi;
        if (containsOnlyTypes(types, "image")) {
            fsi = new Intent(Intent.ACTION_PICK);
            fsi.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else if (containsOnlyTypes(types, "video")) {
            fsi = new Intent(Intent.ACTION_PICK);
            fsi.setData(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        } else if (containsOnlyTypes(types, "image", "video")) {
            fsi = new Intent(Intent.ACTION_PICK);
            fsi.setType("image/*;video/*");
        } else if (containsOnlyTypes(types, "audio")) {
            fsi = new Intent(Intent.ACTION_PICK);
            fsi.setData(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        } else {
            fsi = new Intent(Intent.ACTION_GET_CONTENT);
            fsi.addCategory(Intent.CATEGORY_OPENABLE);
            fsi.setType("*/*");
        }

        return fsi;
    }

    /**
     * True when the set is non-empty and every entry appears in onlyTypes; not every onlyTypes
     * entry has to be present, so {video} checked against image and video is true.
     */
    public final boolean containsOnlyTypes(Set<String> types, String... onlyTypes) {
        if (types == null || types.size() == 0 || onlyTypes == null || onlyTypes.length == 0) {
            return false;
        }

        // Copied so that removing entries leaves the caller's set untouched.
        List<String> set = new ArrayList<String>(types);
        for (String ot : onlyTypes) {
            set.remove(ot);
        }
        return set.size() == 0;
    }

    /**
     * Answers whichever callback is set, preferring the multi-file one and wrapping a single Uri
     * in a one-element array for it; null means nothing was picked. Both callbacks and pending are
     * reset only when a callback existed.
     */
    public final void deliverResult(Uri uri) {
        if (multiFileCallback != null || singleFileCallback != null) {
            if (uri == null) {
                if (multiFileCallback != null) {
                    multiFileCallback.onReceiveValue(null);
                } else {
                    singleFileCallback.onReceiveValue(null);
                }
            } else {
                if (multiFileCallback != null) {
                    multiFileCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    singleFileCallback.onReceiveValue(uri);
                }
            }
            multiFileCallback = null;
            singleFileCallback = null;
            pending = false;
        }
    }

    public Uri onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        if (requestCode == FileChooserHelper.REQUEST_CODE) {
            // Cancel or missing data leaves result null, which the callback receives as no
            // selection.
            if (resultCode == Activity.RESULT_OK && data != null) {
                result = data.getData();
            }
        }
        deliverResult(result);
        return result;
    }
}
