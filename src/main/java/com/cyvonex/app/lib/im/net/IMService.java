/*
 * Retrofit declaration of three GET endpoints, each keyed by one studentId query parameter and
 * returning an rx Observable of the response body.
 */
package com.cyvonex.app.lib.im.net;

import com.cyvonex.app.lib.im.model.remote.ContactNewBean;
import com.cyvonex.app.lib.im.model.remote.ServiceStatusLinkBean;
import com.cyvonex.app.net.repositorys.appbeans.ContactMentorBean;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/** Teacher-chat (IM) endpoints of the parent app's server; all answer in the {code,msg,data} envelope. */
public interface IMService {

    /**
     * A request goes out only when the returned Observable is subscribed, as with Retrofit's Rx
     * call adapter.
     */
    @NonRESTful
    @GET("/gw/parentfastapp/api/app/im/contactMentor")
    Observable<ContactMentorBean> getContactMentor(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/im/contactNew")
    Observable<ContactNewBean> getContactNew(@Query("studentId") String studentId);

    @NonRESTful
    @GET("/gw/parentfastapp/api/app/im/jumpLink")
    Observable<ServiceStatusLinkBean> getImJumpLink(@Query("studentId") String studentId);
}
