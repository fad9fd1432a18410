/*
 * Collects analytics event names and builds the properties of one event before sending it. A
 * caller gets a fresh instance, chains addParams calls that put key/value pairs into obj, then
 * calls track with one of the event name constants. track passes the name and the accumulated
 * JSONObject to AnalyticsTracker. Instances are not shared, so properties from one event reach
 * another only if the same instance is reused.
 */
package com.cyvonex.showtimeparent.common;

import android.content.Context;

import analytics.sdk.event.tracker.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsConstant {

    /**
     * The UST_ and PD_ constants are the event names passed to track, and their string values are
     * what get sent. Renaming a constant changes nothing outside the code, but editing its value
     * changes the recorded event name.
     */
    public static final String UST_PREVIEW = "parent_showtime_ust_recordpreview";//UST 预览
    public static final String UST_NEXT = "parent_showtime_ust_recordnext";//UST 录制下一步
    public static final String UST_EVALUTE = "parent_showtime_ust_evaluate";//UST 评论
    public static final String UST_MAGIC = "parent_showtime_ust_magic";//UST魔法悻
    public static final String UST_PRE_PAGE = "parent_showtime_ust_preview";//UST预览页面
    public static final String UST_PRE_NEXT = "parent_showtime_ust_previewnext";//  UST预览页下一步
    public static final String UST_GO = "parent_showtime_ust_go";// UST上传视频
    public static final String UST_VIDEO_FAILED = "parent_showtime_ust_video_downloadfailed";//UST下载视频时错误
    public static final String UST_RECORDAGAIN = "parent_showtime_ust_recordagain";//   UST 重新录制
    public static final String UST_BEAUTY = "parent_showtime_ust_beauty";//  UST美颜
    public static final String UST_FRAME = "parent_showtime_ust_frame";//   UST边框
    public static final String UST_BACK = "parent_showtime_ust_back";// UST 返回
    public static final String UST_SIKP = "parent_showtime_ust_skip";//  UST 跳过
    public static final String UST_FAILED = "parent_showtime_ust_mergefailed";// UST视频合成失败
    public static final String UST_CAMERA_DEVICE = "parent_showtime_ust_camera_device";// UST  摄像头翻转
    public static final String UST_PAGE_RECORDING = "parent_showtime_ust_page_recording";// UST录制页
    public static final String UST_COVER = "parent_showtime_ust_cover";// UST 强制合成
    public static final String UST_COVER_NEXT = "parent_showtime_ust_covernext";// UST下载视频失败时点击下一步
    public static final String UST_UPLOAD_SUCCED="parent_showtime_ust_uploadsucceed";// UST上传成功
    public static final String UST_UPLOAD_FAILE="parent_showtime_ust_uploadfailed";// UST上传失败
    public static final String UST_RECORD_FAILED="parent_showtime_ust_recordfailed";// UST录制视频时失败
    public static final String   PD_PREVIEW="parent_showtime_pd_preview";// PD 预览
    public static final String   PD_PAGE_RECORDING ="parent_showtime_pd_page_recording" ;// PD 录制页初始化
    public static final String   PD_STARTRECORD ="parent_showtime_pd_startrecord" ;//PD开始录制
    public static final String   PD_RECORDNEXT="parent_showtime_pd_recordnext" ;// PD结束录制
    public static final String   PD_CLOSE="parent_showtime_pd_close" ;//PD关闭
    public static final String   PD_CAMERA_DEVICE="parent_showtime_pd_camera_device" ;// PD前后摄像头切换
    public static final String   PD_ATTACHMENT="parent_showtime_pd_attachment" ;// PD使用附件上传视频
    public static final String   PD_RECORDAGAIN="parent_showtime_pd_recordagain" ;//  PD重新录制
    public static final String   PD_BEAUTY="parent_showtime_pd_beauty" ;// PD美颜
    public static final String   PD_FRAME="parent_showtime_pd_frame" ;// PD边框
    public static final String   PD_MAGIC="parent_showtime_pd_magic" ;// PD魔术
    public static final String   PD_COVER="parent_showtime_pd_cover" ;// PD强制合成
    public static final String   PD_COVERNEXT="parent_showtime_pd_covernext" ;// PD下一步
    public static final String   PD_RECORDFAILED="parent_showtime_pd_recordfailed" ;// PD录制失败提示
    public static final String   PD_UPLOADFAILED="parent_showtime_pd_uploadfailed" ;// PD上传视频失败
    public static final String   PD_UPLOADSUCCEED="parent_showtime_pd_uploadsucceed" ;// PD上传成功

    /**
     * Public and mutable, so callers can read or replace it directly. addParams skips its put when
     * obj has been set to null, and track then passes null along.
     */
    public JSONObject obj;

    public SensorsConstant() {
        obj = new JSONObject();
    }

    /**
     * Returns a new instance on every call rather than a shared one, so each event chain starts
     * with an empty property object.
     */
    public static SensorsConstant getInstance() {
        return new SensorsConstant();
    }

    /**
     * Puts the key into obj, replacing any earlier value under the same key. A JSONException, such
     * as one from a null key, is printed and swallowed, and the builder is returned either way so
     * chaining continues.
     */
    public SensorsConstant addParams(String key,String parms){
        if (obj!=null){
            try {
                obj.put(key,parms);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
    /**
     * Same as the String overload but stores an int, so the property keeps a numeric JSON type.
     */
    public SensorsConstant addParams(String key,int parms){
        if (obj!=null){
            try {
                obj.put(key,parms);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }
    /**
     * Sends the properties gathered so far. obj is not cleared afterwards, so calling track again
     * on the same instance resends them.
     */
    public void  track(Context context, String eventName){
        AnalyticsTracker.track(context, eventName,obj);
    }
}
