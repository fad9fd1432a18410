/*
 * Exposes JS-callable methods, registered under the module name "apply" for both web views and
 * Weex. They check whether another app is installed, launch it or a fallback uri, send the task to
 * the back, check or request camera, storage and notification permissions, and revoke consent with
 * a full logout and process exit. Replies go through notificationResult, so the outcome is always
 * carried in a boolean "result" field rather than in the status code. The permission path builds
 * one Observable per requested token and concatenates them so that prompts run one after another.
 * It then reduces their booleans to a single answer. The title field is shared between
 * permission(), which writes it, and checkOrRequestPermission, whose request callback passes it to
 * the prompt.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.core.app.NotificationManagerCompat;

import cn.com.cyvonex.engine.suits.vklogincore.AccountController;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.hybrid.R;
import com.cyvonex.app.lib.hybrid.controller.BaseWebViewActivity;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import app.context.AppContext;
import app.config6.GuidePrefs;
import app.permission2.PermissionHelper;
import app.permission2.PermissionSettingsHelper;
import app.prefs4.ConfigPrefs;
import app.prefs2.ParentPrefs;
import app.prefs4.UserPrefs;

import dialog.DialogHelper;

import account.AccountManager2;

import eventlog.EventLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

@Module(name = "apply", forWebView = true, forWeex = true)
@Keep
public class Apply extends HyperModule {
    /**
     * These are the tokens recognised in the pipe-separated permissions argument. Any token
     * without a matching switch case, "contacts" included, yields false.
     */
    private static final String PERMISSION_NOTICE = "notify";
    private static final String PERMISSION_CAMERA = "camera";
    private static final String PERMISSION_ALBUM = "album";
    private static final String PERMISSION_CONTACTS = "contacts";

    /**
     * Holds the dialog title for a permission prompt; permission() overwrites it for each camera
     * or album token.
     */
    private String title;

    /**
     * A null callback is silently skipped. Otherwise the reply is always status 200 with an empty
     * message and the body {"result": isOk}.
     */
    private void notificationResult(JSCallback jsCallback, boolean isOk) {
        if (jsCallback == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", isOk);
        } catch (JSONException e) {
        }
        jsCallback.invoke(new HyperResponse(200, "", jsonObject));
    }

    /**
     * Reports whether packageName is known to the package manager. A NameNotFoundException or any
     * other failure maps to false, and an empty name returns false without any lookup. The
     * GET_UNINSTALLED_PACKAGES flag also lets packages that were removed but kept their data count
     * as found.
     */
    @JSMethod
    public void scheme(
            @Param("packageName") String packageName,
            final JSCallback jsCallback
    ) {
        if (TextUtils.isEmpty(packageName)) {
            notificationResult(jsCallback, false);
            return;
        }

        try {
            getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            notificationResult(jsCallback, true);
        } catch (Exception e) {
            notificationResult(jsCallback, false);
        }
    }

    @JSMethod
    public void movetoback(JSCallback jsCallback) {
        Context context = getContext();
        while (!(context instanceof Activity) && (context instanceof ContextWrapper)) context = ((ContextWrapper) context).getBaseContext();
        if (!(context instanceof Activity)) {
            EventLogger.logFailure("apply/movetoback", "context不为Activity", "");
            notificationResult(jsCallback, false);
            return;
        }

        ((Activity) context).moveTaskToBack(true);
        // Passing true to moveTaskToBack moves the whole task back even when this activity is not
        // the task's root.
        EventLogger.logSuccess("apply/movetoback");
        notificationResult(jsCallback, true);
    }

    /**
     * Open other APP
     */
    @JSMethod
    public void openScheme(
            @Param("packageName") String packageName,
            @Param("installSchemeURL") String installSchemeURL,
            @Param("uninstallSchemeURL") String uninstallSchemeURL,
            final JSCallback jsCallback
    ) {
        // Tries three targets in a fixed order and reports true on the first one that starts. The
        // order is the app's launch intent, then installSchemeURL, then uninstallSchemeURL. For
        // example, with a package that is not installed and a valid installSchemeURL, the second
        // branch opens that uri.
        Context context = getContext();

        if (!TextUtils.isEmpty(packageName)) {
            // getLaunchIntentForPackage returns null when the package is missing or has no
            // launcher activity, and the code then falls through to the uri branches.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                notificationResult(jsCallback, true);
                return;
            }
        }

        if (!TextUtils.isEmpty(installSchemeURL)) {
            try {
                Uri uri = Uri.parse(installSchemeURL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                notificationResult(jsCallback, true);
                return;
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(uninstallSchemeURL)) {
            try {
                Intent action = new Intent();
                action.setAction(Intent.ACTION_VIEW);
                action.setData(Uri.parse(uninstallSchemeURL));
                context.startActivity(action);
                notificationResult(jsCallback, true);
                return;
            } catch (Exception e) {
            }
        }

        // Reached only when every target was empty or failed to start.
        notificationResult(jsCallback, false);
    }

    /**
     * Checks, or in request mode asks for, each pipe-separated permission in turn, then replies
     * once with true only if every one succeeded. When customMsg is empty, a built-in explanation
     * string is used for camera and album.
     */
    @JSMethod
    public void permission(
            @Param("permissions") String permissions,
            @Param("checkOnly") boolean checkOnly,
            @Param("message") String customMsg,
            final JSCallback jsCallback
    ) {
        if (TextUtils.isEmpty(permissions)) {
            notificationResult(jsCallback, false);
            EventLogger.logFailure("apply/permission", "permission list is empty", "");
            return;
        }

        // Splits on a literal pipe (the regex needs escaping), so "camera|notify" becomes
        // ["camera", "notify"].
        String[] permissionString = permissions.split("\\|");
        // This is not dead: an input made only of pipes, such as "||", splits to a zero-length
        // array because Java drops trailing empty strings.
        if (permissionString.length <= 0) {
            notificationResult(jsCallback, false);
            EventLogger.logFailure("apply/permission", "permission list is empty", "");
            return;
        }

        Observable<Boolean> requestResultObservable = null;

        // Duplicate tokens are not merged, so "camera|camera" produces two separate checks or
        // prompts and two results.
        for (String single : permissionString) {
            Observable<Boolean> singleObservable;

            switch (single) {
                case PERMISSION_CAMERA: {
                    title = getContext().getResources().getString(R.string.lib_hubrid_camera_title);
                    if (TextUtils.isEmpty(customMsg)) {
                        customMsg = getContext().getResources().getString(R.string.camera_explain);
                    }

                    singleObservable = checkOrRequestPermission(checkOnly, Manifest.permission.CAMERA, new String[]{Manifest.permission.CAMERA}, customMsg);
                    break;
                }

                case PERMISSION_ALBUM: {
                    title = getContext().getResources().getString(R.string.lib_hubrid_read_title);
                    if (TextUtils.isEmpty(customMsg)) {
                        customMsg = getContext().getResources().getString(R.string.storage_explain);
                    }

                    singleObservable = checkOrRequestPermission(checkOnly, Manifest.permission.READ_EXTERNAL_STORAGE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, customMsg);
                    break;
                }

                case PERMISSION_NOTICE: {
                    boolean isEnable = NotificationManagerCompat.from(getContext().getApplicationContext()).areNotificationsEnabled();
                    // No prompt is needed when notifications are already on, or when the caller
                    // only wants the current state.
                    if (isEnable || checkOnly) {
                        singleObservable = Observable.just(isEnable);
                    } else {
                        // Deferred until subscription, so the dialog appears only when the
                        // concatenation reaches this token.
                        singleObservable = Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {
                                Activity activity = BaseActivityLifecycle.getTopActivity();
                                // With no usable foreground activity, the token fails immediately
                                // instead of showing a dialog.
                                if (activity == null || activity.isFinishing()) {
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                } else {
                                    DialogHelper.showTwoButtonDialog(activity,
                                            "去开启通知权限",
                                            "去设置",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The button emits false even after opening
                                                    // settings, because whether the user turns
                                                    // notifications on is not known at this point.
                                                    startNotificationSettingsPageIfMatched(getContext());
                                                    subscriber.onNext(false);
                                                    subscriber.onCompleted();
                                                }
                                            },
                                            "取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    subscriber.onNext(false);
                                                    subscriber.onCompleted();
                                                }
                                            },
                                            null);
                                }
                            }
                        });
                    }
                    break;
                }

                default: {
                    // An unrecognised token contributes false, which makes the overall answer
                    // false.
                    singleObservable = Observable.just(false);
                    break;
                }
            }

            // concatWith subscribes to the next source only after the previous one completes. This
            // is what keeps the prompts sequential, and it relies on each source emitting exactly
            // one value and then completing.
            if (requestResultObservable == null) {
                requestResultObservable = singleObservable;
            } else {
                requestResultObservable = requestResultObservable.concatWith(singleObservable);
            }
        }

        // buffer(n) gathers the n single-value emissions into one list. For example,
        // "camera|notify" with the camera granted and notifications off gives [true, false], which
        // maps to false.
        requestResultObservable.buffer(permissionString.length).map(new Func1<List<Boolean>, Boolean>() {
            @Override
            public Boolean call(List<Boolean> results) {
                return !results.contains(false);
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                notificationResult(jsCallback, aBoolean);
                if (aBoolean) {
                    EventLogger.logSuccess("apply/permission");
                } else {
                    // The raw permissions argument is logged so that the failing request can be
                    // identified.
                    EventLogger.logFailure("apply/permission", "more than one failed", permissions);
                }
            }
        });
    }

    /**
     * In check mode only singlePermission is tested, while request mode asks for the whole
     * permissions array. For album, that means READ_EXTERNAL_STORAGE alone is checked, but both
     * read and write are requested.
     */
    private Observable<Boolean> checkOrRequestPermission(boolean checkOnly, final String singlePermission, final String permissions[], final String message) {
        Observable<Boolean> observable;

        if (checkOnly) {
            // The grant check runs right away while the chain is being built, not at subscription
            // time.
            observable = Observable.just(getContext().getPackageManager().checkPermission(singlePermission, getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
        } else {
            // The request itself is deferred until subscription, and each result callback emits a
            // single value and then completes.
            observable = Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(final Subscriber<? super Boolean> subscriber) {
                    PermissionHelper.requestPermissionsWithLabels(
                            getContext(),
                            permissions,
                            title,
                            message,
                            new OnRequestPermissionResult() {
                                @Override
                                public void onPermissionRequestSuccess() {
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onPermissionRequestDenied() {
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onPermissionRequestNeverAskAgain() {
                                    // The false result is emitted before the settings dialog is
                                    // shown, so the overall reply does not wait on that dialog.
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                    Context context = getContext();
                                    while (!(context instanceof Activity) && (context instanceof ContextWrapper)) context = ((ContextWrapper) context).getBaseContext();
                                    if (context instanceof Activity) {
                                        PermissionSettingsHelper.showSettingsDialog((Activity) context, message);
                                    }
                                }
                            });
                }
            });
        }

        return observable;
    }

    /**
     * Uses commit, which writes synchronously, so the three preference stores are already wiped on
     * disk before revokeAuth ends the process with System.exit.
     */
    private void clear() {
        SharedPreferences.Editor userEditor = UserPrefs.getPrefs(getContext()).edit();
        userEditor.clear();
        userEditor.commit();
        SharedPreferences.Editor parentEditor = ParentPrefs.getPrefs(getContext()).edit();
        parentEditor.clear();
        parentEditor.commit();
        SharedPreferences.Editor configEditor = ConfigPrefs.getPrefs(getContext()).edit();
        configEditor.clear();
        configEditor.commit();
    }

    /**
     * A user counts as logged in exactly when the stored user id is non-empty.
     */
    private boolean isLogin(Activity activity) {
        return !TextUtils.isEmpty(AccountManager2.getInstance(activity).getUserId());
    }

    /**
     * Has no JS callback, because a confirmed revoke ends the process and a cancelled one only
     * closes the dialog.
     */
    @JSMethod
    public void revokeAuth() {
        // Looks for the activity at most one wrapper level deep; deeper wrapping resolves to null
        // and the method returns without showing a dialog.
        final BaseWebViewActivity baseWebViewActivity = getContext() instanceof BaseWebViewActivity ? ((BaseWebViewActivity) getContext()) : getContext() instanceof ContextWrapper && ((ContextWrapper) getContext()).getBaseContext() instanceof BaseWebViewActivity ? ((BaseWebViewActivity) (((ContextWrapper) getContext()).getBaseContext())) : null;
        if (baseWebViewActivity == null) {
            EventLogger.logFailure("track/recordLaunchTime", "baseWebViewActivity为空", "");
            return;
        }

        DialogHelper.showConfirmDialog(baseWebViewActivity,
                "确认撤回吗？",
                "撤回后将不再收集、使用个人信息，并且无法继续使用APP，将为您自动退出",
                "确认撤回",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The protocol agreement is cleared whether or not anyone is logged in.
                        GuidePrefs.setAgreeUserProtocol(getContext(), false);
                        // Logout and the preference wipe run only for a logged-in user. The
                        // logging-out flag is set before them and the logged-out flag after them.
                        if (isLogin(baseWebViewActivity)) {
                            AccountManager2.getInstance(getContext()).setLoggingOut(true);
                            AccountController.INSTANCE.logout();
                            clear();
                            AccountManager2.getInstance(getContext()).setLoggedOut(true);
                        }
                        // Activities are finished before System.exit(0) terminates the process,
                        // and nothing after that call runs.
                        BaseActivityLifecycle.finishAllActivities();
                        System.exit(0);
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
    }

    private void setContactPermissionDialog() {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (activity == null || activity.isFinishing()) return;
        // Offers a shortcut to the app's system details page, where the contacts permission can be
        // granted. Without a usable foreground activity, nothing is shown.
        DialogHelper.showTwoButtonDialog(activity, "去开启读取联系人权限",
                "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK is required because the module's context is not
                        // guaranteed to be an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.parse("package:" + getContext().getPackageName());
                        intent.setData(uri);
                        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The dialog is dismissed before the settings page is started.
                        dialog.dismiss();
                        getContext().startActivity(intent);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
    }

    /**
     * Opens the most specific notification settings screen the running API level supports, and
     * falls back to the app's context when given null. On API 26 and above it uses the official
     * package extra. On API 21 through 25 it uses the "app_package" and "app_uid" extras. On
     * KitKat and any other level it opens the app details page.
     */
    private void startNotificationSettingsPageIfMatched(Context context) {
        if (context == null) context = AppContext.getContext();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent action = new Intent();
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                action.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                action.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                action.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
                context.startActivity(action);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent action = new Intent();
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                action.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                action.putExtra("app_package", context.getPackageName());
                action.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(action);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent action = new Intent();
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                action.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                action.addCategory(Intent.CATEGORY_DEFAULT);
                action.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(action);
            } else {
                Intent action = new Intent();
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                action.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                action.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(action);
            }
        } catch (Exception e) {
            // Any failure to start the chosen screen, such as no matching activity, falls back to
            // the general settings page. This fallback is outside the try, so a failure here
            // propagates.
            Intent action = new Intent(Settings.ACTION_SETTINGS);
            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(action);
        }
    }

}
