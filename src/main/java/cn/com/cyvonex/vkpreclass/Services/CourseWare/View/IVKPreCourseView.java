/*
 * Declares the resource view that the courseware presenter fills and drives: resources are
 * appended as they are added, shown by position, and their video paused or resumed by position.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.view.View;

import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;

import java.util.ArrayList;

public interface IVKPreCourseView {
    //可以加载多个Html,加载多个小视频资源，加载多个静态资源

    void addHtmlUrl(String htmlUrl);

    void addVideoInfo(String videoUrl, String iconUrl, String videoId, boolean isReceiveStone);

    void addStaticCourseUrl(ArrayList<String> imageUrlList);

    void addDynamicUrl(String url);

    void showResource(int position);

    float getCourseViewRight();

    float getCourseViewBottom();

    void setPresenter(IVKPreCourseWarePresenter presenter);

    void clearView();

    /**
     * Receives the presenter's current position, which is -1 when none is shown.
     */
    void videoStop(int courseIndex);

    void videoResume(int coursIndex);

    void onFullWindowMode(View decorView);

    void onNormalWindowMode();

    void setFullWindowMode();

    void setNormalWindowMode(View decorView);

    void setHardwareMode(boolean hardwareMode);
}
