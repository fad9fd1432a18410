package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;

public interface IVKPreCourseTagView {
    /**
     * 提供当前课件要加载的Tag内容
     *
     * @param iconNormal
     * @param iconSelected
     * @param title
     * @param isFirst
     * @param isLast
     */
    void addTagItem(String iconNormal, String iconSelected, String title, boolean isFirst, boolean isLast);

    void setPresenter(IVKPreCourseWarePresenter presenter);

    void clearView();

    void setTagSelected(int index);
}
