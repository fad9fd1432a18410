/*
 * The view side of the course-ware area: a tip text, a container for course content, a PD image,
 * room titles, clearing, and a presenter link.
 */
package cn.com.cyvonex.lightning.Services.CourseWare.view;

import android.widget.FrameLayout;

import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.IVKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.VKRoomInfoResp;

public interface IVKRoomCourseView {

    void setCourseText(String tips);

    /**
     * The implementation empties this container before returning it.
     */
    FrameLayout getCourseLayout();

    void showPD(String url);

    void showInfo(VKRoomInfoResp roomInfo);

    void clearView();

    void hidePD();

    void setPresenter(IVKRoomCourseWarePresenter presenter);
}
