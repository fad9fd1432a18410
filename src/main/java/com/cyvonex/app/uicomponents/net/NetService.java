/*
 * Declares two Retrofit GET calls for one student, each returning an RxJava Observable of the
 * parsed body: last-week gains and the study board.
 */
package com.cyvonex.app.uicomponents.net;

import com.cyvonex.app.uicomponents.laststudy.StudyAddInfo;
import com.cyvonex.app.uicomponents.studyplan.StudyDataEnter;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface NetService {

    @NonRESTful
    @GET("/gw/pangolin/api/studyData/lastWeekAdd")
    Observable<StudyAddInfo> getStudyPop(@Query("studentId") String studentId);


    @NonRESTful
    @GET("/gw/pangolin/api/studyData/board")
    Observable<StudyDataEnter> getStudyPlan(@Query("studentId") String studentId);
}
