/*
 * Exposes two methods to web view scripts under the module name takephoto: imagepicker captures or
 * picks a photo, and imagebrowser shows a list of images. imagepicker first stores its arguments
 * in fields. checkPermission then asks for storage permissions, and also for camera permission
 * unless type is 2. Once they are granted, takePhotoForCamer either shows a bottom sheet (type 0)
 * or opens TakePhotoActivity with the type. Results come back through ResultBus, and each
 * PhotoResult is sent to the script as a 200 response carrying its JSON. The type field is the
 * state shared between the entry point and the later permission callback.
 */
package com.cyvonex.takephoto.hyperbride;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.cyvonex.takephoto.R;
import com.cyvonex.takephoto.activity.BrowPictureActivity;
import com.cyvonex.takephoto.activity.TakePhotoActivity;
import com.cyvonex.takephoto.bean.BrowBean;
import com.cyvonex.takephoto.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.permission2.PermissionHelper;

import photoresult.ResultBus;
import photoresult.PhotoResult;

import rx.functions.Action1;

@Module(name = "takephoto", forWeex = false, forWebView = true)
@Keep
public class TakePhotoHyper extends HyperModule {


    private float cropAspect;
    /**
     * Picker mode from the script: 0 shows a choice sheet. 2 needs only storage permissions and is
     * passed straight to TakePhotoActivity. Any other value also requests the camera and is then
     * passed straight through.
     */
    private int type;
    private int crop_enable;

    private void checkPermission() {
        String[] permissions = null;
        int currentVersion = Build.VERSION.SDK_INT;
        String message = "上传作业需授权APP使用相册，请前往“设置-应用-权限管理-示例应用”前往授权允许相册使用，再重试;";

        // Below JELLY_BEAN only write storage is requested; from JELLY_BEAN on, both read and
        // write storage are requested.
        if (currentVersion < Build.VERSION_CODES.JELLY_BEAN) {
            // Type 2 keeps the photo library message. Every other type, including 0, adds CAMERA
            // and switches to the camera-specific message.
            if (type == 2) {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                message = "上传作业需授权APP使用相机，请前往“设置-应用-权限管理-示例应用”前往授权允许相机使用，再重试;;";
            }
        } else {
            if (type == 2) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                message = "上传作业需授权APP使用相机，请前往“设置-应用-权限管理-示例应用”前往授权允许相机使用，再重试;";
            }
        }
        // This copy is needed because message is reassigned above, and the anonymous listener can
        // capture only effectively final locals.
        String finalMessage = message;
        // Denied and never-ask-again both end with the same long toast and send nothing to the
        // script; only success moves on to the picker.
        PermissionHelper.requestPermissions(getContext(), permissions, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestDenied() {
                Toast.makeText(getContext(), finalMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                Toast.makeText(getContext(), finalMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionRequestSuccess() {
                takePhotoForCamer();
            }
        });
    }

    /**
     * Starts TakePhotoActivity with the mode as the type extra; the photo returns through
     * ResultBus rather than as an activity result.
     */
    private void jumpTakePhoto(int type) {
        Intent mainIntent = new Intent(getContext(), TakePhotoActivity.class);
        mainIntent.putExtra("type", type);
        getContext().startActivity(mainIntent);
    }

    /**
     * Runs only after permissions are granted. For type 0 the context must be an
     * AppCompatActivity, because its fragment manager hosts the sheet; otherwise the cast throws.
     */
    private void takePhotoForCamer() {
        if (type == 0) {
            DialogUtils.create(((AppCompatActivity) getContext()).getSupportFragmentManager()).setLayoutRes(R.layout.dialog_take_photo)
                    .setWindowAnimations(R.style.public_Bottom_Dialog)  // 添加动画
                    .setGravity(Gravity.BOTTOM)                          // 设置位置
                    .setDimAmount(0.7f)                                  // 设置灰色区域范围
                    .setViewListener(view -> {

                        // Each option closes the sheet and reports the click to the analytics
                        // tracker. The photo option maps to type 1 and the library option to type
                        // 2, while cancel opens nothing.
                        view.findViewById(R.id.tvTakePhoto).setOnClickListener(view1 -> {
                            jumpTakePhoto(1);
                            DialogUtils.hiddenView();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                        });
                        view.findViewById(R.id.tvPictures).setOnClickListener(view12 -> {
                            jumpTakePhoto(2);
                            DialogUtils.hiddenView();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view12);
                        });
                        view.findViewById(R.id.tvCancel).setOnClickListener(view13 -> {
                            DialogUtils.hiddenView();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view13);
                        });

                    }).show();
        } else {
            jumpTakePhoto(type);
        }

    }

    @JSMethod
    public void imagepicker(@Param(value = "type") int type, @Param("crop_aspectratio") float cropAspect, @Param("crop_enable") int crop_enable, JSCallback callback) {
        // The fields are set before checkPermission because the permission callback reads type
        // later to choose the screen.
        this.type = type;
        this.crop_enable = crop_enable;
        this.cropAspect = cropAspect;
        checkPermission();
        // Every PhotoResult the bus emits for this context is forwarded as a 200 response, as long
        // as callback is non-null.
        ResultBus.getInstance().observe(getContext()).subscribe(new Action1<PhotoResult>() {
            @Override
            public void call(PhotoResult photoResult) {
                if (callback != null) {
                    JSONObject jsonObject = photoResult.toJsonObject();
                    callback.invoke(new HyperResponse(200, jsonObject));
                }
            }
        });
    }

    @JSMethod
    public void imagebrowser(@Param(value = "image_list") String imagelist, @Param(value = "initialposition") int position, JSCallback callback) {
        // A null or empty string does nothing and never uses callback. Otherwise the JSON array is
        // read as BrowBean items and only each url is kept; for example, two items with urls a and
        // b give the list a, b.
        if (!TextUtils.isEmpty(imagelist)) {
            Gson gson = new Gson();
            List<BrowBean> entityList = gson.fromJson(imagelist, new TypeToken<List<BrowBean>>() {
            }.getType());
            ArrayList<String> urls = new ArrayList<>();
            // Gson returns null for a JSON null literal, and the browser is then still opened with
            // an empty list.
            if (entityList != null) {
                for (BrowBean browBean : entityList) {
                    urls.add(browBean.url);
                }
            }
            Intent intent = new Intent(getContext(), BrowPictureActivity.class);
            // position is passed unchecked as the start index, under the key spelled
            // currentPostion.
            intent.putExtra("currentPostion", position);
            intent.putStringArrayListExtra("imagelist", urls);
            getContext().startActivity(intent);
        }

    }
}
