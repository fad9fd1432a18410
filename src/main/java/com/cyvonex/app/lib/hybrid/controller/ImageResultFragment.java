/*
 * Lets a web page pick or capture images and returns them as base64 data URIs through EventBus.
 * onCreateView reads the arguments: camera or album, compressed or original quality, how many
 * images, and the permission texts. It then starts the matching permission request. The permission
 * listener either opens the camera or photo selector, or replies with a null list.
 * onActivityResult turns the returned paths or photo URI into a URI list for handleImage, which
 * decodes and encodes the images on an IO thread and posts the result on the main thread. tempFile
 * links goCamera to onActivityResult and is kept in the saved state.
 */
package com.cyvonex.app.lib.hybrid.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.lib.hybrid.R;
import com.cyvonex.app.lib.hybrid.iinterface.AlbumPermissionListener;
import com.cyvonex.app.lib.hybrid.iinterface.CameraPermissionListener;
import com.cyvonex.app.lib_photo_select.MimeType;
import com.zxy.tiny.Tiny;

import app.config.ParamsHolder;

import app.permission.AlbumPermission;
import app.permission.CameraPermission;

import app.log.VipLog;

import app.common2.DisplayUtils2;
import ui.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import storage.StoragePaths;

import org.greenrobot.eventbus.EventBus;

import app.permission2.PermissionSettingsHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.photoselect.PhotoSelector;
import app.photoselect3.SelectionOption;
import app.photo.glide.GlideImageEngine;

/**
 * @Descripton 获取webview图片的fragment
 **/
public class ImageResultFragment extends BaseTabFragment {
    public static final int REQUEST_CODE_ALBUM = 100;
    public static final int REQUEST_CODE_CAMERA = 200;
    /**
     * Request code used by toSelectAlbum for the photo selector. onActivityResult branches on this
     * code and on the two public codes above it.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Capture folder given to the photo selector's own camera option. It is separate from the
     * download folder that goCamera writes to.
     */
    public static final String DIR_SELECT_CAMERA = StoragePaths.parentDir + File.separator + "camera";
    private static final String TAG = ImageResultFragment.class.getSimpleName();

    private String quality = "compress";// 图片质量 compress=压缩图，original=原图
    private String channel = "album";// 图片来源  camera=拍照  album=从相册选择
    private int count = 1;// 图片个数 默认为1
    /**
     * File that the camera app writes the photo into. goCamera sets it, onActivityResult reads it
     * back, and it is saved and restored under the key "tempFile".
     */
    private File tempFile;
    /**
     * Sets both the MIME type in the data URI and the branch taken in getByteArrayOutputStream.
     * Nothing here reassigns it, so output is JPEG.
     */
    private String imageType = "image/jpeg"; // png,jpeg,webp
    private Uri uri;

    private String message;
    private String[] messageSplit;
    /**
     * Explanation texts parsed from message as "album|camera". When empty, the ask-again handlers
     * fall back to string resources.
     */
    private String albumMessage = "";
    private String cameraMessage = "";
    private CameraPermission mCameraPermissionHelper;
    private AlbumPermission mAlbumPermissionHelper;

    /**
     * Each callback first checks isDestroy, because the result can arrive after the host activity
     * has gone.
     */
    private CameraPermissionListener mCameraPermissionListener = new CameraPermissionListener() {
        @Override
        public void cameraPermissionSucceed() {
            if (isDestroy()) {
                return;
            }
            goCamera();
        }

        @Override
        public void cameraPermissionFailed() {
            if (isDestroy()) {
                return;
            }
            // A denial still replies with a null list, so the page gets an answer instead of
            // waiting.
            postBitmap(null);
        }

        @Override
        public void cameraPermissionAskAgain() {
            if (isDestroy()) {
                return;
            }
            // On a permanent denial, reply null first, then offer the system settings dialog. It
            // uses the text from the arguments or the default camera explanation.
            postBitmap(null);
            if (TextUtils.isEmpty(cameraMessage)) {
                cameraMessage = getActivity().getResources().getString(R.string.camera_explain);
            }
            PermissionSettingsHelper.showSettingsDialog(getActivity(), cameraMessage);
        }
    };
    private AlbumPermissionListener mAlbumPermissionListener = new AlbumPermissionListener() {
        @Override
        public void photoAlbumPermissionSucceed() {
            if (isDestroy()) {
                return;
            }
            toSelectAlbum();
        }

        @Override
        public void photoAlbumPermissionFailed() {
            if (isDestroy()) {
                return;
            }
            ToastUtils.show(getActivity(), "您需要开启相册权限才可访问相册");
            // Like the camera listener, a denial replies null after the toast.
            postBitmap(null);
        }

        @Override
        public void photoAlbumPermissionAskAgain() {
            if (isDestroy()) {
                return;
            }
            postBitmap(null);
            if (TextUtils.isEmpty(albumMessage)) {
                albumMessage = getActivity().getResources().getString(R.string.storage_explain);
            }
            PermissionSettingsHelper.showSettingsDialog(getActivity(), albumMessage);
        }
    };

    public ImageResultFragment() {


    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the camera file path when the fragment is recreated while the camera app is
        // open, so onActivityResult can still find the photo.
        if (null != savedInstanceState && null != savedInstanceState.getString("tempFile")) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        if (null != getArguments()) {
            /**接收参数，1 相册或者相机 原图还是压缩图 ，几张图片*/
            channel = TextUtils.isEmpty(getArguments().getString("channel")) ? "album" : getArguments().getString("channel");
            quality = TextUtils.isEmpty(getArguments().getString("quality")) ? "compress" : getArguments().getString("quality");
            // A string such as "3" becomes the selector's maxSelectable limit. A missing or empty
            // value gives 1.
            count = TextUtils.isEmpty(getArguments().getString("count")) ? 1 : Integer.parseInt(getArguments().getString("count"));
            message = getArguments().getString("message");
            // 申请相机权限对象
            mCameraPermissionHelper = new CameraPermission(getActivity(), mCameraPermissionListener);
            mAlbumPermissionHelper = new AlbumPermission(getActivity(), mAlbumPermissionListener);

            try {
                if (!TextUtils.isEmpty(message)) {
                    // "A|B" gives albumMessage "A" and cameraMessage "B". Text without "|" sets
                    // albumMessage, then index 1 throws, so the catch leaves cameraMessage empty.
                    messageSplit = message.split("\\|");
                    albumMessage = messageSplit[0];
                    cameraMessage = messageSplit[1];
                }

            } catch (Exception e) {
            }
            // Any channel other than "camera", including unknown values, takes the album path.
            if (channel.equals("camera")) {
                mCameraPermissionHelper.requestPermission(cameraMessage);
            } else {
                mAlbumPermissionHelper.requestPermission(albumMessage);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != tempFile) {
            // Pairs with the restore at the top of onCreateView.
            outState.putString("tempFile", tempFile.getAbsolutePath());
        }
    }

    private void goCamera() {
        if (isDestroy()) {
            return;
        }
        Activity activity = getActivity();
        // The current time in milliseconds names the file, so each shot gets a fresh file under
        // the download folder's image directory.
        tempFile = new File(StoragePaths.downloadDir + File.separator + "image/", System.currentTimeMillis() + ".jpg");
        File localFile = new File(tempFile.getParent());
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", tempFile);
            //加入uri权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(tempFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    private void goPhotoAlbum() {
        if (isDestroy()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Each URI becomes one bitmap and then one data-URI string. Each inner Observable emits
     * synchronously, so results keep the input order. An empty list completes at once and posts an
     * empty list. Any failure posts null instead of partial results.
     */
    private void handleImage(ArrayList<Uri> mSelected) {
        VipLog.debug(TAG, "handleImage");
        if (isDestroy() || mSelected == null) {
            return;
        }
        Activity activity = getActivity();
        final ArrayList<String> results = new ArrayList<>();
        Observable.from(mSelected)
                .flatMap(new Func1<Uri, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(Uri uri) {
                        // Camera photos are sent uncompressed only when quality is "original".
                        // Album picks are always compressed, whatever quality says.
                        if (channel.equals("camera")) {
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                                if (quality.equals("original")) {
                                    //原图
                                    return Observable.just(bitmap);
                                } else {
                                    //压缩
                                    return Observable.just(Tiny.getInstance()
                                            .source(bitmap)
                                            .asBitmap()
                                            .compressSync()
                                            .bitmap);
                                }
                            } catch (Exception e) {
                                // Turning the exception into an error skips the other images and
                                // ends in onError.
                                return Observable.error(e);
                            }
                        } else {
                            try {
                                // Tiny's stand-in compresses bitmaps only: decode the album image first.
                                return Observable.just(Tiny.getInstance()
                                        .source(MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri))
                                        .asBitmap()
                                        .compressSync()
                                        .bitmap);
                            } catch (Exception e) {
                                return Observable.error(e);
                            }
                        }
                    }

                }).flatMap(new Func1<Bitmap, Observable<String>>() {
            @Override
            public Observable<String> call(Bitmap upLoadBitmap) {
                VipLog.debug(TAG, "on get bitmap:" + upLoadBitmap);
                // A null bitmap is treated as a failure, which routes to onError.
                if (null == upLoadBitmap) {
                    return Observable.error(new Throwable());
                }

                ByteArrayOutputStream baos = getByteArrayOutputStream(upLoadBitmap, imageType);

                String b64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                // Gives strings such as "data:image/jpeg;base64,..." with the encoded bytes after
                // the comma. Base64.DEFAULT inserts line breaks into long output.
                return Observable.just("data:" + imageType + ";base64," + b64);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Posts only once every image has been encoded. The list is cleared
                        // afterwards, so the posted reference ends up empty after posting.
                        postBitmap(results);
                        results.clear();
                    }

                    @Override
                    public void onError(Throwable error) {
                        VipLog.debug(TAG, error != null ? String.valueOf(error.getMessage()) : "empty");
                        postBitmap(null);
                    }

                    @Override
                    public void onNext(String s) {
                        results.add(s);
                    }
                });
    }

    /**
     * Encodes at quality 100. PNG and WEBP are chosen only if imageType contains those words.
     * Closing a ByteArrayOutputStream does not discard its bytes, so toByteArray still works on
     * the returned stream.
     */
    private ByteArrayOutputStream getByteArrayOutputStream(Bitmap upLoadBitmap, String imageType) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (imageType.contains("png")) {
            upLoadBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        } else if (imageType.contains("webp")) {
            upLoadBitmap.compress(Bitmap.CompressFormat.WEBP, 100, baos);
        } else {
            upLoadBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        try {
            baos.flush();
            baos.close();
        } catch (Exception e) {
            postBitmap(null);
        }
        return baos;
    }


    /**
     * True once the host activity is gone, destroyed or finishing, or the fragment is detached.
     * Callers use it to avoid touching a dead activity.
     */
    private boolean isDestroy() {
        return (getActivity() == null
                || getActivity().isDestroyed()
                || getActivity().isFinishing()
                || isDetached());
    }

    /**
     * A null list signals cancel or failure. A non-null list carries the data URIs under
     * "imageData". Nothing is posted after the activity is gone.
     */
    private void postBitmap(ArrayList<String> bitmapList) {
        if (isDestroy()) {
            return;
        }
        VipLog.debug(TAG, "postBitmap");
        HashMap map = new HashMap<>();
        map.put("imageData", bitmapList);
        ParamsHolder paramsHolder = new ParamsHolder("imgResult", "getBitmap", map);
        EventBus.getDefault().post(paramsHolder);
    }

    private void removeFragment() {
        if (null != getActivity() && null != getActivity().getSupportFragmentManager()) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    private void toSelectAlbum() {
        if (isDestroy()) {
            return;
        }
        Activity activity = getActivity();
        PhotoSelector.from(this)
                .withAuthority(cameraMessage, com.cyvonex.app.lib_photo_select.MimeType.ofImageNoGif(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new SelectionOption(true,
                        activity.getApplicationInfo().packageName + ".fileprovider",
                        DIR_SELECT_CAMERA))
                .maxSelectable(count)
                .gridExpectedSize(DisplayUtils2.dp2px(getActivity(), 93.0F))
                .spanCount(4)
                .restrictOrientation(1)
                .imageEngine(new GlideImageEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VipLog.debug(TAG, "onActivityResult");
        // Cancelling the camera or selector (any result other than RESULT_OK) also replies null.
        if (isDestroy() || resultCode != Activity.RESULT_OK) {
            postBitmap(null);
            return;
        }
        Activity activity = getActivity();
        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<String> mSelected;
            // The selector returns file paths, which are wrapped as file URIs for MediaStore
            // decoding.
            mSelected = PhotoSelector.getSelectionPaths(data);

            ArrayList<Uri> select = new ArrayList<>();
            for (String path : mSelected) {
                select.add(Uri.fromFile(new File(path)));
            }
            handleImage(select);

        } else if (requestCode == REQUEST_CODE_CAMERA) {
            // Rebuilds the URI from tempFile because the field set in goCamera may have been lost
            // if the fragment was recreated.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getApplicationInfo().packageName + ".fileprovider", tempFile);

            } else {
                uri = Uri.fromFile(tempFile);
            }
            ArrayList<Uri> select = new ArrayList<>();
            select.add(uri);
            handleImage(select);

        } else if (requestCode == REQUEST_CODE_ALBUM) {
            // A null Intent is treated as cancel. Otherwise getData is the picked image's URI.
            if (null == data) {
                postBitmap(null);
                return;
            }
            uri = data.getData();
            ArrayList<Uri> select = new ArrayList<>();
            select.add(uri);
            handleImage(select);

        } else {
            postBitmap(null);

        }

    }
}
