package com.cyvonex.app.widgets.net;

import com.cyvonex.app.widgets.net.model.RecentLessonRemote;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;

import rx.Observable;

/**
 * The widget's endpoints.
 */
public interface WidgetsService {

    /**
     * The signed-in parent's children's nearest lessons.
     */
    @NonRESTful
    @GET("/api/app/widget/nearestClassList")
    Observable<RecentLessonRemote> getRecentClassList();
}
