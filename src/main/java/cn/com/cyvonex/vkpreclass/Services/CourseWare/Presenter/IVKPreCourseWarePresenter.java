/*
 * Declares the contract for the courseware presenter, which sits between the courseware service,
 * the resource view, the tag strip view and the room presenter. The service hands it a list of
 * resources, and it turns each usable one into view content and a tag. Selecting a tag then picks
 * a resource by index. In the implementation, the on* window-mode calls report up to the room
 * presenter and the set* calls apply to the view. Lifecycle calls pause and resume video, and a
 * finished video is handed back to the service.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter;

import android.view.View;

import cn.com.cyvonex.vkpreclass.Presenter.IVKBasePresenter;
import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Service.IVKPreCourseWareService;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseView;
import cn.com.cyvonex.vkpreclass.bean.PreResourceBean;

import java.util.ArrayList;

public interface IVKPreCourseWarePresenter extends IVKBasePresenter {
    /**
     * 销毁当前要加载的资源
     */
    void clear();

    /**
     * 要加载的资源集合
     */
    void setPreResource(ArrayList<PreResourceBean> preResourceBeans);

    /**
     * 要加载的界面
     */
    void showPreResource(int courseIndex);

    /**
     * 加载资源的View
     */
    void setView(IVKPreCourseView courseView);

    /**
     * Returns whatever was last passed to setView, or null before that.
     */
    IVKPreCourseView getView();

    /**
     * 加载资源的Tag
     */
    void setTagView(IVKPreCourseTagView tagView);

    /**
     * 绑定room层的Presenter
     */
    @Override
    void setRoomPresenter(IVKPreClassPresenter roomPresenter);

    /**
     * 进入课件模式
     */
    void setCourseMode();

    /**
     * 进入播放模式
     */
    void setVideoMode();

    /**
     * 设置全屏模式
     *
     * @param decorView
     */
    void onFullWindowMode(View decorView);

    /**
     * 设置普通窗口模式
     */
    void onNormalWindowMode();

    void setFullWindowMode();

    void setNormalWindowMode(View decorView);

    //Fragment生命周期
    void onPause();

    void onResume();

    /**
     * 小视频播放完毕，保存小视频消息
     *
     * @param videoId
     */
    void onVideoComplete(String videoId);

    /**
     * 设置服务层Service
     *
     * @param service
     */
    void setCourseWareService(IVKPreCourseWareService service);

    /**
     * 当前出现错误
     * @param isCompleteVideo
     */
    void onError(int isCompleteVideo);

    /**
     * 设置硬件加速
     * @param isHardwareAccelerated
     */
    void setCourseHardwareMode(boolean isHardwareAccelerated);
}
