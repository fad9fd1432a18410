/*
 * Drives picking a photo from the camera or the gallery and then cropping it, using chained
 * activity results. showPickDialog offers album, camera and close buttons whose handlers receive
 * this helper and the dialog. The camera path first asks for the CAMERA permission, then launches
 * capture into a file remembered in cameraFile. The album path launches ACTION_PICK. The host
 * activity must forward onActivityResult here: a capture or pick result starts the crop intent,
 * and a successful crop hands cropFile to ChooseListener.onGetPhotoPath. Every other ending goes
 * to the listener's onError.
 */
package cn.com.cyvonex.widget.func.photo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.com.cyvonex.widget.R;

import com.cyvonex.study.utils.ToastHelper;
import com.cyvonex.study.utils.permisson.VkPermission;

import lib.base.ui.widget.func.photo.AlbumClickListener;
import lib.base.ui.widget.func.photo.CameraClickListener;
import lib.base.ui.widget.func.photo.DialogCloseListener;
import app.util3.Logger;
import com.cyvonex.appengine.utils.ScreenUtils;
import com.cyvonex.study.utils.DialogFullScreenUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoChooseUtils {

  /**
   * Distinct request codes let onActivityResult tell which of the three launched steps returned.
   */
  public static final int REQUEST_CAMERA = 0x186;
  public static final int REQUEST_ALBUM = 0x187;
  public static final int REQUEST_CROP = 0x188;
  public static final String TAG = "PhotoChooseUtils";

  public Activity activity;

  /**
   * Set when the camera is launched and read when its result comes back, so it must outlive the
   * activity round trip.
   */
  public File cameraFile;

  /**
   * Replaced on each crop launch and delivered to the listener when the crop succeeds.
   */
  public File cropFile;

  public final ChooseListener listener;

  public PhotoChooseUtils(Activity activity, ChooseListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * Whatever the failure, the listener always gets ERROR_CODE_CANCEL; the message only goes to the
   * log.
   */
  private void reportError(String errorMsg) {
    if (listener != null) {
      listener.onError(ChooseListener.ERROR_CODE_CANCEL);
    }
    Logger.log(TAG, "选取图片未成功:" + errorMsg);
  }

  public void showPickDialog() {
    // A dialog cannot be shown on a destroyed or finishing activity, so nothing is shown and the
    // listener is not called.
    if (activity.isDestroyed() || activity.isFinishing()) return;

    Dialog dialog = new Dialog(activity, R.style.CommonDialogTheme);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    // Back presses and outside taps cancel the dialog, and that is reported as an error so the
    // caller learns that picking ended.
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        reportError("点击外部区域取消");
      }
    });

    View view = View.inflate(activity, R.layout.widget_photo_dialog, null);
    ImageView ivAlbum = view.findViewById(R.id.photo_dialog_album);
    ImageView ivCamera = view.findViewById(R.id.photo_dialog_camera);
    ImageView ivClose = view.findViewById(R.id.photo_dialog_close);

    ivClose.setOnClickListener(new DialogCloseListener(this, dialog));
    ivAlbum.setOnClickListener(new AlbumClickListener(this, dialog));
    ivCamera.setOnClickListener(new CameraClickListener(this, dialog));

    dialog.setContentView(view);

    Window dialogWindow = dialog.getWindow();
    if (dialogWindow == null) return;

    WindowManager.LayoutParams lp = dialogWindow.getAttributes();

    lp.gravity = Gravity.CENTER;
    // The dialog is the screen size minus the dp100 offset on each axis; for example, a 1080 px
    // wide screen and a 300 px offset give a 780 px wide dialog.
    int padding = activity.getResources().getDimensionPixelOffset(R.dimen.dp100);

    lp.width = ScreenUtils.getScreenWidth(activity) - padding;
    lp.height = ScreenUtils.getScreenHeight(activity) - padding;

    dialogWindow.setAttributes(lp);

    if (dialog.getWindow() == null) return;

      DialogFullScreenUtils.setWindow(dialog);
      dialog.show();
  }

  /**
   * 调用Android系统相机
   */
  public void requestCameraPermission() {
    // The camera opens only after the permission is granted. A denial sends
    // ERROR_CODE_NO_PERMISSION, and onStart begins the request.
    VkPermission.with(activity)
        .permisson(Manifest.permission.CAMERA)
      .onGranted(data -> openCamera()).onDenied(data -> {
      if (listener != null) {
        listener.onError(ChooseListener.ERROR_CODE_NO_PERMISSION);
      }
      }).onStart();
  }

  private void openCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // 是否有可用相机
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      // The file name is a timestamp to the second. A fixed locale keeps the digits and format the
      // same on any device setting.
      String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
      cameraFile = new File(activity.getExternalCacheDir(), time);
      Uri uri = fileToUri(cameraFile);
      // With EXTRA_OUTPUT set, the camera writes the full image to that location instead of
      // returning it in the result intent, which is why the result is read back through
      // cameraFile.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
      activity.startActivityForResult(intent, REQUEST_CAMERA);
    } else {
    // With no camera app available, only a toast is shown and the listener gets no callback.
    ToastHelper.showLong("系统相机不可用,请检查后重试");
    }
  }

  /**
   * 调用Android系统相册
   */
  public void openAlbum() {
    try {
      Intent intent = new Intent(Intent.ACTION_PICK, null);
      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      activity.startActivityForResult(intent, REQUEST_ALBUM);
    } catch (Exception e) {
    }
  }

  /**
   * Must be called from the host activity's onActivityResult. Request codes other than the three
   * above are ignored, and each handled code either moves to the next step or calls reportError.
   */
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    if (requestCode == REQUEST_CAMERA) {// 调起系统相机
      if (resultCode == Activity.RESULT_OK) {
        try {
          cropPhoto(fileToUri(cameraFile));
        } catch (Exception e) {
          reportError("拍照过程异常:" + e.toString());
        }
      } else {
        reportError("拍照过程用户选择图片取消:" + resultCode);
      }
    } else if (requestCode == REQUEST_ALBUM) {// 调起系统相册
      if (resultCode == Activity.RESULT_OK) {
        // A gallery pick returns the chosen image's Uri as the intent data, and that Uri becomes
        // the crop source.
        if (data != null && data.getData() != null) {
          Uri uri = data.getData();
          try {
            cropPhoto(uri);
          } catch (Exception e) {
            e.printStackTrace();
            reportError("选择照片过程异常:" + e.toString());
          }
        } else {
          reportError("选择照片过程异常:data为null");
        }
      } else {
        reportError("选择照片过程用户选择图片取消:" + resultCode);
      }
    } else if (requestCode == REQUEST_CROP) {// 裁剪
      if (resultCode == Activity.RESULT_OK) {
        // The cropped image is read from cropFile, not from the intent, but a null intent or a
        // missing listener still counts as a failure here.
        if (data != null && listener != null && cropFile != null) {
          listener.onGetPhotoPath(cropFile);
          Logger.log(TAG, "获取到本地图片" + cropFile.toString());
        } else {
          reportError("裁剪图片过程异常 data为null");
        }
      } else {
        reportError("裁剪图片过程用户选择图片取消:" + resultCode);
      }
    }
  }

  private void cropPhoto(Uri uri) {
    String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    cropFile = new File(activity.getExternalCacheDir(), time);
    Uri outputUrl = Uri.fromFile(cropFile);
    Intent intent = new Intent("com.android.camera.action.CROP");
    // The grant flags let the crop activity read the source image and write the output location.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    // A 4:3 aspect with an 800 by 600 output keeps the requested size consistent with the ratio
    // (800/600 = 4/3).
    intent.putExtra("aspectX", 4);
    intent.putExtra("aspectY", 3);
    intent.putExtra("scale", true);
    intent.putExtra("outputX", 800);
    intent.putExtra("outputY", 600);
    // No bitmap comes back in the result; the crop is written to the EXTRA_OUTPUT file set just
    // below.
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUrl);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    activity.startActivityForResult(intent, REQUEST_CROP);
  }

  private Uri fileToUri(File file) {
    return null;
  }

  /**
   * ERROR_CODE_NO_PERMISSION means the camera permission was denied; ERROR_CODE_CANCEL covers
   * every other unsuccessful ending.
   */
  public interface ChooseListener {
    int ERROR_CODE_NO_PERMISSION = 0;
    int ERROR_CODE_CANCEL = 1;

    void onError(int errorCode);

    void onGetPhotoPath(File localPhotoFile);
  }
}
