/*
 * Retrofit declaration of the settings endpoints. Each method returns an RxJava 1 Observable, and
 * Retrofit sends the HTTP request when that Observable is subscribed. Every parameter is sent as a
 * URL query parameter through @Query, on the POST calls as well, so none of these requests carries
 * a body. Reads and writes come in pairs: the get calls fill the response beans, and the set or
 * save calls send a setting id and value and return the updated object or list.
 */
package com.cyvonex.app.settings.net.services;

import com.cyvonex.app.settings.net.bean.FastAppSettingBean;
import com.cyvonex.app.settings.net.bean.MessageAndPhoneSettingInfo;
import com.cyvonex.app.settings.net.bean.MessageSettingInfo;
import com.cyvonex.app.settings.net.bean.NoticeSettingInfo;
import com.cyvonex.app.settings.net.bean.PhoneSettingInfo;
import com.cyvonex.app.settings.net.bean.SettingInfo;
import com.cyvonex.app.settings.net.bean.VideoAuthorizationStatus;

import java.util.ArrayList;
import java.util.List;

import me.lanvitia.lib.network.annotation.NonRESTful;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with "/", so Retrofit resolves it against the host of the base URL and drops
 * any path on that base URL.
 */
public interface SettingsService {

    /**
     * 获取列表
     */
    @GET("/gw/parentfastapp/api/app/message/getNotifySetting")
    @NonRESTful
    Observable<NoticeSettingInfo> getMessageSettings();

    /**
     * 消息提醒
     */
    @POST("/gw/parentfastapp/api/app/message/setMessageSetting")
    @NonRESTful
    Observable<List<MessageSettingInfo>> setMessageSettings(@Query("setting") String id, @Query("type") String value);

    /**
     * 上课提醒
     */
    @POST("/gw/parentfastapp/api/app/message/setClassRemindSetting")
    @NonRESTful
    Observable<List<MessageSettingInfo>> setClassRemindSetting(@Query("setting") String id, @Query("type") String value);

    /**
     * 上课提醒 && 真人通话 获取列表
     */
    @GET("/gw/parentfastapp/api/app/message/getClassRemindAndPhoneSetting")
    @NonRESTful
    Observable<MessageAndPhoneSettingInfo> getClassRemindAndPhoneSetting();

    /**
     * 真人通话
     */
    @POST("/gw/parentfastapp/api/app/message/setPhoneSetting")
    @NonRESTful
    Observable<PhoneSettingInfo> setPhoneSettings(@Query("setting") String id, @Query("type") String value);


    /**
     * Returns the flat SettingInfo list. It takes no student parameter, unlike getFastAppSetting.
     */
    @GET("/gw/parentfastapp/api/app/setting/getSetting")
    @NonRESTful
    Observable<List<SettingInfo>> getSetting();

    /**
     * 获取学生的设置分组
     */
    @GET("/gw/parentfastapp/api/app/my/v3/getSetting")
    @NonRESTful
    Observable<ArrayList<FastAppSettingBean>> getFastAppSetting(@Query("studentId") String studentId);

    /**
     * 获取视频权限授权
     */
    @GET("/api/app/setting/getVideoAuthorizationStatus")
    @NonRESTful
    Observable<VideoAuthorizationStatus> getVideoAuthorizationStatus(@Query("studentId") String studentId);

    /**
     * 提议视频权限授权
     */
    @POST("/api/app/setting/saveVideoAuthorizationStatus")
    @NonRESTful
    Observable<Boolean> saveVideoAuthorizationStatus(@Query("studentId") String studentId, @Query("status") String status);
}
