package com.cyvonex.playbacksdk.model;

import com.cyvonex.playbacksdk.proguard.IKeep;

/**
 * One entry of the courseware page's "voteInterval" answer (ReplayModule.responsePptInfo), read by
 * Gson in CoursePlayer and handed on as a list (ICourseListener.onCourseDataInfo); no field of it is
 * read in the app.
 */
public class PPTInfo implements IKeep {
}
