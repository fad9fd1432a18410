/*
 * Turns a WeChat share outcome string into a share result and user feedback. dispatchData receives
 * "ok", "user_cancel", "auth_denied" or any other string. Each one maps to a ShareResult passed to
 * ShareManager, plus a toast when the share data asks for one. On success it also sends an
 * "app_trigger" analytics event. When ShareManager says tracking is needed, it waits on a server
 * report through ShareUtils before dispatching. All share details are read from the ShareManager
 * singleton at call time, so they must still describe the share that produced this result.
 */
package com.cyvonex.app.share.helper;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics2.ParentAppTracker;
import app.share2.ShareManager;
import ui.ToastUtils;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.share.model.ShareChannel;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareResult;
import com.cyvonex.app.share_sdk.R;
import cn.com.cyvonex.engine.suits.vklogincore.wx.IDispatchListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareResultListener implements IDispatchListener {

    @Override
    public void dispatchData(String data) {
        // Zero means no toast; each branch that wants feedback stores a string resource id here
        // for the check at the end.
        int message = 0;
        if (TextUtils.equals(data, "ok")) {
            JSONObject extra = new JSONObject();
            // Stays null when the channel is neither moments nor wechat, and is passed on as null
            // to the trigger report.
            String channelId = null;
            // A JSONException is swallowed, so the event below may be sent with only the keys put
            // before the failure.
            try {
                extra.put("trigger_id", "parent_app_pickshare_success_trigger");
                extra.put("trigger_content", getTriggerContent());
                if (getShareData().getShareChanel() == ShareChannel.moments) {
                    extra.put("sharechannel_id", "sharechannel_moment");
                    channelId = "sharechannel_moment";
                } else if (getShareData().getShareChanel() == ShareChannel.wechat) {
                    extra.put("sharechannel_id", "sharechannel_wechat");
                    channelId = "sharechannel_wechat";
                }
                extra.put("$url", getShareUrl());
                extra.put("app_kid_id", getAppKidId());
            } catch (JSONException e) {
            }
            // The analytics event is skipped when no activity is on top.
            Activity activity = BaseActivityLifecycle.getTopActivity();
            if (activity != null) {
                ParentAppTracker.trackSensorEvent(activity, "app_trigger", extra);
            }
            // With tracking on, the result is held until the server report ends. The return at the
            // end of this branch skips the shared toast below, since onTrackContinue shows its
            // own.
            if (shouldTrackShare() && activity != null) {
                ShareUtils.getInstance(activity).trackTrigger(activity, channelId, getShareTitle(), getShareUrl(), getAppKidId(), getShareSource(), new ShareUtils.OnTrackInterface() {
                    @Override
                    public void onTrackContinue() {
                        Activity activity = BaseActivityLifecycle.getTopActivity();
                        if (getShareData().isShowResultToast() && activity != null) {
                            ToastUtils.show(activity, activity.getString(R.string.lib_share_errcode_success));
                        }
                        ShareManager.getInstance().dispatchResult(getShareData().getShareChanel(), ShareResult.SUCCESS);
                    }

                    @Override
                    public void onTrackFailed() {
                        // The failure dialog dispatches SUCCESS only after the user dismisses it,
                        // and then finishes that activity.
                        Activity activity = BaseActivityLifecycle.getTopActivity();
                        if (activity != null) {
                            ShareUtils.getInstance(activity).showTrackFailedDialog(activity, getShareData().getShareChanel(), ShareResult.SUCCESS);
                        }
                    }
                });
                return;
            } else {
                // Without tracking, or with no top activity, success is dispatched at once and the
                // toast is left to the common check below.
                message = R.string.lib_share_errcode_success;
                ShareManager.getInstance().dispatchResult(getShareData().getShareChanel(), ShareResult.SUCCESS);
            }
        } else if (TextUtils.equals(data, "user_cancel")) {
            // Cancel leaves message at 0, so no toast is shown.
            ShareManager.getInstance().dispatchResult(getShareData().getShareChanel(), ShareResult.CANCEL);
        } else if (TextUtils.equals(data, "auth_denied")) {
            message = R.string.lib_share_errcode_deny;
            ShareManager.getInstance().dispatchResult(getShareData().getShareChanel(), ShareResult.FAILED);
        } else {
            // Any other string, null included, counts as a failure with the unknown-error text.
            message = R.string.lib_share_errcode_unknown;
            ShareManager.getInstance().dispatchResult(getShareData().getShareChanel(), ShareResult.FAILED);
        }
        // The top activity is read again here, after dispatchResult has already run.
        Activity activity = BaseActivityLifecycle.getTopActivity();
        if (message != 0 && getShareData().isShowResultToast() && activity != null) {
            ToastUtils.show(activity, activity.getString(message));
        }
    }

    /**
     * Each getter reads ShareManager afresh on every call rather than using a snapshot taken when
     * the listener was made.
     */
    public final ShareDataBean getShareData() {
        return ShareManager.getInstance().getShareData();
    }

    public final String getShareSource() {
        return ShareManager.getInstance().getSensorParentId();
    }

    public final String getShareTitle() {
        return ShareManager.getInstance().getTrackOrLink();
    }

    public final String getShareUrl() {
        return ShareManager.getInstance().getSensorUrl();
    }

    public final String getTriggerContent() {
        return ShareManager.getInstance().getLink();
    }

    public final String getAppKidId() {
        return ShareManager.getInstance().getSensorKidId();
    }

    public final boolean shouldTrackShare() {
        return ShareManager.getInstance().isNeedTrack();
    }
}
