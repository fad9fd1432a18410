/*
 * Implements the help service. It parses help-event JSON into presenter callbacks, passes room
 * data and room info to the presenter unchanged, and makes two HTTP requests through RxJava. Each
 * request runs on the io scheduler and retries on error, and its result is delivered on the
 * Android main thread. setPresenter must be called before any event method, and
 * setRoomServiceManager before postHelpStatus, because both fields are used directly.
 */
package cn.com.cyvonex.lightning.Services.Help.service;

import com.cyvonex.sdk.raptor.api.model.HelpResp;
import android.content.Context;

import cn.com.cyvonex.lightning.Services.Help.presenter.VKIRoomHelpPresenter;
import cn.com.cyvonex.lightning.Services.IReqCallback;
import cn.com.cyvonex.lightning.Services.Log.VKIRoomLogService;
import cn.com.cyvonex.lightning.Services.VKIRoomServiceManager;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.lightning.net.CommonParams;
import cn.com.cyvonex.lightning.net.RetrofitUtils;
import cn.com.cyvonex.lightning.net.VKRoomService;
import cn.com.cyvonex.lightning.utils.vkhostutil.HostManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VKRoomHelpService implements VKIRoomHelpService{
    /**
     * Receives every callback parsed from help events and every room update passed through.
     */
    private VKIRoomHelpPresenter roomHelpPresenter;
    private VKIRoomServiceManager roomServiceManager;
    @Override
    public void setPresenter(VKIRoomHelpPresenter presenter) {
        roomHelpPresenter=presenter;
    }

    @Override
    public void setRoomServiceManager(VKIRoomServiceManager roomServiceManager) {
        this.roomServiceManager=roomServiceManager;
    }

    @Override
    public void setFirstShowEye() {
        roomHelpPresenter.setFirstShowEye();
    }

    @Override
    public void setLogService(VKIRoomLogService service) {

    }

    @Override
    public void onHelpEvent(String respData) {
        JSONObject respObj = null;
        try {
            // Expects {"help":{...}} holding STUDENT_STATUS/STUDENT and TEACHER_STATUS/TEACHER.
            // The student part is handled first and the teacher part after it, so every
            // well-formed event calls the presenter twice.
            respObj = new JSONObject(respData).optJSONObject("help");
            String studentStatus = respObj.optString("STUDENT_STATUS");
            JSONArray studentArray = respObj.optJSONArray("STUDENT");
            // Example: STUDENT_STATUS "StudentHavingProblem" with STUDENT [{"id":7},{"id":9}]
            // calls OnHasStudentHelp(["7","9"]); optInt gives 0 for an entry with no id. Matching
            // ignores case.
            if (studentStatus.equalsIgnoreCase("StudentHavingProblem")) {
                List<String> studentList = new ArrayList<String>();
                for (int i = 0; i < studentArray.length(); i++) {
                    studentList.add(""+studentArray.getJSONObject(i).optInt("id"));
                }
                roomHelpPresenter.OnHasStudentHelp(studentList);
            } else if (studentStatus.equalsIgnoreCase("StudentResolved")) {
                roomHelpPresenter.OnSolvedStudentHelp();
            }else if(studentStatus.equalsIgnoreCase("StudentCancel")){
                roomHelpPresenter.OnCancelStudentHelp();
            }else {
                // optString returns "" for a missing key, so a missing or unknown student status
                // is handled the same as a cancel.
                roomHelpPresenter.OnCancelStudentHelp();
            }
            String teacherStatus = respObj.optString("TEACHER_STATUS");
            if (teacherStatus.equalsIgnoreCase("TeacherHavingProblem")) {
                JSONArray teacherArray = respObj.optJSONArray("TEACHER");
                // Each cnIssue is followed by a comma after the Chinese prefix, so issues "A" and
                // "B" give prefix + "A,B,". getString throws if cnIssue is missing, which jumps to
                // the catch.
                StringBuilder teacherHelp = new StringBuilder("老师发出求助：");
                for (int i = 0; i < teacherArray.length(); i++) {
                    teacherHelp.append(teacherArray.getJSONObject(i).getString("cnIssue")).append(",");
                }
                roomHelpPresenter.OnHasTeacherHelp(teacherHelp.toString());
            } else if (teacherStatus.equalsIgnoreCase("TeacherResolved")) {
                roomHelpPresenter.OnSolvedTeacherHelp();
            }else if(teacherStatus.equalsIgnoreCase("TeacherCancel")){
                roomHelpPresenter.OnCancelTeacherHelp();
            }else {
                // As on the student side, an empty or unknown teacher status is treated as a
                // cancel.
                roomHelpPresenter.OnCancelTeacherHelp();
            }
        } catch (JSONException e) {
            // A parse failure is only printed. If it happens in the teacher part, the student
            // callback has already fired, so the presenter can be left partly updated.
            e.printStackTrace();
        }
    }

    @Override
    public void onRoomData(String respData) {
        roomHelpPresenter.onRoomData(respData);
    }

    @Override
    public void onRoomInfo(VKRoomInfoResp respData) {
        roomHelpPresenter.onRoomInfo(respData);
    }

    @Override
    public void getHelpList(Context context, String classId, final IReqCallback<HelpListResp> callback) {
        // A new Retrofit service for the "lightning" host is created on every call. The two string
        // keys are passed to RetrofitUtils as they are.
        VKRoomService roomService = RetrofitUtils.newInstance(HostManager.getInstance().getHost("lightning"),
                "vk_lightning_request_help_list", "vk_lightning_response_help_list").create(VKRoomService.class);
        // retry(3) resubscribes up to three more times, so there are at most four attempts. Only a
        // failure after the last attempt reaches onError.
        roomService.getHelplist(classId, CommonParams.getCommonParams(context),CommonParams.getCommonHeader(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HelpListResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure is reported with code 0 and the throwable's message, which
                        // can be null.
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(HelpListResp r) {
                        callback.onResponse(r);
                    }
                });
    }

    @Override
    public void postHelpStatus(Context context, String status, HelpReqBody reqBody, final IReqCallback<HelpResp> callback) {
        // The room id is written into the body and also passed separately to postHelpStatus, so
        // both carry the same value.
        reqBody.setClassId(roomServiceManager.getParams().roomId);
        VKRoomService roomService = RetrofitUtils.newInstance(HostManager.getInstance().getHost("lightning"),
                "vk_lightning_request_help_send", "vk_lightning_response_help_send").create(VKRoomService.class);
        roomService.postHelpStatus(roomServiceManager.getParams().roomId, status, reqBody,CommonParams.getCommonParams(context),CommonParams.getCommonHeader(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HelpResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(HelpResp r) {
                        callback.onResponse(r);
                    }
                });
    }
}
