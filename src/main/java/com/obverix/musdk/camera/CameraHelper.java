/*
 * Starts either CameraActivity or the system picker and turns their result into an image file
 * path. takePhoto launches the chosen screen; the owning activity must forward its activity
 * results to handleResult. A camera shot comes back as a file in the app cache; an album pick is
 * copied there unless it is already a file URI. handleResult calls exactly one of onSuccess,
 * onCancel or onFailure per matching result.
 */
package com.obverix.musdk.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obverix.musdk.base.utils.Utility;
import com.obverix.musdk.logger.MuLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with {@link CameraActivity} or picks one from the album for the camera plugin,
 * and turns the activity result into a file path for its callback.
 */
public class CameraHelper {

    public static final String TAG = "CameraHelper";
    /**
     * Distinct request codes let handleResult tell camera and album results apart and ignore
     * others.
     */
    public static final int REQUEST_CAMERA = 0x4d01;
    public static final int REQUEST_ALBUM = 0x4d02;

    public enum Type {
        CAMERA, ALBUM
    }

    public interface CallBack {
        void onSuccess(String filePath);

        void onCancel();

        void onFailure();
    }

    private final Activity mActivity;
    private final CallBack mCallBack;
    /**
     * Path sent to CameraActivity, used when the result does not name a file.
     */
    private String mImagePath;

    public CameraHelper(Activity activity, CallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;
    }

    public void takePhoto(Type type) {
        try {
            if (type == Type.CAMERA) {
                // A timestamped name gives each shot its own file in the cache dir.
                mImagePath = new File(mActivity.getCacheDir(), "mu_photo_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                Intent intent = new Intent(mActivity, CameraActivity.class);
                intent.putExtra(CameraActivity.IMAGE_PATH, mImagePath);
                mActivity.startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                mActivity.startActivityForResult(intent, REQUEST_ALBUM);
            }
        } catch (ActivityNotFoundException e) {
            MuLog.error(TAG, e);
            mCallBack.onFailure();
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored, so a caller can forward every result here.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        // Any result other than OK, including a back press, is reported as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            mCallBack.onCancel();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // The path CameraActivity returns is used first; without it the path this helper sent
            // is used.
            path = data != null && data.getStringExtra(CameraActivity.IMAGE_PATH) != null
                    ? data.getStringExtra(CameraActivity.IMAGE_PATH) : mImagePath;
        } else if (data != null && data.getData() != null) {
            path = copyToCache(data.getData());
        }
        // The path must name an existing file; otherwise onFailure is called.
        if (path != null && new File(path).isFile()) {
            mCallBack.onSuccess(path);
        } else {
            mCallBack.onFailure();
        }
    }

    private String copyToCache(Uri uri) {
        // A file URI already names a readable path, so it is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Content URIs are copied into the cache so the callback gets a real file path.
        File target = new File(mActivity.getCacheDir(), "mu_album_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            // A resolver that opens no stream gives null and so onFailure.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            MuLog.error(TAG, e);
            return null;
        } finally {
            Utility.closeSilently(in);
            Utility.closeSilently(out);
        }
    }
}
