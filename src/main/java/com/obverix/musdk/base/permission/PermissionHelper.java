/*
 * Requests runtime permissions for the SDK through a fragment added to the top H5 screen. request
 * finds the permissions not yet held, answers at once when none are missing or no request is
 * possible, and otherwise builds a PermissionRequest whose proceed adds a RequestFragment. The
 * fragment asks the system, removes itself, and splits the answer into granted, denied and blocked
 * before calling the callback.
 */
package com.obverix.musdk.base.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obverix.musdk.MuSdk;
import com.obverix.musdk.base.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for the SDK's plugins: asks on the top H5 screen of the SDK through a
 * headless fragment and answers the callback.
 */
public final class PermissionHelper {

    private static final String FRAGMENT_TAG = "mu_permission_fragment";
    /**
     * One fixed code lets the fragment ignore results of other requests sent to it.
     */
    private static final int REQUEST_CODE = 0x4d55;

    private PermissionHelper() {
    }

    public static void request(final String[] permissions, final AbsPermissionResultCallBack callBack) {
        // The application context is preferred; the top screen is used only when the SDK has not
        // been initialized.
        Context context = ContextHolder.getApplicationContext();
        final Activity activity = MuSdk.getTopActivity();
        if (context == null && activity != null) {
            context = activity;
        }
        // With no context at all, every permission counts as missing.
        final List<String> missing = missing(context, permissions);
        if (missing.isEmpty()) {
            callBack.onPermissionGranted();
            return;
        }
        // Without a live screen, or below Android M where runtime requests do not exist, the
        // missing permissions are reported denied.
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callBack.onPermissionDenied(missing.toArray(new String[0]));
            return;
        }
        boolean rationale = false;
        for (String permission : missing) {
            // True if any missing permission should have a rationale shown, which routes the
            // request through onRationalShow.
            rationale |= activity.shouldShowRequestPermissionRationale(permission);
        }
        PermissionRequest request = new PermissionRequest() {
            @Override
            public void proceed() {
                RequestFragment fragment = new RequestFragment();
                fragment.permissions = missing.toArray(new String[0]);
                fragment.callBack = callBack;
                FragmentManager fm = activity.getFragmentManager();
                // commitAllowingStateLoss lets the request go out even after the activity saved
                // its state.
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // Runs the add at once, so the fragment is attached and its request is sent before
                // proceed returns.
                fm.executePendingTransactions();
            }
        };
        if (rationale) {
            callBack.onRationalShow(request);
        } else {
            request.proceed();
        }
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (context == null || context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** Headless fragment that asks for the permissions and hands the result to the callback. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        AbsPermissionResultCallBack callBack;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates has none of these fields set, so it removes itself
            // without asking.
            if (permissions == null || callBack == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<String>();
            List<String> blocked = new ArrayList<String>();
            for (int i = 0; i < names.length; i++) {
                // A permission with no matching result counts as not granted.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                // Once a request is refused, a false rationale flag means the user chose not to be
                // asked again; with no activity the permission is counted as denied.
                if (getActivity() != null && !getActivity().shouldShowRequestPermissionRationale(names[i])) {
                    blocked.add(names[i]);
                } else {
                    denied.add(names[i]);
                }
            }
            // The fragment removes itself before answering, so each request leaves no fragment
            // behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result means the request was interrupted; every permission asked for is
            // reported denied.
            if (names.length == 0) {
                callBack.onPermissionDenied(permissions);
                return;
            }
            if (denied.isEmpty() && blocked.isEmpty()) {
                callBack.onPermissionGranted();
                return;
            }
            // Blocked permissions are reported to onNeverAskAgain first; onPermissionDenied still
            // follows with every refused permission.
            if (!blocked.isEmpty()) {
                callBack.onNeverAskAgain(blocked.toArray(new String[0]));
            }
            // Denied first, then blocked: refusing camera and blocking location gives [camera,
            // location].
            List<String> all = new ArrayList<String>(denied);
            all.addAll(blocked);
            callBack.onPermissionDenied(all.toArray(new String[0]));
        }
    }
}
