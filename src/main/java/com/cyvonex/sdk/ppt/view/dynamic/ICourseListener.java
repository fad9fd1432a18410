/*
 * Callbacks a dynamic course reports to its host: keyed data it sends, when it is shown, when it
 * is loading or ready with a media control, and errors by code.
 */
package com.cyvonex.sdk.ppt.view.dynamic;

import android.widget.MediaController;

import androidx.annotation.Keep;

@Keep
public interface ICourseListener {
    //动态课件发送数据
    void onCourseSendData(String key, String data);

    //动态视图开始展示
    void onCourseShown();

    //动态课件是否准备好了
    void onCourseReady(MediaController.MediaPlayerControl mediaPlayerControl);

    //动态课件出错
    void onCourseError(int errorCode);

    //动态课件加载中
    void onCourseLoading(MediaController.MediaPlayerControl mediaPlayerControl);
}
