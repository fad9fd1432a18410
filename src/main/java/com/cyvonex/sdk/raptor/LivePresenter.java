/*
 * Drives a parent's entry into a live class through a JkActivity. enter checks the network and a
 * stored mobile-data flag, and enterClass gates on classState and the presenter. getClassRoom then
 * sends the ids stored by getData. A successful response with a URL reaches checkAndAddJkView,
 * which picks the old or new view, takes its BaseJKPresenter and either enters at once or asks the
 * activity to check permission first. Every failure path resets classState to IDLE, and most other
 * methods forward straight to the activity.
 */
package com.cyvonex.sdk.raptor;

import android.text.TextUtils;

import com.cyvonex.sdk.raptor.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.VKRoomReq;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import com.cyvonex.sdk.raptor.base.BaseJKPresenter;
import com.cyvonex.sdk.raptor.interfaces.ILivePresenter;
import com.cyvonex.sdk.raptor.jk.view.JkActivity;
import com.cyvonex.sdk.raptor.net.CommonParams;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.raptor.utils.MToast;
import com.cyvonex.sdk.raptor.utils.NetworkInfoUtils;
import com.cyvonex.sdk.raptor.utils.SPHelper;
import com.cyvonex.sdk.raptor.utils.SensorDataUtils;
import com.cyvonex.sdk.raptor.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter
 */
public class LivePresenter implements ILivePresenter {

    /**
     * Receives every UI call this class forwards and supplies the Context for requests and
     * resources.
     */
    private JkActivity jkActivity;

    /**
     * The state constants are public static but not final, and classState is compared with them by
     * value.
     */
    public static int IDLE = 0; //初始状态
    public static int REQUESTING = 1;//请求状态
    public static int ENTERING = 2;//进入状态
    public static int INCLASS = 3; //上课中状态
    public static int RELEASEING = 4; //销毁中状态
    public static int RELEASED = 5; //销毁完成状态

    /**
     * Set only by getData, then read by getClassRoom and nextEnter; they stay null until getData
     * runs.
     */
    private String token, parentId, studentId, classId, nickName;//url所拼参数
    /**
     * Decided in checkAndAddJkView: a containerType of "2" or "3" makes it true, and a
     * containerType of "1" or no containerInfo makes it false. Any other type leaves the previous
     * value, which is false on the first run.
     */
    private boolean isNewJK;//新版jk框架标识
    public int classState = IDLE;//当前房间状态
    /**
     * Replaced on every response, whatever its code, so the vendor/kernel getters report the
     * latest response even after a failure.
     */
    private ClassRoomResp classRoomData;//房间请求返回信息
    /**
     * Null until the first successful room response reaches checkAndAddJkView.
     */
    private BaseJKPresenter presenter;
    private String dbRoomId;

    public LivePresenter(JkActivity jkActivity){
        this.jkActivity = jkActivity;
    }

    /**
     * 是否显示新jk 框架view
     */
    private void checkAndAddJkView() {

        // containerType must be non-null whenever containerInfo is present, because equals is
        // called on it.
        if(classRoomData.data.containerInfo != null && !classRoomData.data.containerInfo.containerType.equals("1")){
            if(classRoomData.data.containerInfo.containerType.equals("2") || classRoomData.data.containerInfo.containerType.equals("3")){
                isNewJK = true;
            }
        }else{
            isNewJK = false;
        }

        // The presenter comes from the view the activity just showed, and setLivePresenter links
        // it back to this object.
        presenter = jkActivity.showJKView(isNewJK).getPresenter();
        presenter.setLivePresenter(this , jkActivity);
        // The old framework enters at once with the stored data. The new one only calls
        // checkPermission on the activity and does not call nextEnter here.
        if(!isNewJK)nextEnter();
        else jkActivity.checkPermission();
        registerReceiver();
    }

    /**
     * 注册广播
     */
    public void registerReceiver() {
        jkActivity.registerReceiver();
    }

    @Override
    public void releaseClass() {
        // Nothing is released if no room response ever created a presenter.
        if (null != presenter) presenter.release();
    }

    //跳转进入下一步，房间请求成功后，获取参数进行房间初始化
    public void nextEnter() {
        // Needs a non-null presenter, so it can only follow checkAndAddJkView. It passes the
        // stored ids before handing over the stored room response.
        presenter.getData(token,parentId,studentId,classId,nickName,isNewJK);
        presenter.getClassRoomSucc(classRoomData);
    }

    public int getClassState() {
        return classState;
    }

    /**
     * 设置当前房间状态
     * @param state int类型
     */
    public void setClassState(int state){
        this.classState = state;
    }

    /**
     * 加载展示
     */
    public void showLoading(){
        jkActivity.showLoading();
    }

    /**
     * 加载隐藏
     */
    public void hideLoading(){
        // The enter-screen loading is hidden as well when it is showing, so neither spinner stays
        // up.
        if(jkActivity.isEnterShowing()){
            jkActivity.hideEnterLoading();
        }
        jkActivity.hideLoading();
    }

    /**
     * 获取并设置控件数据
     * @param token
     * @param parentId
     * @param studentId
     * @param classId
     * @param nickName
     */
    @Override
    public void getData(String token, String parentId, String studentId, String classId, String nickName) {
        // Only stores the values and sends no request; it must run before getClassRoom, which
        // reads them.
        this.token = token;
        this.parentId = parentId;
        this.studentId = studentId;
        this.classId = classId;
        this.nickName = nickName;
    }

    /**
     * 网络错误对话框展示
     * @param message
     */
    public void showNetError(String message){
        jkActivity.showNetError(message);
    }

    /**
     * 上课状态tip展示
     * @param msg
     * @param type
     */
    public void showCourseStateDialog(String msg,int type){
        jkActivity.showCourseStateDialog(msg,type);
    }

    /**
     * 求助时间提醒
     */
    public void showHelpTimeTipDialog() {
        jkActivity.showHelpTimeTipDialog();
    }

    /**
     * 请求房间信息
     */
    public void getClassRoom(){
        L.i("JK","getClassRoom");
        // While REQUESTING, enterClass will not start a second request when no presenter exists
        // yet.
        setClassState(REQUESTING);
        SensorDataUtils.setConnectRateSensorData("connect_start");
        // For example, parentId "42" and token "abc" give "parent 42 abc".
        final String token = "parent " + parentId + " " + this.token;
        Map<String, String> params = new HashMap<>();
        // The common params go in first, so the keys put below overwrite any common entry with the
        // same name.
        params.putAll(CommonParams.getCommmonParams(jkActivity.getApplicationContext()));
        params.put("role", "SURVEILLANCE");
        params.put("nickname", nickName);
        params.put("parentId", parentId);
        params.put("studentId", studentId);
        SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_GATEWAY,"begin",-1);
        VKRoomReq.getClassRoom(classId, params, token, SystemUtils.getDeviceId(jkActivity.getApplicationContext()), SystemUtils.getIpAddressString(), SystemUtils.getUserAgent(jkActivity.getApplicationContext()), new IReqCallback<ClassRoomResp>() {
            @Override
            public void onError(int code, String message) {
                SensorDataUtils.setConnectRateSensorData("connect_gateway_failed");
                SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_GATEWAY,message,code);
                // The getters here read classRoomData from an earlier response, or return "" if
                // there has been none.
                SensorDataUtils.setEnterClassSensorData(false,getVendor(),getkernel(),getSupplierCode(),getContainerType(),message);
                showNetError(jkActivity.getResources().getString(R.string.jk_msg_error_net));
                setClassState(IDLE);
                L.i("JK","getClassRoom: onError=  "+message);
            }

            @Override
            public void onResponse(ClassRoomResp response) {
                // Stored before the code is checked, so the getters called inside the failure
                // cases use this response.
                classRoomData = response;
                SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_GATEWAY,"succ",response.getCode());
                L.i("JK","getClassRoom: succ="+response.getCode());
                // Java matches cases by value, so placing default before 517 does not catch 517 to
                // 521 or 530. For example, code 519 still goes to the course-state branch and code
                // 500 goes to default.
                switch (response.getCode()) {
                    case 0:
                        //成功
                        if(TextUtils.isEmpty(response.getData().url)){
                            SensorDataUtils.setConnectRateSensorData("connect_normal_termination");
                            SensorDataUtils.setRequestSensorData(SensorDataUtils.REQUEST_GATEWAY,"url or roomId is null",response.getCode());
                            showNetError(jkActivity.getResources().getString(R.string.jk_msg_error_net));
                            setClassState(IDLE);
                        }else {
                            // classState is left at REQUESTING here; this path does not move it to
                            // ENTERING.
                            checkAndAddJkView();
                        }
                        break;
                    default:
                        showNetError(jkActivity.getResources().getString(R.string.jk_msg_error_net));
                        setClassState(IDLE);
                        break;
                    case 517:
                    case 518:
                    case 519:
                    case 520:
                    case 521:
                        SensorDataUtils.setConnectRateSensorData("connect_normal_termination");
                        SensorDataUtils.setEnterClassSensorData(false,getVendor(),getkernel(),getSupplierCode(),getContainerType(),response.getMsg());
                        // For example, code 519 maps to FINISH, while 517, 518, 520 and 521 map to
                        // NOSTART.
                        SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_SHOW,getDialogType(response.getCode()),"");
                        showCourseStateDialog(response.getMsg(),getDialogType(response.getCode()));
                        setClassState(IDLE);
                        break;
                    case 530:
                        SensorDataUtils.setConnectRateSensorData("connect_normal_termination");
                        SensorDataUtils.setEnterClassSensorData(false,getVendor(),getkernel(),getSupplierCode(),getContainerType(),response.getMsg());
                        // 530 logs NOSTART directly, and getDialogType also gives NOSTART for the
                        // dialog.
                        SensorDataUtils.setDialogSensorData(SensorDataUtils.DIALOG_SHOW,SensorDataUtils.NOSTART,"");
                        showCourseStateDialog(response.getMsg(),getDialogType(response.getCode()));
                        setClassState(IDLE);
                        break;
                }

            }

            /**
             * 获取 上课入口关闭/进入 的数据
             * @param code
             * @return
             */
            private int getDialogType(int code) {
                // It returns 0 for any other code, though it is only called with the codes listed
                // here.
                switch (code){
                    case 517:
                    case 518:
                    case 520:
                    case 521:
                    case 530:
                        return SensorDataUtils.NOSTART;
                    case 519:
                        return SensorDataUtils.FINISH;
                }
                return 0;
            }
        });
    }

    /**
     * 检查网络后进入
     */
    public void enter(){
        // The checks run in order: no network first, then mobile data without a true flag stored
        // under classId, and otherwise entry. For example, on mobile data with that flag true,
        // enterClass runs directly.
        if(!NetworkInfoUtils.isNetworkConnected(jkActivity)){
            if(jkActivity.isEnterShowing()){
                jkActivity.showEnterNetNotConnect();
            }else{
                jkActivity.showNetError(jkActivity.getResources().getString(R.string.jk_msg_error_net));
            }
        }else if(NetworkInfoUtils.isMobileConnected(jkActivity.getApplicationContext()) && !(SPHelper.getBoolean(classId))){
            if(jkActivity.isEnterShowing()){
                jkActivity.showEnterNetMobile();
            }else{
                jkActivity.showMobileTip();
            }
        }else{
            enterClass();
        }
    }

    /**
     * 入口显示
     */
    @Override
    public void enterClass(){
        // A new request starts only with no presenter and no request out, or in the IDLE or RELEASED state.
        // REQUESTING, ENTERING and INCLASS fall through and do nothing.
        if ((null == presenter && getClassState() != LivePresenter.REQUESTING)
                || getClassState() == LivePresenter.RELEASED || getClassState() == LivePresenter.IDLE) {
            // The enter screen gets its own loading view; otherwise the general loading is shown.
            if(jkActivity.isEnterShowing()){
                jkActivity.showEnterLoading();
            }else{
                showLoading();
            }
            jkActivity.showContent();
            getClassRoom();
            L.i("JK","enterClass:classState = "+getClassState());
        } else {
            // Reaching this branch with RELEASEING means presenter is non-null, because a null
            // presenter in any state but REQUESTING takes the first branch.
            if (getClassState() == LivePresenter.RELEASEING){
                showLoading();
                //销毁完成后再进入
                presenter.needEnterClass(true);
            }
        }
    }

    /**
     * 设置课程名称
     * @param classInfoResp
     */
    public void setCourseTitle(ClassInfoResp classInfoResp,ClassRoomResp mClassRoomResp) {
        jkActivity.setCourseTitle(classInfoResp,mClassRoomResp);
    }

    /**
     * 移动网络提示
     */
    public void showMobileTip(){
        jkActivity.showMobileTip();
    }

    /**
     * 线路切换提示
     * @param line
     */
    public void showSwitchLine(String line){
        jkActivity.showSwitchLine(line);
    }

    /**
     * 线路切换成功提示
     */
    public void showSwitchSucc(){
        jkActivity.showSwitchSuccess();
    }

    /**
     * 引导图展示
     * @param show 是否展示引导图
     */
    public void showGuide(boolean show) {
        jkActivity.showGuide(show);
    }

    /**
     * 控件展示
     */
    public void showControlView() {
        jkActivity.setControlVisible();
    }

    /**
     * 控件隐藏
     */
    public void dismissControlView() {
        jkActivity.dismissControlView();
    }

    /**
     * 检查声音
     */
    public void checkSound() {
        jkActivity.checkSound();
    }

    /**
     * 开启求助状态
     */
    public void showHelpStatus() {
        jkActivity.showHelpStatus();
    }

    /**
     * 关闭求助状态
     */
    public void hideHelpStatus() {
        jkActivity.hideHelpStatus();
    }

    /**
     * 求助展示和隐藏
     */
    public void checkAndShowHelpView(){
        // Needs a non-null presenter for the old framework; the new framework only shows a
        // not-supported toast.
        if (!isNewJK) {
            presenter.checkAndShowHelpView();
        } else {
            MToast.showToastCustom(jkActivity,jkActivity.getResources().getString(R.string.jk_no_support));
        }
    }

    /**
     * 关闭线路切换控件
     */
    public void dismissSwitchView() {
        jkActivity.dismissSwitchView();
    }

    public String getSupplierCode() {
        // Returns "" until a response with data has been stored, so sensor calls made before any
        // response get empty fields.
        if(classRoomData != null && classRoomData.getData() !=null){
            return String.valueOf(classRoomData.getData().getType());
        }else{
            return "";
        }
    }

    public String getVendor() {

        if(classRoomData != null && classRoomData.getData() !=null){
            return  String.valueOf(classRoomData.getData().getVendor());
        }else{
            return "";
        }
    }

    public String getkernel() {
        if(classRoomData != null && classRoomData.getData() !=null){
            return  String.valueOf(classRoomData.getData().getKernel());
        }else{
            return "";
        }
    }

    public String getContainerType() {
        // Also returns "" when containerInfo is absent; otherwise it returns containerType exactly
        // as received.
        if(classRoomData != null && classRoomData.getData() !=null && classRoomData.getData().containerInfo !=null){
            return classRoomData.getData().containerInfo.getContainerType();
        }else{
            return "";
        }

    }
}
