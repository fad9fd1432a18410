/*
 * Contract for the pre-class screen container. It hands out each sub-view through its interface so
 * that services can drive them. It also reports whether the enter-loading view is showing, accepts
 * the class presenter and clears content.
 */
package cn.com.cyvonex.vkpreclass.View;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.Presenter.IVKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.IVKPreCourseView;
import cn.com.cyvonex.vkpreclass.Services.Dino.View.IVKPreDinoView;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.View.IVKPreFullWindowView;
import cn.com.cyvonex.vkpreclass.Services.Media.View.IVKPreMediaView;
import cn.com.cyvonex.vkpreclass.Services.RoomState.View.IVKPreEnterLoadView;
import cn.com.cyvonex.vkpreclass.Services.Time.View.IVKPreTimeView;

@Keep
public interface IVKPreView {

    IVKPreCourseTagView getCourseTagView();

    IVKPreCourseView getCourseView();

    IVKPreDinoView getDinoView();

    IVKPreFullWindowView getFullView();

    IVKPreEnterLoadView getLoadView();

    IVKPreMediaView getMediaView();

    IVKPreTimeView getTimeView();

    boolean isEnterLoadingShow();

    void setPresenter(IVKPreClassPresenter presenter);

    void clear();

}
