/*
 * Drives a student's in-class help flow. It opens dialogs to raise or cancel a help request, posts
 * the chosen status through the help service, and turns incoming help events into notices and
 * toasts on the bound view. Two issue sets are shared state: issues_submit holds the selection
 * being composed in the dialog, and issues_student holds the issues of the active request. The
 * flags hasStudentIssue and hasTeacherIssue make the event handlers ignore repeats. setView,
 * setRoomPresenter and setHelpService must all be called before any handler runs, because nearly
 * every path dereferences their targets without a null check.
 */
package cn.com.cyvonex.lightning.Services.Help.presenter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.lightning.Presenter.VKBasePresenter;
import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.lightning.Services.Help.service.HelpListResp;
import cn.com.cyvonex.lightning.Services.Help.service.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import cn.com.cyvonex.lightning.Services.Help.service.VKIRoomHelpService;
import cn.com.cyvonex.lightning.Services.Help.view.VKHelpListView;
import cn.com.cyvonex.lightning.Services.Help.view.VKIRoomHelpView;
import cn.com.cyvonex.lightning.Services.IReqCallback;
import cn.com.cyvonex.lightning.Services.VKRoomDataBean;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.lightning.datastatis.DataStatisHelper;
import cn.com.cyvonex.lightning.utils.DeviceModelUtils;
import cn.com.cyvonex.lightning.utils.FlagUtils;

import com.cn.cyvonex.vkmessage.utils.VKMessageBaseActivity;
import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageSizeUtil;
import com.cn.cyvonex.vkmessage.utils.VKMessageToastBean;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.List;

public class VKRoomHelpPresenter extends VKBasePresenter implements VKIRoomHelpPresenter {

    private VKIRoomPresenter roomPresenter;
    private VKIRoomHelpView helpView;
    /**
     * Selection being built in the launch dialog; addIssue and removeIssue edit it, and the
     * dialog's right button is enabled only while it is non-empty.
     */
    private HashSet<String> issues_submit = new HashSet<>();
    /**
     * Issues of the request currently in force; it is filled only by copying issues_submit in
     * synchronizeIssue, and its contents are sent when the request is cancelled.
     */
    private HashSet<String> issues_student = new HashSet<>();
    /**
     * True while a student request is active; it also locks the selection (canSelectIssue) and
     * routes OnClickSwitch to the cancel dialog.
     */
    private boolean hasStudentIssue = false;
    private boolean hasTeacherIssue = false;
    /**
     * Stays null until the first getHelpList response arrives; while it is null, the launch and
     * cancel dialogs refuse to open.
     */
    private HelpListResp helpListResp;
    private VKIRoomHelpService helpService;
    /**
     * Parsed in onRoomData and read only by checkHelpTime; while it is null, the help window
     * counts as closed.
     */
    private VKRoomDataBean vkRoomDataBean;
    /**
     * Both values are passed as header text to every help dialog; they stay null until onRoomInfo
     * receives data.
     */
    private String classroomTitle;
    private String topic;

    @Override
    public void setView(VKIRoomHelpView helpView) {
        this.helpView = helpView;
        // Registers this presenter back on the view, so the view's calls such as addIssue reach
        // this instance.
        helpView.setPresenter(this);
    }

    @Override
    public void setRoomPresenter(VKIRoomPresenter presenter) {
        this.roomPresenter = presenter;
    }

    @Override
    public void OnClickSwitch() {
        DataStatisHelper.trackHelpclick();
        // The list is fetched lazily and asynchronously, so on the first click it is usually still
        // null. An active request then makes showCancelHelpDialog return silently, and the click
        // does nothing until the response lands.
        if (helpListResp == null) {
            getHelpList();
        }
        if (hasStudentIssue) {
            showCancelHelpDialog();
        } else {
            // Without an active request, the reset dialog (203) opens first, and its left button
            // leads on to the launch dialog. The left button is enabled only inside the help time
            // window.
            showHelpDialog(203);
            refreshHelpTimeState();
        }
    }


    /**
     * Requests the issue list for the "student" role and keeps the response. Errors are dropped,
     * so the field stays null and the next OnClickSwitch retries.
     */
    public void getHelpList() {
        DataStatisHelper.trackNetWork("vk_lightning_request_help_list", "request_start", "");
        helpService.getHelpList(roomPresenter.getApplicationContext(), "student", new IReqCallback<HelpListResp>() {
            @Override
            public void onResponse(HelpListResp resp) {
                helpListResp = resp;
                DataStatisHelper.trackNetWork("vk_lightning_response_help_list", "response_data", resp.toString());
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    @Override
    public void OnCancelStudentHelp() {
        // Ignored unless a student request is active, so repeated cancel events produce one toast.
        // Only issues_student is cleared; issues_submit is left as it is.
        if (!hasStudentIssue)
            return;
        showCancelToast(FlagUtils.FLAG_HELP_TOAST_STUDENT);
        hideHelpNotice(101);
        hasStudentIssue = false;
        clearStudentIssue();
    }

    @Override
    public void OnSolvedStudentHelp() {
        if (!hasStudentIssue)
            return;
        // The notice is hidden before the toast is shown, which is the reverse of the cancel path;
        // both then reset the flag and the active issues.
        hideHelpNotice(101);
        showSolvedToast(FlagUtils.FLAG_HELP_TOAST_STUDENT);
        hasStudentIssue = false;
        clearStudentIssue();
    }

    @Override
    public void OnHasTeacherHelp(String tip) {
        // A second start event while a teacher request is active is dropped, so the tip shown
        // under notice 102 keeps its first text.
        if (hasTeacherIssue)
            return;
        showHelpNotice(102, tip);
        hasTeacherIssue = true;
    }

    @Override
    public void OnCancelTeacherHelp() {
        if (!hasTeacherIssue)
            return;
        hideHelpNotice(102);
        showCancelToast(FlagUtils.FLAG_HELP_TOAST_TEACHER);
        hasTeacherIssue = false;
    }

    @Override
    public void OnSolvedTeacherHelp() {
        if (!hasTeacherIssue)
            return;
        hideHelpNotice(102);
        showSolvedToast(FlagUtils.FLAG_HELP_TOAST_TEACHER);
        hasTeacherIssue = false;
    }

    @Override
    public void onRoomData(String data) {
        // Replaces any earlier bean with each call, and Gson throws if the string is not valid
        // JSON for the bean.
        vkRoomDataBean = new Gson().fromJson(data, VKRoomDataBean.class);
    }

    @Override
    public void onRoomInfo(VKRoomInfoResp resp) {
        // When resp or its data is null, the title and topic from the previous call are kept. A
        // blank title becomes an empty string instead of a bare label.
        if (resp != null && resp.getData() != null) {
            classroomTitle = TextUtils.isEmpty(resp.getData().getClassroomTitle()) ? "" : "课程标题：" + resp.getData().getClassroomTitle();
            topic = resp.getData().getLesson().getTopic();
        }
    }

    /**
     * Resets flags and both issue sets but does not touch the view, so any notice still shown
     * stays visible.
     */
    @Override
    public void clear() {
        hasTeacherIssue = false;
        hasStudentIssue = false;
        clearStudentIssue();
        clearSubmitIssue();
    }

    @Override
    public void setHelpService(VKIRoomHelpService service) {
        this.helpService = service;
    }

    @Override
    public void addIssue(String issueText) {
        // Because the selection is a HashSet, adding the same text twice keeps one entry. The
        // button is refreshed after every edit so that its enabled state follows the set size.
        if (issues_submit != null)
            issues_submit.add(issueText);
        refreshButtonState();
    }

    @Override
    public void removeIssue(String issueText) {
        if (issues_submit != null)
            issues_submit.remove(issueText);
        refreshButtonState();
    }

    @Override
    public void OnHasStudentHelp(List<String> list) {
        if (hasStudentIssue)
            return;
        // The incoming list replaces the selection and is then copied into issues_student, so the
        // assignment must come before synchronizeIssue. A null list throws from the HashSet
        // constructor. Unlike the send-success path, issues_submit is not cleared here.
        issues_submit = new HashSet<>(list);
        synchronizeIssue();
        showHelpNotice(101, roomPresenter.getApplicationContext().getResources().getString(R.string.vk_notice_help_student));
        hasStudentIssue = true;
    }

    @Override
    public HashSet<String> getIssue() {
        // Returns the live set, not a copy. After synchronizeIssue replaces the field, a reference
        // taken earlier no longer reflects the presenter's state.
        return issues_student;
    }

    @Override
    public void setFirstShowEye() {
        helpView.setFirstShowEye();
    }

    @Override
    public boolean canSelectIssue() {
        return !hasStudentIssue;
    }

    private void clearStudentIssue() {
        issues_student.clear();
    }

    private void clearSubmitIssue() {
        issues_submit.clear();
    }

    private void synchronizeIssue() {
        // A new set is built instead of sharing the reference, so the later clearSubmitIssue in
        // sendHelp does not also empty the active issues.
        issues_student = new HashSet<>(issues_submit);
    }

    private void refreshHelpTimeState() {
        // Enables or disables the left button of the reset dialog (203) according to whether the
        // current time falls in the help window.
        VKMessageUtils.refreshLeftButtonState(roomPresenter.getContext(), 203, checkHelpTime());
    }


    /**
     * 开始show询问框
     */
    private void showHelpDialog(int type) {

        String content = "";
        String contentTipe = "";
        View cardview = null;

        Resources resource = roomPresenter.getApplicationContext().getResources();
        switch (type) {
            case 201:
                contentTipe = resource.getString(R.string.vk_dialog_help_launch);
                cardview = new VKHelpListView(roomPresenter.getContext(), helpListResp, this);
                break;
            case 202:
                contentTipe = resource.getString(R.string.vk_dialog_help_cancel);
                cardview = new VKHelpListView(roomPresenter.getContext(), helpListResp, this);
                break;
            case 203:
                contentTipe = resource.getString(R.string.vk_dialog_help_reset);
                content = resource.getString(R.string.vk_dialog_help_tohelp);
                cardview = View.inflate(roomPresenter.getContext(), R.layout.vk_help_dialog_reset, null);
                // Only non-pad devices get these explicit pixel sizes, computed from the
                // activity's target scaled density; pads keep the sizes defined in the layout.
                if (!DeviceModelUtils.isPadDevice(roomPresenter.getContext())) {
                    TextView contentTV = ((TextView) cardview.findViewById(R.id.tv_content));
                    TextView tipTV = ((TextView) cardview.findViewById(R.id.tv_tips));
                    float targetScaledDensity = ((VKMessageBaseActivity) roomPresenter.getContext()).getTargetScaledDensity();
                    contentTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, VKMessageSizeUtil.sp2px(22.5f, targetScaledDensity));
                    tipTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, VKMessageSizeUtil.sp2px(19.2f, targetScaledDensity));
                }
                break;
        }
        VKMessageUtils.showHelpDialog(roomPresenter.getContext(), type, true,
                classroomTitle, topic, content, contentTipe, cardview, new VKMessageClickCallBack() {
                    @Override
                    public void OnclickRight() {
                        switch (type) {
                            case 203:
                                roomPresenter.reset();
                                DataStatisHelper.trackResetHelpClick();
                                break;
                            case 201:
                                sendHelp(true);
                                break;
                            case 202:
                                DataStatisHelper.trackHelpPopupCancelClick();
                                sendHelp(false);
                                break;
                        }
                    }

                    @Override
                    public void OnclickLift() {
                        DataStatisHelper.trackHelpPopupToSupervisorClick();
                        showSendHelpDialog();
                    }

                    @Override
                    public void OnclickClose() {
                        DataStatisHelper.trackHelpPopupCloseClick();
                        if (type == 201)
                            clearSubmitIssue();
                    }
                });
    }

    /**
     * Nothing is sent when both sets are empty. A cancel can still go out with an empty
     * issues_student if a selection exists. A start sends issues_submit; a cancel sends
     * issues_student.
     */
    private void sendHelp(final boolean toHelp) {
        if (issues_submit.size() == 0 && issues_student.size() == 0) {
            return;
        }
        HelpReqBody helpReqBody = new HelpReqBody();
        if (toHelp) {
            helpReqBody.setStatus("StudentHavingProblem");
            helpReqBody.setIssue(issues_submit);
            DataStatisHelper.trackNetWork("vk_lightning_request_help_send", "request_start", "StudentHavingProblem");
        } else {
            helpReqBody.setStatus("StudentCancel");
            helpReqBody.setIssue(issues_student);
            DataStatisHelper.trackNetWork("vk_lightning_request_help_send", "request_start", "StudentCancel");
        }
        helpService.postHelpStatus(roomPresenter.getApplicationContext(), helpReqBody.getStatus(), helpReqBody, new IReqCallback<HelpResp>() {
            @Override
            public void onResponse(HelpResp resp) {
                DataStatisHelper.trackNetWork("vk_lightning_response_help_send", "response_data", resp.toString());
                // The flag changes only on success. On error it keeps its old value and only the
                // pending selection is discarded.
                hasStudentIssue = toHelp;
                if (toHelp) {
                    // On start success, the selection becomes the active issues and is then
                    // cleared. The order matters: clearing first would leave the active set empty.
                    synchronizeIssue();
                    clearSubmitIssue();
                    showHelpNotice(101, roomPresenter.getContext().getResources().getString(R.string.vk_notice_help_student));
                } else {
                    hideHelpNotice(101);
                    clearStudentIssue();
                    clearSubmitIssue();
                }
                showResponseToast(true, toHelp);
            }

            @Override
            public void onError(int code, String error) {
                clearSubmitIssue();
                showResponseToast(false, toHelp);
            }
        });
    }

    private void showHelpNotice(int type, String text) {
        helpView.showNotice(type, text);
    }

    private void hideHelpNotice(int type) {
        helpView.hideNotice(type);
    }

    private void showSendHelpDialog() {
        // Both the launch dialog and the later button refresh depend on the list response, so the
        // method stops here while it is missing.
        Log.i("Lemon", "showSendHelpDialog    .... ");
        if (helpListResp == null) {
            Log.i("Lemon", "showSendHelpDialog    ..helpListResp   null.. ");
            return;
        }
        showHelpDialog(201);
        // Runs after the dialog is shown, so the new dialog's right button starts disabled when
        // nothing is selected yet.
        refreshButtonState();
    }

    private void showCancelHelpDialog() {
        if (helpListResp == null) {
            return;
        }
        showHelpDialog(202);
    }

    private void refreshButtonState() {
        // Acts only on the launch dialog (201): the right button is enabled when at least one
        // issue is selected.
        if (issues_submit == null)
            return;
        boolean can = issues_submit.size() > 0;
        VKMessageUtils.refreshRightButtonState(roomPresenter.getContext(), 201, can);
    }

    private boolean checkHelpTime() {
        if (vkRoomDataBean == null)
            return false;
        // The window opens 2 minutes (120000 ms) before the scheduled start and lasts
        // classDuration + 5 minutes from that point, with both ends inclusive. For example, a
        // 40-minute class scheduled at S gives a window from S-120000 to S-120000+2700000, which
        // is S+2580000, or 43 minutes after S.
        long timeStart = vkRoomDataBean.getScheduledDateTime() - 120000L;
        long timeEnd = timeStart + (vkRoomDataBean.getClassDuration() + 5) * 60 * 1000;
        long timeNow = System.currentTimeMillis();
        if (timeNow >= timeStart && timeNow <= timeEnd) {
            return true;
        }
        return false;
    }

    /**
     * Picks one of four messages, depending on whether the request succeeded and whether it was a
     * start or a cancel. All four use a 1500 delay and background type 302.
     */
    private void showResponseToast(boolean online, boolean toHelp) {
        String info = "";
        if (online) {
            if (toHelp)
                info = roomPresenter.getApplicationContext().getResources().getString(R.string.vk_toast_help_request_success);
            else
                info = roomPresenter.getApplicationContext().getResources().getString(R.string.vk_toast_help_request_cancel_success);
        } else {
            if (toHelp)
                info = roomPresenter.getApplicationContext().getResources().getString(R.string.vk_toast_help_request_fail);
            else
                info = roomPresenter.getApplicationContext().getResources().getString(R.string.vk_toast_help_request_cancel_fail);
        }
        VKMessageToastBean toastBean = new VKMessageToastBean();
        toastBean.setMsg(info);
        toastBean.setDelay(1500);
        toastBean.setBgType(302);
        helpView.showToast(toastBean);
    }


    private void showCancelToast(int type) {
        String info = "";
        switch (type) {
            case FlagUtils.FLAG_HELP_TOAST_STUDENT:
                info = roomPresenter.getApplicationContext().getResources().getString(R.string.vk_toast_help_cancel_student);
                break;
            case FlagUtils.FLAG_HELP_TOAST_TEACHER:
                info = roomPresenter.getApplicationContext().getResources().getString(R.string.vk_toast_help_cancel_teacher);
                break;
            // Any flag other than the student or teacher flag returns without a toast.
            default:
                return;
        }
        VKMessageToastBean toastBean = new VKMessageToastBean();
        toastBean.setMsg(info);
        toastBean.setDelay(1500);
        toastBean.setBgType(302);
        helpView.showToast(toastBean);
    }

    private void showSolvedToast(int type) {
        String info = "";
        switch (type) {
            case FlagUtils.FLAG_HELP_TOAST_STUDENT:
                info = roomPresenter.getApplicationContext().getResources().getString(R.string.vk_toast_help_solved_student);
                break;
            case FlagUtils.FLAG_HELP_TOAST_TEACHER:
                info = roomPresenter.getApplicationContext().getResources().getString(R.string.vk_toast_help_solved_teacher);
                break;
            default:
                return;
        }
        VKMessageToastBean toastBean = new VKMessageToastBean();
        toastBean.setMsg(info);
        toastBean.setDelay(1500);
        // Solved toasts use background type 301, while cancel and response toasts use 302.
        toastBean.setBgType(301);
        helpView.showToast(toastBean);

    }
}
