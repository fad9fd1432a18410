/*
 * Connects the courseware presenter to the network side. Resource lists pass straight through to
 * the presenter, and a finished video triggers an asynchronous save request built from the room
 * service manager's class id, student id and context. Both collaborators are plain fields filled
 * by their setters, and each must be set before the method that uses it.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.Service;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;
import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.bean.PreResourceBean;
import cn.com.cyvonex.vkpreclass.bean.VKMessageResp;
import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;
import cn.com.cyvonex.vkpreclass.net.CommonParams;
import cn.com.cyvonex.vkpreclass.net.RetrofitUtils;
import cn.com.cyvonex.vkpreclass.net.VKPreService;
import cn.com.cyvonex.vkpreclass.utils.vkhostutil.HostManager;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VKPreCourseWareService implements IVKPreCourseWareService {

    public IVKPreCourseWarePresenter preCoursePresenter;
    public IVKPreServiceManager roomServiceManager;

    @Override
    public void setPreResource(ArrayList<PreResourceBean> preResourceBeans) {
        // A null list, or a presenter not yet set, drops the call without any error.
        if (preResourceBeans == null || preCoursePresenter == null) {
            return;
        }
        preCoursePresenter.setPreResource(preResourceBeans);
    }

    @Override
    public void setPresenter(IVKPreCourseWarePresenter preCoursePresenter) {
        this.preCoursePresenter = preCoursePresenter;
    }

    @Override
    public void onVideoComplete(String videoId) {
        DataStatisHelper.trackNetWork("vk_PRE_request_save_video", "request_start", "");
        // Builds a Retrofit client for the host registered under pre_class; the two extra strings
        // are the same names used for the tracking events around this call.
        VKPreService request = RetrofitUtils.newInstance(HostManager.getInstance().getHost("pre_class"),
                "vk_PRE_request_save_video",
                "vk_PRE_response_save_video").create(VKPreService.class);
        // The request runs on the IO scheduler and is resubscribed up to three more times after an
        // error, and results arrive on the main thread. onNext only records the response for
        // statistics, and a final error is not acted on.
        request.savePreVideo(roomServiceManager.getClassId(), roomServiceManager.getStudentId(), videoId,
                CommonParams.getCommmonParams(roomServiceManager.getContext()), CommonParams.getCommmonHeader(roomServiceManager.getContext())).subscribeOn(Schedulers.io())
                .retry(3L).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VKMessageResp>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VKMessageResp messageResp) {
                        DataStatisHelper.trackNetWork("vk_PRE_response_save_video", "response_data", messageResp.toString());
                    }

                });
    }

    @Override
    public void setRoomServiceManager(IVKPreServiceManager roomServiceManager) {
        this.roomServiceManager = roomServiceManager;
    }
}
