/*
 * Retrofit GET that sends a query map and returns guardian switch settings in BaseModle; the
 * leading slash resolves the path from the host root.
 */
package cn.com.cyvonex.widget.http;

import cn.com.cyvonex.widget.http.bean.GuardianCourse;

import com.cyvonex.study.network.BaseModle;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ExtraDominService {

    @GET("/api/guardian/getSwitch")
    Observable<BaseModle<GuardianCourse>> getGuardSwitch(@QueryMap Map<String, Object> params);

}
