/*
 * Shows the front camera's preview, takes one shot, and lets the user retake it or save it as a
 * PNG at the caller's path. The camera is opened in onResume and after permission is granted, and
 * it is released in onPause and once a shot exists. While photo is non-null, the page shows the
 * shot and leaves the camera closed. The surface callbacks keep surfaceHolder current so
 * openCamera can attach the preview whenever the surface exists.
 */
package com.cyvonex.app.ktv.takephoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvonex.app.ktv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.log.VipLog;
import ui.ToastUtils;

/**
 * The winter camp's photo page (/class/homework/wintercamp/takephoto): the front camera's preview,
 * a shot, then retake or use it. The photo is saved as a PNG at the path the caller gives in
 * "photo_save_path", and the page answers RESULT_OK with that path under the same name.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    public static final String PHOTO_SAVE_PATH = "photo_save_path";
    private static final String TAG = "KtvCameraActivity";
    private static final int REQUEST_CAMERA = 1;

    /**
     * This comes from the caller's intent and is checked for emptiness in onCreate before the
     * camera is used.
     */
    private String savePath;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * While non-null, it marks that a shot is being reviewed, and the camera stays closed.
     */
    private Bitmap photo;

    private ImageView photoView;
    private TextView takeButton;
    private TextView retakeButton;
    private TextView useButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_ktv_activity_camera);
        savePath = getIntent().getStringExtra(PHOTO_SAVE_PATH);

        SurfaceView preview = findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
        photoView = findViewById(R.id.photo_preview);
        takeButton = findViewById(R.id.btn_take_photo);
        retakeButton = findViewById(R.id.btn_retake);
        useButton = findViewById(R.id.btn_use_photo);
        findViewById(R.id.btn_camera_close).setOnClickListener(v -> finish());
        takeButton.setOnClickListener(v -> takePhoto());
        retakeButton.setOnClickListener(v -> showPreview());
        useButton.setOnClickListener(v -> usePhoto());

        // Without a save path, a shot could never be returned, so the page closes before asking
        // for permission.
        if (TextUtils.isEmpty(savePath)) {
            ToastUtils.show(this, getString(R.string.m_ktv_text_photo_save_error));
            finish();
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result, as when the request is cancelled, counts as a denial and closes the
        // page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.show(this, getString(R.string.m_ktv_text_permission_camera));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is not reopened over a shot under review, for example after returning from
        // the background.
        if (photo == null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause so no other app is locked out of it.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // This does nothing when a camera is already open or the permission is missing, so the
        // several callers can call it freely.
        if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open(frontCameraId());
            if (surfaceHolder != null) {
                // When the surface does not exist yet, surfaceCreated attaches it later.
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            VipLog.error(TAG, "camera not opened: " + e);
            // A failed open or preview is rolled back, so camera stays null and later calls can
            // retry.
            releaseCamera();
            ToastUtils.show(this, getString(R.string.m_ktv_text_camera_error));
        }
    }

    private int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // Without a front camera, camera 0 is used. If the device has no camera at all, the open
        // fails and openCamera reports it.
        return 0;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * openCamera runs first so a shot can be taken even if the camera was closed.
     */
    private void takePhoto() {
        openCamera();
        if (camera == null) {
            ToastUtils.show(this, getString(R.string.m_ktv_text_camera_error));
            return;
        }
        // The button stays disabled until the picture callback arrives, so no second takePicture
        // starts on the same camera.
        takeButton.setEnabled(false);
        camera.takePicture(null, null, (data, cam) -> {
            // The bytes come from the last takePicture callback and are decoded into a full
            // bitmap. A null or undecodable result keeps the current screen and shows an error.
            Bitmap shot = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            takeButton.setEnabled(true);
            if (shot == null) {
                ToastUtils.show(this, getString(R.string.m_ktv_text_camera_error));
                return;
            }
            photo = shot;
            // The camera is released once the shot is kept, which matches onResume leaving it
            // closed while a photo exists.
            releaseCamera();
            photoView.setImageBitmap(photo);
            photoView.setVisibility(View.VISIBLE);
            takeButton.setVisibility(View.GONE);
            retakeButton.setVisibility(View.VISIBLE);
            useButton.setVisibility(View.VISIBLE);
        });
    }

    private void showPreview() {
        // Clearing photo here is what lets onResume and openCamera bring the preview back.
        photo = null;
        photoView.setImageDrawable(null);
        photoView.setVisibility(View.GONE);
        takeButton.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.GONE);
        useButton.setVisibility(View.GONE);
        openCamera();
    }

    private void usePhoto() {
        File file = new File(savePath);
        // Missing parent folders are created, and a failure is left for the write below to report.
        if (file.getParentFile() != null) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value does not change the output; try-with-resources
            // closes the stream.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            VipLog.error(TAG, "photo not saved: " + e);
            ToastUtils.show(this, getString(R.string.m_ktv_text_photo_save_error));
            // On a failed save, the page stays open so the user can try again.
            return;
        }
        // The same extra name carries the path back, and the file at that path now holds the shot.
        setResult(RESULT_OK, new Intent().putExtra(PHOTO_SAVE_PATH, savePath));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so a camera opened later can attach its preview to it.
        surfaceHolder = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                VipLog.error(TAG, "no preview display: " + e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Dropping the holder stops openCamera from attaching a preview to a surface that no
        // longer exists.
        surfaceHolder = null;
    }
}
