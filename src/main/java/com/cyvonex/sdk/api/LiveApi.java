/*
 * Retrofit interface whose GET takes the full request URL on each call.
 */
package com.cyvonex.sdk.api;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface LiveApi {

  @GET
  Observable<JkResp> getRoomInfo(@Url String url);

}
