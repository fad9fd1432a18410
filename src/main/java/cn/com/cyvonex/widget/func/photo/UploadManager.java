/*
 * Uploads local files in three network steps. upload derives each file's suffix, fills in the
 * product and a fresh request token, then asks the server for an access token. That response goes
 * to a subscriber built with this manager and the params. uploadFiles then sends the files with
 * the token and keys, and fetchRelVosFileUrl asks for their URLs. Requests run on the io
 * scheduler, deliver results on the main thread, and are bound to the activity's lifecycle.
 */
package cn.com.cyvonex.widget.func.photo;

import android.text.TextUtils;

import cn.com.cyvonex.widget.func.photo.bean.FileAccessTokenResultBean;
import cn.com.cyvonex.widget.func.photo.bean.FileGetAccessRequestParams;
import cn.com.cyvonex.widget.func.photo.bean.FileGetVosFileRequestParams;
import cn.com.cyvonex.widget.func.photo.bean.FileUploadParams;

import com.google.gson.Gson;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.utils.DeviceUtils;

import lib.base.ui.widget.func.photo.AccessTokenSubscriber;
import lib.base.ui.widget.func.photo.UploadSubscriber;
import lib.base.ui.widget.func.photo.VosUrlSubscriber;
import lib.base.ui.widget.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import upload.sdk.core.client.FileUploader;
import upload.sdk.core.util.TokenUtils;

public class UploadManager {

    public static final String TAG = "PostFileManager";

    /**
     * Both fields are overwritten by every upload call, so a second upload also redirects
     * callbacks from one still in flight.
     */
    public UploadListener listener;
    public BaseActivity activity;

    public void clearListener() {
        this.listener = null;
    }


    public void upload(BaseActivity ac, FileUploadParams params, UploadListener listener) {
        this.activity = ac;
        this.listener = listener;
        List<String> fileSuffixes = getSuffixes(params.getFilePaths());
        // A null path list, an empty path list, or any path without a dot stops the upload here
        // with a single onFail.
        if (fileSuffixes == null || fileSuffixes.size() == 0) {
            if (this.listener != null) {
                this.listener.onFail("文件后缀类型不合法");
            }
        } else {
            params.setSuffixList(fileSuffixes);
            if (TextUtils.isEmpty(params.getProduct())) {
                // An empty product falls back to "common" before any request is built.
                params.setProduct("common");
            }
            // The request token is generated from a random UUID with its dashes removed plus the
            // app's version name.
            params.setRequestToken(TokenUtils.generate(UUID.randomUUID().toString().replaceAll("-", ""), DeviceUtils.getVersionName()));
            // 第一步 获取上传文件所需的accessToken
            requestUploadAccessToken(params);
        }

    }



    /**
     * Returns each path's text from its last dot onward, dot included. For example, ["a/b.jpg",
     * "c.png"] gives [".jpg", ".png"], while one dotless path such as "a/photo" makes the whole
     * result null.
     */
    public static List<String> getSuffixes(List<String> filePaths) {
        if (filePaths == null) {
            return null;
        }
        List<String> suffixes = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            int index = filePaths.get(i).lastIndexOf(".");
            if (index == -1) return null;
            suffixes.add(filePaths.get(i).substring(index));
        }
        return suffixes;
    }


    // ---------内部逻辑


    private void requestUploadAccessToken(FileUploadParams params) {

        FileGetAccessRequestParams body = new FileGetAccessRequestParams();

        body.setStudentId(params.getStudentId());
        body.setProduct(params.getProduct());
        body.setRequestToken(params.getRequestToken());
        // The server gets the suffix list in the same order as the file paths.
        body.setUploadSuffixList(params.getSuffixList());

        String str = new Gson().toJson(body);

        RequestBody rb = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            str);

        // The call runs on the io scheduler, and its result arrives on the main thread through the
        // activity's bindToLifecycle transformer.
        ApiClient
            .getService()
            .getUploadAccessToken(rb)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle())
            .subscribe(new AccessTokenSubscriber(this, params));
    }


    /**
     * The file paths from params and the keys from the token response are passed together with the
     * access token to FileUploader.
     */
    public void uploadFiles(FileAccessTokenResultBean data, FileUploadParams params) {
        FileUploader.with(activity)
            .upload(
                data.getAccessToken(),
                params.getFilePaths(),
                data.getKeys(),
                new UploadSubscriber(this, params, data));
    }


    public void fetchRelVosFileUrl(FileUploadParams params, FileAccessTokenResultBean data) {
        // When the activity is gone the URL request is skipped entirely, and the listener receives
        // no callback from this method.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        FileGetVosFileRequestParams body = new FileGetVosFileRequestParams();

        body.setStudentId(params.getStudentId());
        body.setProduct(params.getProduct());
        body.setAccessToken(data.getAccessToken());

        // The URL lookup identifies the uploaded files by the keys the token response issued, not
        // by local paths.
        body.setUploadKeyList(data.getKeys());

        String str = new Gson().toJson(body);

        RequestBody rb = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            str);

        ApiClient
            .getService()
            .getRelVosFileUrl(rb)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindToLifecycle())
            .subscribe(new VosUrlSubscriber(this, data));
    }


    private List<String> mapSuffixesToKeys(List<String> suffixList, HashMap<String, String> map) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < suffixList.size(); i++) {
            keys.add(map.get(suffixList.get(i)));
        }
        return keys;
    }

    /**
     * onFail is also called directly by upload when the suffixes are invalid, before any request
     * is made.
     */
    public interface UploadListener {

        void uploadFinish();

        void uploadingProgress(int progress);

        void onSuccess(List<String> urls);

        void onFail(String errorMsg);
    }
}
