/*
 * Exposes a JavaScript-callable takePhoto that, when the camera option is enabled and permissions
 * are granted, opens the camera or album, compresses the chosen image and returns it to the page
 * as Base64. Arguments arrive as a JSONArray of callback id, source type and size limit. The
 * CameraHelper callbacks turn success, cancel or failure into one callback to that id. The
 * activity result reaches CameraHelper through a one-shot onActivityResult listener registered on
 * the app.
 */
package com.obverix.musdk.camera.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.obverix.musdk.MuSdk;
import com.obverix.musdk.base.permission.PermissionHelper;
import com.obverix.musdk.base.utils.FileUtil;
import com.obverix.musdk.base.utils.ImageCompressUtil;
import com.obverix.musdk.camera.CameraHelper;
import com.obverix.musdk.jsbridge.IApp;
import com.obverix.musdk.jsbridge.ISysEventListener;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.SysEventType;
import com.obverix.musdk.jsbridge.plugin.MuFeature;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlugin extends MuFeature {
  public static final int CAMERA = 0;
  public static final int ALBUM = 1;

  /**
   * Compresses the file to the given limit and Base64-encodes the compressed copy; returns null
   * when compression yields no path, which callers report as an unknown error.
   */
  private String getImageBase64(String filePath, int maxSize) {
    String compressPath = ImageCompressUtil.compress(maxSize, filePath);
    if (TextUtils.isEmpty(compressPath)) {
      return null;
    } else {
      byte[] bytes = FileUtil.readToByteArray(compressPath);
      return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
  }

  /**
   * Reads callback id, source type and size limit from positions 0, 1 and 2; missing entries fall
   * back to an empty id and 0, so an absent source type opens the camera.
   */
  private void takePhotoImpl(final IWebview webview, final JSONArray array) {
    final IApp app = webview.obtainApp();
    final String callBackId = array.optString(0);
    final int sourceType = array.optInt(1);
    final int maxSize = array.optInt(2);
    final Activity activity = webview.getActivity();
    final CameraHelper cameraHelper = new CameraHelper(activity, new CameraHelper.CallBack() {
      @Override
      public void onSuccess(String filePath) {
        JSONObject obj = new JSONObject();
        // The size limit from JavaScript is multiplied by 1024 before compression, e.g. 200
        // becomes 204800.
        String base64 = getImageBase64(filePath, maxSize*1024);
        try {
          if (TextUtils.isEmpty(base64)) {
            obj.put("errCode", CommonError.UNKNOWN.getCode());
            obj.put("errMsg", CommonError.UNKNOWN.getMsg());
            JSUtil.execCallback(webview, callBackId, obj, JSUtil.ERROR, false);
          } else {
            obj.put("image", base64);
            JSUtil.execCallback(webview, callBackId, obj, JSUtil.OK, false);
          }
        } catch (JSONException e) {
          jsonError(webview, callBackId);
        }
      }

      @Override
      public void onCancel() {
        JSONObject obj = new JSONObject();
        try {
          obj.put("errCode", CommonError.USER_CANCEL.getCode());
          obj.put("errMsg", CommonError.USER_CANCEL.getMsg());
          JSUtil.execCallback(webview, callBackId, obj, JSUtil.ERROR, false);
        } catch (JSONException e) {
          jsonError(webview, callBackId);
        }
      }

      @Override
      public void onFailure() {
        JSONObject obj = new JSONObject();
        try {
          obj.put("errCode", CommonError.UNKNOWN.getCode());
          obj.put("errMsg", CommonError.UNKNOWN.getMsg());
          JSUtil.execCallback(webview, callBackId, obj, JSUtil.ERROR, false);
        } catch (JSONException e) {
          jsonError(webview, callBackId);
        }
      }
    });
    // Any source type other than 0 opens the album.
    if (sourceType == CAMERA) {
      cameraHelper.takePhoto(CameraHelper.Type.CAMERA);
    } else {
      cameraHelper.takePhoto(CameraHelper.Type.ALBUM);
    }
    // Forwards the next activity result to the helper, then removes itself so later results are
    // not routed here.
    app.registerSysEventListener(new ISysEventListener() {
      @Override
      public boolean onExecute(SysEventType type, Object args) {
        Object[] objArray = (Object[]) args;
        int requestCode = (Integer) objArray[0];
        int resultCode = (Integer) objArray[1];
        Intent data = (Intent) objArray[2];
        cameraHelper.handleResult(requestCode, resultCode, data);
        app.unregisterSysEventListener(this, type);
        return false;
      }
    }, SysEventType.onActivityResult);
  }

  public void takePhoto(final IWebview webview, final JSONArray array) {
    webview.getActivity();
    final String callBackId = array.optString(0);
    // When the camera option is off, the page gets the module-disabled callback and no permission
    // request is made.
    if (!MuSdk.getOption().isCameraEnable()) {
      moduleDisabled(webview, callBackId);
      return;
    }
    // Camera and external-storage write permissions are requested first; the photo flow starts
    // only from the granted callback.
    PermissionHelper.request(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new PluginPermissionCallback(webview, callBackId) {
      @Override
      public void onPermissionGranted() {
        takePhotoImpl(webview, array);
      }
    });
  }
}
