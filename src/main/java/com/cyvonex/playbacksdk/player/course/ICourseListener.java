/*
 * Receives CoursePlayer page events: loading and ready pass the player, shown follows page load,
 * errors carry a code, and parsed PPT info arrives.
 */
package com.cyvonex.playbacksdk.player.course;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.model.PPTInfo;

import java.util.List;

public interface ICourseListener {

    void onCourseLoading(MediaController.MediaPlayerControl player);

    void onCourseReady(MediaController.MediaPlayerControl player);

    void onCourseShown();

    /*
     * -3: course page error
     * -4: course page load timeout
     */
    void onCourseError(int errorType);

    void onCourseDataInfo(List<PPTInfo> pptInfoList);
}
