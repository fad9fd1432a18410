/*
 * Declares the courseware service. It receives preloaded resources and passes them to a courseware
 * presenter, and it reports finished videos to the server using class and student details from a
 * room service manager; the presenter and the manager are supplied through the two setters.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.Service;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;
import cn.com.cyvonex.vkpreclass.Services.IVKPreServiceManager;
import cn.com.cyvonex.vkpreclass.bean.PreResourceBean;

import java.util.ArrayList;

public interface IVKPreCourseWareService {

    /**
     * 课件预加载数据
     * @param preResourceBeans
     */
    void setPreResource(ArrayList<PreResourceBean> preResourceBeans);

    /**
     * 设置课件Presenter
     * @param preCoursePresenter
     */
    void setPresenter(IVKPreCourseWarePresenter preCoursePresenter);

    /**
     * 小视频播放完成，提交服务器保存消息
     * @param videoId
     */
    void onVideoComplete(String videoId);

    /**
     * Room层和Service的连接桥
     * @param roomServiceManager
     */
    void setRoomServiceManager(IVKPreServiceManager roomServiceManager);
}
