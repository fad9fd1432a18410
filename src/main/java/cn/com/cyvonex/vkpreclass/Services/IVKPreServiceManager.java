/*
 * Declares the session manager's contract: the class and student ids and context, the
 * preview-resource request, the shared ParamsConfig and pre-class flag, the room lifecycle calls
 * (enter, exit, pause, resume, reset, clear) and access to the course-ware, media, state and time
 * services.
 */
package cn.com.cyvonex.vkpreclass.Services;

import android.content.Context;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Service.IVKPreCourseWareService;
import cn.com.cyvonex.vkpreclass.Services.Media.Service.IVKPreMediaService;
import cn.com.cyvonex.vkpreclass.Services.RoomState.Service.IVKPreStateService;
import cn.com.cyvonex.vkpreclass.Services.Time.Service.IVKPreTimeService;
import cn.com.cyvonex.vkpreclass.config.ParamsConfig;

public interface IVKPreServiceManager {
    String getClassId();
    String getStudentId();
    Context getContext();

    void getPreResource();

    void setParams(ParamsConfig params);
    ParamsConfig getParams();

    void setIsPreClass(boolean isPre);
    boolean getIsPreClass();

    void clear();
    void reset();
    void enter();
    void exit();
    void pause();
    void resume();

    IVKPreCourseWareService getCourseWareService();
    IVKPreMediaService      getMediaService();
    IVKPreStateService      getStateService();
    IVKPreTimeService       getTimeService();
}
