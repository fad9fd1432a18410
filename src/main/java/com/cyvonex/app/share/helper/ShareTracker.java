/*
 * Sends share analytics to the server and reports back whether the share flow may go on.
 * registerTrackCallback installs a callback into the ShareUtils singleton. After that, trackClick
 * and trackTrigger calls there are forwarded here. Each is posted through ShareService and
 * answered on the caller's OnTrackInterface. Until registration runs, those ShareUtils calls do
 * nothing.
 */
package com.cyvonex.app.share.helper;

import android.app.Activity;
import android.content.Context;

import app.log.VipLog;

import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.share.services.ShareService;

public class ShareTracker {

    public static final String TAG = "ShareTracker";
    /**
     * Created lazily by getInstance and then reused; the class holds no other state.
     */
    public static ShareTracker instance;

    /**
     * Double-checked creation: the lock is only taken while instance is still null.
     */
    public static ShareTracker getInstance() {
        if (instance == null) {
            synchronized (ShareTracker.class) {
                if (instance == null) {
                    instance = new ShareTracker();
                }
            }
        }
        return instance;
    }

    // Reports share channel clicks and successful shares to the server.
    public void registerTrackCallback(Context context) {
        // Replaces any callback set earlier, so calling this twice leaves only the last one
        // active. The context only serves to reach the ShareUtils singleton.
        ShareUtils.getInstance(context).setTrackCallback(new ShareUtils.OnTrackCallback() {
            @Override
            public void onTrackClick(Activity activity, String channelId, String title, String url, String extra1, String source, ShareUtils.OnTrackInterface onTrackInterface) {
                // Logs every argument before the request, with null values printed as "null".
                VipLog.info(TAG, "onTrackClick: " + channelId + ", " + title + ", " + url + ", " + extra1 + ", " + source);
                // Posts an "app_click" event named parent_app_picksharechannel_click carrying the
                // channel, title, URL, extra1 and source.
                NetClientFactory.getClient()
                        .create(ShareService.class)
                        .setShareEventClick("app_click", "parent_app_picksharechannel_click", title, channelId, url, extra1, source)
                        .subscribe(new ParentResultProcessor<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (onTrackInterface != null) {
                                    onTrackInterface.onTrackContinue();
                                }
                            }

                            @Override
                            public boolean onBusinessError(int code, ParentBusinessException exception) {
                                if (onTrackInterface != null) {
                                    onTrackInterface.onTrackFailed();
                                }
                                return false;
                            }

                            @Override
                            public boolean onException(int code, Throwable e) {
                                if (onTrackInterface != null) {
                                    onTrackInterface.onTrackFailed();
                                }
                                return false;
                            }
                        });
            }

            @Override
            public void onTrackTrigger(Activity activity, String channelId, String title, String url, String extra1, String source, ShareUtils.OnTrackInterface onTrackInterface) {
                VipLog.info(TAG, "onTrackTrigger: " + channelId + ", " + title + ", " + url + ", " + extra1 + ", " + source);
                NetClientFactory.getClient()
                        .create(ShareService.class)
                        .setShareEventTrigger("app_trigger", "parent_app_pickshare_success_trigger", title, channelId, url, extra1, source)
                        .subscribe(new ParentResultProcessor<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (onTrackInterface != null) {
                                    onTrackInterface.onTrackContinue();
                                }
                            }

                            @Override
                            public boolean onBusinessError(int code, ParentBusinessException exception) {
                                if (onTrackInterface != null) {
                                    onTrackInterface.onTrackFailed();
                                }
                                return false;
                            }

                            @Override
                            public boolean onException(int code, Throwable e) {
                                if (onTrackInterface != null) {
                                    onTrackInterface.onTrackFailed();
                                }
                                return false;
                            }
                        });
            }
        });
    }
}
