/*
 * Turns upload outcomes into a callback to the page: success sends code 0 with the first returned
 * URL, and every failure sends a code chosen from the reason string, both through the
 * fileupload/pictureresult JS method. Each finished upload also dismisses the activity's progress
 * dialog and reports the outcome to the log.
 */
package com.cyvonex.studypad.module_hyper.callback;

import cn.com.cyvonex.widget.func.photo.UploadManager;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.study.baseelement.BaseActivity;

import studycommon.log.LogReporter;
import app.util3.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUploadListener implements UploadManager.UploadListener{
    public final HyperWebView mWebView;
    public final BaseActivity mActivity;
    public WebViewUploadListener(BaseActivity activity, HyperWebView webview) {
        mActivity = activity;
        mWebView = webview;
    }

    @Override
    public void uploadingProgress(int progress) {
    }

    @Override
    public void uploadFinish() {
    }

    @Override
    public void onFail(String reason) {
        mActivity.dismissProgressDialog();
        error(reason);
    }

    @Override
    public void onSuccess(List<String> results) {
        // A null or empty result list counts as a failure and is sent with the UPLOAD_ERROR code,
        // since its reason text matches no enum name.
        if(results != null && results.size() != 0){
            success(results);
        }else {
            error("集合数据为null");
        }
        mActivity.dismissProgressDialog();
    }

    private void success(List<String> results) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("code", UploadResult.UPLOAD_SUCCESS.code);
            // Only the first URL is sent, even when several uploads succeeded.
            msg.put("image_url", results.get(0));
            LogReporter.report("webview上传文件成功", "image_url:" + results.get(0));
            mWebView.invokeJsMethod("fileupload", "pictureresult", msg, value ->
            {
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void error(String reason) {
        try {
            JSONObject msg = new JSONObject();
            // Reasons are matched against enum names, e.g. "USER_CANCEL" gives code 1 and
            // "NO_PERMISSION" gives 4; any other text, including null, gives 3.
            if (UploadResult.USER_CANCEL.toString().equals(reason)) {
                msg.put("code", UploadResult.USER_CANCEL.code);
                Logger.d("PhotoChooseUtils", "取消操作:" + reason);
            } else if (UploadResult.NO_PERMISSION.toString().equals(reason)) {
                msg.put("code", UploadResult.NO_PERMISSION.code);
                Logger.d("PhotoChooseUtils", "授权未通过:" + reason);
            } else {
                msg.put("code", UploadResult.UPLOAD_ERROR.code);
                Logger.d("PhotoChooseUtils", "其他错误:" + reason);
            }
            LogReporter.report("webview上传文件错误:", reason);
            mWebView.invokeJsMethod("fileupload", "pictureresult", msg, value -> {
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //上传结果的枚举:成功或是失败
    public enum UploadResult{
        /**
         * Codes are fixed per constant, not ordinals: 0, 1, 3 and 4, with no constant using 2.
         */
        UPLOAD_SUCCESS(0),
        USER_CANCEL(1),
        UPLOAD_ERROR(3),
        NO_PERMISSION(4),;
        UploadResult(int i){
            code = i;
        }
        public final int code;
    }
}
