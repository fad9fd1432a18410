/*
 * Sends study-material status reports to the server. Each static method puts its arguments into a
 * JSON object, wraps it as a UTF-8 JSON request body and posts it through a Retrofit service built
 * by NetClientFactory. The result, or any error, goes to the caller's ParentResultProcessor.
 * reportExamStatus uses NetService.saveExamStatus, while reportDownloadStatus uses
 * PreviewService.downloadStatus.
 */
package com.cyvonex.app.module_materials.preview;

import com.cyvonex.app.module_materials.net.NetService;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentResultProcessor;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将教材的状态上传到服务器
 */
public class MaterialStatusReporter {
    /**
     * 上报教材的状态
     */
    public static void reportExamStatus(String studentId, String serialNumber, int type, ParentResultProcessor<String> resultProcessor) {
        JSONObject json = new JSONObject();
        try {
            json.put("studentId", studentId);
            json.put("serialNumber", serialNumber);
            // type is stored as a JSON number, while both ids are sent as strings.
            json.put("type", type);
        } catch (JSONException e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Subscribing is what starts the request, so nothing is sent until this call.
        NetClientFactory.getClient().create(NetService.class).saveExamStatus(body)
                .subscribe(resultProcessor);
    }

    /**
     * 上报下载成功的接口
     *
     * @param studentId      学生的id
     */
    public static void reportDownloadStatus(String studentId, String materialFileId, ParentResultProcessor<String> resultProcessor) {
        JSONObject json = new JSONObject();
        try {
            json.put("studentId", studentId);
            json.put("materialFileId", materialFileId);
        } catch (JSONException e) {
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // PreviewService.downloadStatus posts to the feedbackDownloadStatus endpoint.
        NetClientFactory.getClient().create(PreviewService.class).downloadStatus(body)
                .subscribe(resultProcessor);
    }
}
