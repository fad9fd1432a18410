/*
 * Base settings for a live class: a caller fills the public fields, and liveType is set
 * (subclasses do it in their constructor) so that ControllerFactory.createController can choose
 * the controller from it. The type parameter fixes which callback interface clientCallback must
 * implement.
 */
package com.cyvonex.classsdk.config;

import android.content.Context;
import android.support.annotation.Keep;

import com.cyvonex.app.dbylivesdk.widget.LiveVideoView;
import com.cyvonex.classsdk.tracker.LiveTracker;
import com.cyvonex.classsdk.interfaces.outer.ClientCallback;
import com.cyvonex.classsdk.view.PPTLayout;

@Keep
public abstract class BaseControlConfig<T extends ClientCallback> {

    public Context context;
    /**
     * Must be set before the config reaches ControllerFactory, which switches on it; if it is
     * null, that switch throws NullPointerException.
     */
    public LiveType liveType;
    /**
     * 为上课设置appkey
     */
    public String appkey;
    /**
     * 为上课设置pid
     */
    public String pid;
    /**
     * true为debug环境
     */
    public boolean debug;
    /**
     * 为上课设置roomId
     */
    public String roomId;
    /**
     * 为上课设置uid
     */
    public String uid;
    /**
     * 为上课设置nickName
     */
    public String nickName;
    /**
     * 为上课设置url
     */
    public String url;
    /**
     * 为上课设置role
     */
    public int role;
    /**
     * 上课回调
     */
    public T clientCallback;
    public LiveVideoView studentVideo;
    public LiveVideoView teacherVideo;

    public LiveTracker tracker;

    public PPTLayout pptLayout;

    public BaseControlConfig(Context context) {
        this.context = context;
    }
}
