/*
 * Exposes two script-callable methods, video and ustvideo, that open a recording screen and report
 * its result back to the caller. On Lollipop or later, each call asks for storage, audio and
 * camera permissions and, once they are granted, starts a recording activity with the activity id
 * and a maximum time as extras. Each call also subscribes to the shared ResultBus for its context.
 * Any result it receives is converted by ShowTimeResulte.generationResult and passed to the JS
 * callback with status 200.
 */
package com.cyvonex.showtimeparent.hyperbride;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.cyvonex.showtimeparent.activity.RecordedActivity;
import com.cyvonex.showtimeparent.activity.UstRecordActivity;

import org.json.JSONObject;

import app.permission2.PermissionHelper;

import bus.ResultBus;

@Module(name = "showtime", forWeex = true, forWebView = true)
@Keep
public class MediaHyper extends HyperModule {


    /**
     * type 1 opens RecordedActivity and any other value opens UstRecordActivity; maxTime is passed
     * on as a string without being parsed.
     */
    private void checkPermission(String activity_id, String maxTime, int type) {
        // Every supported level passes the JELLY_BEAN check, so the four-permission list is the one used;
        // the three-entry list lacks read storage.
        String[] premissions=Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}:
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};
        // The outcome arrives through this callback. Only success launches the activity; both
        // refusal paths just show a toast and send nothing back to the script.
        PermissionHelper.requestPermissions(getContext(), premissions, new OnRequestPermissionResult() {

            @Override
            public void onPermissionRequestDenied() {
                Toast.makeText(getContext(),"拍摄视频需要相机和外部存储读写权限，请打开权限后重试",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                Toast.makeText(getContext(),"缓存视频需要和相机外部存储读写权限，请到系统设置中进行开启~",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionRequestSuccess() {
                    Intent intent=new Intent(getContext(),type==1?RecordedActivity.class:UstRecordActivity.class);
                    intent.putExtra("activity_id",activity_id);
                    intent.putExtra("max_time",maxTime);
                    getContext().startActivity(intent);

            }
        });
    }

    /**
     * Fixed variant: always records with max time "90" and type 2, so it always opens
     * UstRecordActivity.
     */
    @JSMethod
    public void ustvideo(@Param("activityid") String activityid,JSCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(getContext(), "Android版本系统太低,暂不支持", Toast.LENGTH_LONG).show();
        } else {
            // A null or empty id skips the permission request and recording, but the subscription
            // below is still made.
            if (!TextUtils.isEmpty(activityid)) {
                checkPermission(activityid,"90", 2);
            }
            // Each call adds a new subscription to the ResultBus singleton for this context; the
            // returned subscription is not stored or disposed here.
            ResultBus.getInstance().observeResult(getContext()).subscribe(resulte -> {
                if (callback != null) {
                    JSONObject object = resulte.generationResult();
                    // The 200 status is sent whatever the result holds; the result's own code
                    // travels inside the JSON.
                    callback.invoke(new HyperResponse(200, object));
                }
            });
        }
    }

    @JSMethod
    public void video(@Param("activityid") String activityid,@Param("maxduration") String maxduration,JSCallback callback){
        // Below Lollipop only a toast is shown, and the callback is never invoked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(getContext(),"Android版本系统太低,暂不支持",Toast.LENGTH_LONG).show();
        }
        else {
            if(!TextUtils.isEmpty(activityid)){
                // maxduration is forwarded unchanged, so a missing parameter reaches the activity
                // as a null extra.
                checkPermission(activityid,maxduration,1);
            }
            ResultBus.getInstance().observeResult(getContext()).subscribe(resulte -> {
                if(callback!=null){
                    JSONObject object=resulte.generationResult();
                    callback.invoke(new HyperResponse(200,object));
                }
            });
        }
    }




}
