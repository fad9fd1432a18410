/*
 * Retrofit interface for one room authorization request: getAuthInfo issues GET
 * api/v3/room/authinfo, sends each argument as a query parameter of the same name and parses the
 * body into ClassroomAuthResult. All arguments are strings, so callers format timestamp and
 * userRole themselves.
 */
package com.cyvonex.app.dbysdk;

import app.classroom.bean.ClassroomAuthResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DBYAPIService {
    /**
     * 教室注则
     *
     * @param nickname :昵称
     * @param roomId:直播Id
     * @param userRole:tearcher (1), student (2), assistant (4), admin (3)
     * @param timestamp:毫秒
     */
    @GET("api/v3/room/authinfo")
    Call<ClassroomAuthResult> getAuthInfo(
            @Query("nickname") String nickname,
            @Query("partner") String partner,
            @Query("roomId") String roomId,
            @Query("timestamp") String timestamp,
            @Query("uid") String uid,
            @Query("userRole") String userRole,
            @Query("sign") String sign
    );


}
