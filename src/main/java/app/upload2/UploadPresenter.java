/*
 * Uploads a lesson's pictures and audio in three stages: check the parameters and fetch an access
 * token, upload the files, then submit the compound request. upload() checks the parameters,
 * records a tracking event and asks KtvApi for a token. On success it passes the local paths and
 * the server-issued keys to UploadClient. The shared uploadCallback shows progress below 90 and,
 * on success, calls affirmUpload, which raises progress to 90 and then 100. lessonId, studentId
 * and accessToken are fields written during upload() and read later by affirmUpload. Every failure
 * reaches the view through notifyFail, tagged with its stage.
 */
package app.upload2;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.ktv.net.model.AccessToken;
import com.cyvonex.app.ktv.upload.iinterface.IUploadView;
import com.cyvonex.app.ktv.upload.model.UploadParameter;
import com.cyvonex.app.ktv.upload.model.UploadStage;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.analytics2.ParentAppTracker;
import app.ktv2.KtvApi;
import app.log.VipLog;
import token.RequestTracker;
import ay.UploadClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.TokenReqModel;

public class UploadPresenter {

    public final String TAG = "UploadPresenter";

    public Context context;
    public IUploadView uploadView;
    public String lessonId;
    public String studentId;
    public AccessToken accessToken;
    /**
     * Callback given to the upload SDK for every upload. Failures are reported under the UPLOAD
     * stage, and success moves straight on to affirmUpload, so nothing else has to start the third
     * stage.
     */
    public IUploadCallback uploadCallback = new IUploadCallback() {
        @Override
        public void onFail(int code, String msg) {
            notifyFail(UploadStage.UPLOAD, code, msg);
            VipLog.debug(TAG, "上传失败，状态码为：" + code + "错误信息为：" + msg);
        }

        @Override
        public void onSuccess(int num) {
            affirmUpload();
            VipLog.debug(TAG, num + "个文件全部上传成功！！！");
        }

        @Override
        public void updataProgress(int prog) {
            VipLog.debug(TAG, "正在成功，上传进度为：" + prog + "%");
            // The range from 90 to 100 is kept for affirmUpload, which sets 90 and then 100
            // itself. A reported 95, for example, is logged but never shown.
            if (prog < 90) {
                updateProgress(prog);
            }
        }
    };

    public UploadPresenter(Context context, IUploadView uploadView) {
        this.context = context;
        this.uploadView = uploadView;
    }

    /**
     * 郑重的提交上传
     */
    public final void affirmUpload() {
        // accessToken is only assigned by a successful token fetch in upload(). A fresh instance
        // asked for the AFFIRM stage therefore ends here and fails under the TOKEN stage.
        if (accessToken == null) {
            notifyFail(UploadStage.TOKEN, -1, "上传第三步时传给服务器的json为null");
            return;
        }
        updateProgress(90);
        // studentId comes from the last upload() call on this instance. On the AFFIRM shortcut it
        // is whatever was stored before, possibly null.
        KtvApi.submitKtvCompound(studentId, accessToken, new ParentResultProcessor<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                VipLog.debug(TAG, "affirmUploadResult之onSuccess回调，是否合成成功的标识位为：" + result);
                // A null result from the server counts as a failure. Also, if the view
                // has already been released, success is reported as an AFFIRM failure, and
                // notifyFail ignores it anyway.
                if (Boolean.TRUE.equals(result) && uploadView != null) {
                    updateProgress(100);
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("app_lesson_id", lessonId);
                        properties.put("studentId", studentId);
                        properties.put("process_id", "wintercamp_main_process");
                        properties.put("process_node", "success");
                    } catch (JSONException e) {
                    }
                    ParentAppTracker.trackSensorEvent(context, "parent_app_process_track", properties);
                    uploadView.onSuccess();
                } else {
                    notifyFail(UploadStage.AFFIRM, -1, "服务器合成接口调用不成功");
                }

            }

            @Override
            public boolean onBusinessError(int level, ParentBusinessException e) {
                // Business errors from the compound call are reported under the TOKEN stage with
                // the server's code. When the exception itself is null, -1 and a fixed message are
                // used instead.
                if (e != null) {
                    notifyFail(UploadStage.TOKEN, e.getCode(), e.getMessage());
                } else {
                    notifyFail(UploadStage.TOKEN, -1, "合成错误，且错误信息为null");
                }
                VipLog.debug(TAG, "affirmUploadResult之onError回调，状态码code为：" + (e == null ? "null" : e.getCode()) + "错误信息为：" + (e != null ? e.getMessage() : "null"));
                return false;
            }

            @Override
            public boolean onException(int httpCode, Throwable e) {
                VipLog.debug(TAG, "affirmUploadResult之onException回调，错误信息为：" + (e == null ? "null" : e.getMessage()));
                // Transport failures of the compound call carry the HTTP code as the failure code,
                // under the AFFIRM stage.
                notifyFail(UploadStage.AFFIRM, httpCode, e == null ? "合成异常，且错误信息为null" : e.getMessage());
                return false;
            }
        });
    }

    /**
     * 通知上传失败
     *
     * @param stage UploadStage.TOKEN/UPLOAD/AFFIRM
     */
    public final void notifyFail(UploadStage stage, int code, String msg) {
        // Every failure funnels through here, so a view cleared to null makes late asynchronous
        // callbacks drop their failures silently.
        if (uploadView != null) {
            uploadView.onFail(stage, code, msg);
        }
    }

    /**
     * 开始上传文件集合
     *
     * @param list     文件集合
     * @param keyList  文件名集合
     */
    public final void uploadFiles(List<String> list, List<String> keyList, String token) {
        // The two lists are paired by position. Both are built with pictures first and then audio,
        // so each key names the local file at the same index.
        UploadClient.getInstance(context).upload(token, list, keyList, uploadCallback);
    }

    public final int calcProgress(int totalCount, int currentCount) {
        // Scales a count into the 0–90 upload band. Multiplying before dividing keeps integer
        // precision: 3 of 6 gives 90*3/6 = 45. A totalCount of 0 throws ArithmeticException.
        int curProgress = 90 * currentCount / totalCount;
        return curProgress;
    }

    public final void updateProgress(int progress) {
        if (uploadView != null) uploadView.updateProgress(progress);
    }

    /**
     * 开始上传
     */
    @SuppressWarnings("ConstantConditions")
    public void upload(UploadStage stage, UploadParameter parameter) {

        // This path skips the checks, the token fetch and the file upload. It reuses the
        // accessToken and studentId already held by this instance.
        if (stage == UploadStage.AFFIRM) {//从第一步跳到第三步，不走上传图片和音频的过程
            affirmUpload();
            return;
        }

        // Only studentId is required to be non-empty; lessonId and the file lists may be null.
        if (parameter == null || TextUtils.isEmpty(parameter.getStudentId())) {
            notifyFail(UploadStage.TOKEN, -1, "上传参数不符合要求");
            return;
        }

        lessonId = parameter.getLessonId();
        studentId = parameter.getStudentId();

        JSONObject properties = new JSONObject();
        // The keys are constant non-null strings, so put does not fail here and the empty catch is
        // never reached in practice.
        try {
            properties.put("app_lesson_id", lessonId);
            properties.put("studentId", studentId);
            properties.put("process_id", "wintercamp_main_process");
            properties.put("process_node", "upload");

        } catch (JSONException e) {
        }

        ParentAppTracker.trackSensorEvent(context, "parent_app_process_track", properties);

        final List<String> localPathList = new ArrayList<>();
        TokenReqModel tokenModel = new TokenReqModel();
        tokenModel.setLessonId(lessonId);
        tokenModel.setStudentId(studentId);
        tokenModel.setRequestToken(RequestTracker.createToken(parameter.getUuid(), parameter.getVersionName()));
        TokenReqModel.HeadInfo headInfo = new TokenReqModel.HeadInfo();
        // The picture count and suffix tell the server how many picture keys to issue. Audio is
        // described the same way below.
        headInfo.setSuffix(".png");

        List<String> pictures = parameter.getPicList();
        // A null list counts as zero files rather than an error. The total check below then
        // decides whether the upload can go ahead.
        if (pictures == null) {
            headInfo.setNum(0);
        } else {
            localPathList.addAll(pictures);
            headInfo.setNum(pictures.size());
        }
        tokenModel.setHeadInfos(headInfo);

        TokenReqModel.AudioInfo audioInfo = new TokenReqModel.AudioInfo();
        audioInfo.setSuffix(".mp3");

        List<String> audios = parameter.getAudioList();
        if (audios == null) {
            audioInfo.setNum(0);
        } else {
            localPathList.addAll(audios);
            audioInfo.setNum(audios.size());
        }
        tokenModel.setAudioInfos(audioInfo);

        // Rejects a combined total of zero or one file. For example, one picture with no audio
        // gives size 1 and fails, while one picture plus one audio gives size 2 and proceeds.
        if (localPathList.size() <= 1) {                               //图片和音频个数必须大于1
            VipLog.debug(TAG, "上传文件个数必须大于2");
            notifyFail(UploadStage.TOKEN, -1, "上传文件个数必须大于2");
            return;
        }

        // The anonymous callback captures parameter and localPathList. It runs asynchronously
        // after upload() has returned.
        KtvApi.fetchAccessToken(studentId, tokenModel, new ParentResultProcessor<AccessToken>() {
            @Override
            public void onSuccess(AccessToken model) { //这个model中含有accessToken,还含有图片和音频的headKeys和audioKeys
                if (model != null) {
                    List<String> keyList = new ArrayList<>();
                    // The token object is stored for affirmUpload. The device type, material id
                    // and online class id are copied onto it so they travel with the compound
                    // submission.
                    accessToken = model;
                    accessToken.setDeviceType(parameter.getDeviceType());
                    accessToken.setMaterialId(parameter.getMaterialId());
                    accessToken.setOnlineClassId(parameter.getOnlineClassId());
                    //收集图片和音频的文件名
                    if (model.getHeadKeys() != null) {
                        // Picture keys are appended before audio keys to mirror the order of
                        // localPathList.
                        keyList.addAll(model.getHeadKeys());
                    }
                    if (model.getAudioKeys() != null) {
                        keyList.addAll(model.getAudioKeys());
                    }
                    VipLog.debug(TAG, "getAccessToken之onSuccess回调，成功获取的accessToken为：" + model.getAccessToken());
                    /**
                     * 开始上传
                     * localPathList 本地音频和图片文件集合
                     * keyList  图片和音频的名称集合
                     * model.getAccessToken()  token
                     */
                    uploadFiles(localPathList, keyList, model.getAccessToken());
                } else {
                    notifyFail(UploadStage.TOKEN, -1, "服务器返回数据model为null");
                }
            }

            @Override
            public boolean onBusinessError(int level, ParentBusinessException e) {
                if (e != null) {
                    notifyFail(UploadStage.TOKEN, e.getCode(), e.getMessage());
                } else {
                    notifyFail(UploadStage.TOKEN, -1, "获取Accesstoken错误，且错误信息为null");
                }
                VipLog.debug(TAG, "getAccessToken之onError回调，状态码code为：" + (e == null ? "null" : e.getCode()) + "错误信息为：" + (e != null ? e.getMessage() : "null"));
                return false;
            }

            @Override
            public boolean onException(int httpCode, Throwable e) {
                // A token-fetch exception is reported under the TOKEN stage, with the HTTP code as
                // the failure code.
                notifyFail(UploadStage.TOKEN, httpCode, e == null ? "获取Accesstoken异常，且错误信息为null" : e.getMessage());
                VipLog.debug(TAG, "getAccessToken之onException回调，错误信息为：" + (e == null ? "null" : e.getMessage()));
                return false;
            }
        });
    }
}
