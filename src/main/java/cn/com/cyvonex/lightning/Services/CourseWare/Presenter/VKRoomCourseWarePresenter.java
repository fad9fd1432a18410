/*
 * Turns room events into what the course-ware view shows. State arrives through separate calls:
 * onRoomData parses the schedule JSON, while onTeacherOnlineState and the loading and error
 * callbacks set flags. doNext later reads all of this through checkCourseState to pick one status
 * line. onPDEvent and onRoomInfo pass data straight to the view, and onRetryCountFail opens a
 * notice dialog using the room presenter's context. setView and setRoomPresenter must be called
 * before the methods that use those objects.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.Presenter;

import cn.com.cyvonex.lightning.Presenter.VKIRoomPresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.Service.IVKRoomCourseWareService;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;
import cn.com.cyvonex.lightning.Services.VKRoomDataBean;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;
import cn.com.cyvonex.room.utils.L;

import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKRoomCourseWarePresenter implements IVKRoomCourseWarePresenter{

    public VKIRoomPresenter vkRoomPresenter;
    public IVKRoomCourseView courseView;

    /**
     * 老师是否在线，默认不在线
     */
    private boolean isTeacherOnline = false;
    /**
     * True between onLoading and onLoadingDismiss or onError; while it is set, the loading text
     * outranks every other status.
     */
    private boolean isPPTLoading = false;

    /**
     * 课程数据，在onRoomData中赋值
     */
    private VKRoomDataBean vkRoomDataBean;


    /**
     * Checks run in this order: loading, then missing room data, then time. Example: a class at
     * 10:00 lasting 45 minutes ends at 10:45. Before 10:00 it keeps the not-started text, after
     * 10:45 it reports the class has ended, and from 10:00 up to exactly 10:45 the text depends on
     * isTeacherOnline.
     */
    private String checkCourseState(){
        String courseState = "课程还没有开始";

        // PPT加载中提示
        if(isPPTLoading){
            return "课件加载中...";
        }

        if(vkRoomDataBean == null){
            return courseState;
        }

        // 获取当前时间的时间戳
        long now = System.currentTimeMillis();
        // 课程开始时间
        long startTime = vkRoomDataBean.getScheduledDateTime();
        // 课程时间
        long times = vkRoomDataBean.getClassDuration() * 60 * 1000;//转换为毫秒
        // 结束时间
        long endTime = startTime + times;

        if(now >= startTime){
            if(now > endTime){
                courseState = "课程已经结束";
            }else{
                if(!isTeacherOnline){
                    courseState = "老师还没有来教室哦~";
                }else{
                    courseState = "老师还没有打开课件哦~";
                }

            }
        }

        return courseState;
    }


   @Override
    public void clear() {
        if(null != courseView){
            courseView.clearView();
        }
    }

    @Override
    public void doNext() {
        // 获取当前状态
        String courseState = checkCourseState();
        courseView.setCourseText(courseState);
    }

    @Override
    public IVKRoomCourseView getView() {
        return courseView;
    }

    @Override
    public void onError(int eventState) {
        // 恢复当前ppt状态
        isPPTLoading = false;
    }

    @Override
    public void onLoading() {
        isPPTLoading = true;
    }

    @Override
    public void onLoadingDismiss() {
        isPPTLoading = false;
    }

    @Override
    public void onPDEvent(String pdData) {
        L.i("onPDEvent" + pdData);

        try {
            JSONObject jsonObject = new JSONObject(pdData);
            // Expects an object under projectDemo with an int status and a urls array; without
            // projectDemo the method returns and the view is left unchanged.
            JSONObject pdObject = jsonObject.optJSONObject("projectDemo");
            if(pdObject == null){
                return;
            }
            int status = pdObject.optInt("status");

            JSONArray range = pdObject.optJSONArray("urls");
            // Status 1 with at least one URL shows the first URL; any other status, or an empty or
            // missing urls array, hides the demo.
            if(status == 1 && range != null && range.length()>0){
                String roomUrl = (String) range.get(0);
                courseView.showPD(roomUrl);
            }else{
                courseView.hidePD();
            }
        } catch (JSONException e) {
            // JSON that cannot be parsed hides the demo as well.
            courseView.hidePD();
            e.printStackTrace();
        }
    }

    /**
     * Shows a notice dialog with a single acknowledge button; all three callbacks are empty, so
     * closing it has no further effect.
     */
    @Override
    public void onRetryCountFail() {
        // 弹出对话框---按钮不做任何操作
        VKMessageUtils.showNoticeDialog(vkRoomPresenter.getContext(), 4054, false, "", "知道了", "课件加载失败了，请退出教室重进或使用求助让技术哥哥\n来帮忙吧~", new VKMessageClickCallBack() {
            @Override
            public void OnclickClose() {

            }

            @Override
            public void OnclickRight() {
            }

            @Override
            public void OnclickLift() {

            }
        });
    }

    @Override
    public void onRoomData(String roomData) {
        // Replaces any earlier room data; checkCourseState reads only the scheduled start time and
        // class duration from it.
        VKRoomDataBean vkRoomDataBean = new Gson().fromJson(roomData,VKRoomDataBean.class);
        this.vkRoomDataBean = vkRoomDataBean;
    }

    @Override
    public void onRoomInfo(VKRoomInfoResp roomInfoResp) {
        /**
         * 显示教室课程信息
         */
        courseView.showInfo(roomInfoResp);
    }

    @Override
    public void onTeacherOnlineState(boolean isTeacherOnline) {
        // Only stored here; the status text changes on the next doNext.
        this.isTeacherOnline = isTeacherOnline;
    }

    @Override
    public void setRoomPresenter(VKIRoomPresenter presenter) {
        this.vkRoomPresenter = presenter;
    }

    @Override
    public void setView(IVKRoomCourseView iVKCourseView) {
        this.courseView = iVKCourseView;
    }

    /**
     * The service is not kept, so this presenter gets its input only through the callbacks above.
     */
    @Override
    public void setCourseWareService(IVKRoomCourseWareService courseWareService) {
        // do nothing
    }
}
