/*
 * Runs the playback screen for a recorded open class. It sizes and builds a player card, a teacher
 * card and a chat card from the display metrics, requests the playback URL, then creates an
 * OpenVKPresenter whose prepared, auth, error, completion, chat and mic callbacks feed back into
 * the views and dialogs. Playback only restarts through startPlayback, which needs prepared,
 * resumed and not exited, and checks connectivity and mobile-data permission first. Saved
 * positions in RecordDBControl are written on pause or network error and read back when playing
 * starts and when a lesson loads. The activity must forward onPause, onResume, onStop, back key
 * and destroy; the destroyed flag makes late callbacks return early.
 */
package com.cyvonex.openclassback.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.cyvonex.app.utils.broadcast.NetworkInfoReceiver;
import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.db.RecordDBControl;
import com.cyvonex.openclassback.helper.PlaybackStateHelper;
import com.cyvonex.openclassback.module.ChatItem;
import com.cyvonex.openclassback.module.OpenPlaybackRep;
import com.cyvonex.openclassback.net.IReqCallback;
import com.cyvonex.openclassback.openinterface.AbstractPlaybackPlayer;
import com.cyvonex.openclassback.openinterface.IPlaybackView;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import com.cyvonex.playbacksdk.model.MediaInfo;

import app.playback.BackPlayerLog;
import app.playback.PlaybackSensors;
import app.playback.PlaybackToast;
import apiconfig.OpenPlaybackClient;
import imageload.ImageTransitions;
import velmelor.EventLogger;
import network.NetworkUtils;
import dialog.DialogHelper;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Must be constructed on a thread with a Looper, normally the main thread, because the Handler
 * field is created in a field initializer without an explicit Looper.
 */
public class OpenPlaybackPresenter {
    /**
     * Layout ratios applied in computeLayoutSizes to the usable width. The player takes 0.664 of
     * it and each side card 0.322, and both heights are 0.75 of their widths. With 1000 px usable,
     * the player is 664x498 and each card 322x241.
     */
    public static final float PLAYER_WIDTH_RATIO = 0.664F;
    public static final float CARD_WIDTH_RATIO = 0.322F;
    /**
     * Placeholder icon on the player card: width is playerWidth * 0.2795 and height is 0.9 of
     * that. For a 664 px player that gives 185 then 166 px.
     */
    public static final float LOAD_ICON_WIDTH_RATIO = 0.2795F;
    public static final float LOAD_ICON_ASPECT_RATIO = 0.9F;
    public static final float CARD_ASPECT_RATIO = 0.75F;
    /**
     * Teacher avatar is square, with side cardWidth * 0.4316, and sits cardHeight * 0.1725 from
     * the card top. For a 322x241 card that is 138 px wide and 41 px down.
     */
    public static final float TEACHER_ICON_RATIO = 0.4316F;
    public static final float TEACHER_ICON_TOP_RATIO = 0.1725F;
    /**
     * Height-to-width factor for the chat placeholder icon in createChatPanel, whose width reuses
     * CARD_WIDTH_RATIO.
     */
    public static final float CHAT_ICON_ASPECT_RATIO = 0.884F;
    /**
     * Height of the title bars on the chat and teacher cards, and top offset of the chat list; 241
     * px cards give 38 px bars.
     */
    public static final float TITLE_HEIGHT_RATIO = 0.159F;
    /**
     * Both text sizes are applied in dip units.
     */
    public static final float TITLE_TEXT_SIZE = 13.0F;
    public static final float HINT_TEXT_SIZE = 12.0F;

    /**
     * Dialog kinds in priority order for hasDialogShowing. A kind is suppressed while its own flag
     * or the flag of any lower-numbered kind is set.
     */
    public static final int DIALOG_URL_ERROR = 1;
    public static final int DIALOG_NET_ERROR = 2;
    public static final int DIALOG_RESUME_ERROR = 3;
    public static final int DIALOG_LESSON = 4;
    public static final int DIALOG_MOBILE_NET = 5;

    /**
     * Used both as the loading timeout in showControls and as the one-minute thresholds in
     * saveProgress.
     */
    public static final long ONE_MINUTE_MS = 60000L;
    /**
     * Created once by registerNetworkReceiver and unregistered in destroy.
     */
    public NetworkInfoReceiver networkReceiver;
    /**
     * Counted up by addSeekCount. startPlayer takes one off when it resumes a saved record with
     * startTime > 0. The total is sent by reportSeekCount.
     */
    public int seekCount = 0;
    /**
     * Set by preparedListener and cleared when startPlaybackUrl replaces the player. startPlayback
     * and the mobile-network callback do nothing until it is true.
     */
    public boolean prepared = false;
    /**
     * Set by completionListener so completion runs once. Cleared by play/pause taps, by a manual
     * seek after the end and by a new URL.
     */
    public boolean ended = false;
    /**
     * True for the roughly three seconds the resume-position notice is shown. While it is true,
     * showControls keeps the loading layout hidden.
     */
    public boolean lastMinuteShowing = false;
    /**
     * Records that showControls was the last request (hideLoading clears it), so the notice can
     * show the loading layout once it finishes.
     */
    public boolean controlsVisible = false;
    /**
     * The ids passed to loadPlayback are kept here so that retry dialogs can reload with them.
     * courseId is also stored as studentId in saved records.
     */
    public String lessonId;
    public String courseId = "";
    public String extraParam = "";
    /**
     * Holds the last non-empty name given to setTeacherName; createTeacherNameLabel adds no label
     * while it is empty.
     */
    public String teacherName;
    public String unusedText = "";
    /**
     * Set first thing in destroy. Dialogs, network callbacks and player listeners check it before
     * touching views.
     */
    public boolean destroyed;
    /**
     * Set by exitPlayback; startPlayback refuses to run once it is true.
     */
    public boolean exited = false;
    /**
     * Follows the activity foreground state through onResume and onPause.
     */
    public boolean resumed = false;
    /**
     * One flag per dialog kind. Each is set when its dialog opens and cleared by every button or
     * dismiss path, and hasDialogShowing reads them together.
     */
    public boolean retryDialogShowing = false;
    public boolean errorDialogShowing = false;
    public boolean resumeDialogShowing = false;
    public boolean lessonDialogShowing = false;
    public boolean mobileDialogShowing = false;
    /**
     * Worked out in onPause and read in onResume, to decide whether playback should restart on
     * return.
     */
    public boolean resumeOnForeground = false;
    /**
     * Size of the last chat list shown; chatBoxListener redraws only when the size changes.
     */
    public int chatItemCount;
    /**
     * Pixel sizes filled in by computeLayoutSizes before any view is built.
     */
    public int cardWidth;
    public int cardHeight;
    public int teacherIconHeight;
    public int teacherIconWidth;
    public Activity activity;
    public View rootView;
    public Context context;
    public DisplayMetrics metrics;
    /**
     * Runs autoHideRunnable on the Looper of the constructing thread.
     */
    public Handler handler = new Handler();
    /**
     * Posted with a one-minute delay by showControls and cancelled by hideLoading. If the loading
     * layout is still up after a minute, this treats it as a network failure.
     */
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            pauseAndShowNetworkError();
            // showControls posts a new copy each time it is called, so this drops any other copies
            // still queued.
            handler.removeCallbacks(autoHideRunnable);
        }
    };
    /**
     * Hides the speaking label for a null or empty list. Otherwise it joins the usernames with a
     * full-width comma and adds a suffix, so users A and B give "A，B 正在说话...".
     */
    public AbstractPlaybackPlayer.OnMicInfoUpdateListener micInfoListener =
            new AbstractPlaybackPlayer.OnMicInfoUpdateListener() {

                @Override
                public void OnMicInfoUpdateListener(List<MediaInfo.MicInfoBean> micInfoBeans) {
                    if (micInfoBeans == null || micInfoBeans.size() == 0) {
                        micSpeakingText.setVisibility(View.GONE);
                    } else {
                        micSpeakingText.setVisibility(View.VISIBLE);
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < micInfoBeans.size(); i++) {
                            sb.append(micInfoBeans.get(i).username);
                            // Puts the separator only between names, never after the last.
                            if (i < micInfoBeans.size() - 1) {
                                sb.append("，");
                            }
                        }
                        sb.append(" 正在说话...");
                        micSpeakingText.setText(sb.toString());
                    }
                }
            };
    /**
     * Found by findSpeakingText in bindViews; micInfoListener writes to it without a null check.
     */
    public TextView micSpeakingText;
    /**
     * Marks the player ready. It starts at once only in the foreground; otherwise onResume starts
     * it if onPause recorded resumeOnForeground.
     */
    public AbstractPlaybackPlayer.OnPreparedListener preparedListener =
            new AbstractPlaybackPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            prepared = true;
            if (resumed) {
                startPlayback();
            }
        }
    };
    /**
     * Called once the player's auth check passes. While offline it opens the network dialog and
     * records a failed class entry; otherwise startPlayer starts from any saved position.
     */
    public AbstractPlaybackPlayer.OnAuthCheckListener startListener =
            new AbstractPlaybackPlayer.OnAuthCheckListener() {
        @Override
        public void onAuthChecked() {
            if (destroyed) {
                return;
            }
            if (!NetworkUtils.isConnected(context)) {
                showNetworkErrorDialog();
                PlaybackSensors.recordEnterClass(false,
                        context.getResources().getString(R.string.open_playback_net_not_connect));
                return;
            }
            startPlayer();
        }
    };
    /**
     * Every callback is empty, so play, pause, progress and seek reports from the player cause
     * nothing here.
     */
    public AbstractPlaybackPlayer.OnPlayStatusListener playStatusListener =
            new AbstractPlaybackPlayer.OnPlayStatusListener() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onPlayProgress(long current, long total, long pos) {
        }

        @Override
        public void onSeekStart(int start) {
        }

        @Override
        public void onSeekComplete() {
        }
    };
    /**
     * An empty list puts the placeholder back and resets the count. A list the same size as the
     * last one is skipped. Any other size is stored, and the list goes to the chat view.
     */
    public AbstractPlaybackPlayer.OnChatBoxUpdateListener chatBoxListener =
            new AbstractPlaybackPlayer.OnChatBoxUpdateListener() {
                @Override
                public void onChatBoxUpdateListener(List<ChatItem> list) {
                    BackPlayerLog.logErrorTag("openPlaychat", list.toString());
                    if (list.size() == 0) {
                        setChatPanelVisible(false);
                        // 清空消息后初始化状态
                        chatItemCount = 0;
                        return;
                    }
                    // For example, sizes 3 then 3 skip the second update, even if the contents
                    // differ, while 3 then 4 redraws.
                    if (list.size() == chatItemCount) {
                        return;
                    }
                    // The count is stored before the panel is drawn, so a null chat view still
                    // stops a repeat of the same size.
                    chatItemCount = list.size();
                    setChatPanelVisible(true);
                    ChatView chat = getChatPresenter();
                    if (chat != null) {
                        chat.setChatData(list);
                    }
                }
            };
    /**
     * Returns true on every path. After destroy it does nothing else. Otherwise it hides the
     * loading layout and, if a player exists, saves progress, pauses and offers a retry.
     */
    public AbstractPlaybackPlayer.OnErrorListener errorListener =
            new AbstractPlaybackPlayer.OnErrorListener() {

                @Override
                public boolean onError(int what, int extra) {
                    if (destroyed) {
                        return true;
                    }
                    hideLoading();
                    // vkPresenter is null before the first URL arrives and after destroy.
                    if (vkPresenter == null) {
                        return true;
                    }
                    pauseAndShowNetworkError();
                    return true;
                }
            };
    /**
     * Runs once per playback, guarded by ended. It re-enables the play button so a tap can
     * restart, deletes the saved record so the next entry starts at zero, and pauses. Unless
     * destroyed, it also shows the controls and an end toast.
     */
    public AbstractPlaybackPlayer.OnCompletionListener completionListener =
            new AbstractPlaybackPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (ended) {
                        return;
                    }
                    EventLogger.onPlayStop();
                    hideLoading();
                    ended = true;
                    if (controlPresenter != null) {
                        controlPresenter.setPlayButtonEnabled(true);
                    }
                    clearRecord();
                    pausePlayer();
                    if (destroyed) {
                        return;
                    }
                    if (controlPresenter != null) {
                        controlPresenter.showControls();
                    }
                    PlaybackToast.showLongToast(context,
                            context.getResources().getString(R.string.open_playback_video_play_end));
                }
            };
    /**
     * Callbacks the OpenVKPresenter uses to place its video and courseware views and to switch the
     * loading and retry views.
     */
    public IPlaybackView playbackView = new IPlaybackView() {
        @Override
        public void addSeekCount() {
            PlaybackSensors.recordSeek();
            seekCount++;
        }

        // Runs the zero-volume check once loading has finished.
        @Override
        public void loadEndSuccess() {
            checkLowVolume();
        }

        // Swaps the teacher video: removes the old one, adds the new one at full card size, then
        // adds the name label. Because the label is added last, it sits above the video.
        @Override
        public void setTeacherVideoView(android.view.View view) {
            if (teacherVideoView != null) {
                teacherCard.removeView(teacherVideoView);
            }
            teacherVideoView = view;
            if (teacherVideoView != null) {
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(cardWidth, cardHeight);
                teacherCard.addView(teacherVideoView, lp);
            }
            createTeacherNameLabel();
        }

        @Override
        public void setStudentVideoView(View view) {
        }

        // Passing the current view again returns early, so it is not removed and re-added. A new
        // view fills the whole player card.
        @Override
        public void setCourseWareView(android.view.View view) {
            if (view == courseWareView) {
                return;
            }
            if (courseWareView != null) {
                playerCard.removeView(courseWareView);
            }
            courseWareView = view;
            if (courseWareView != null) {
                RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                playerCard.addView(courseWareView, lp);
            }
        }

        // Maps to showControls, which shows the loading layout and starts the one-minute timeout.
        @Override
        public void showLoadingView() {
            showControls();
        }

        @Override
        public void hideLoadingView() {
            hideLoading();
        }

        // Only makes sure the chat view exists, creating it lazily.
        @Override
        public void setChatView() {
            getChatPresenter();
        }

        @Override
        public void showCourseWareRetryView() {
            // retryView is null until createBackCard has run.
            if (retryView != null) {
                retryView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void hideCourseWareRetryView() {
            hideRetryView();
        }

        // Both prompt dialogs do nothing when the player asks for them.
        @Override
        public void showEntirePromptDialog(String msg) {

        }

        @Override
        public void showEntireRetryDialog(String msg) {

        }
    };
    /**
     * Replaced in startPlaybackUrl and released in destroy; every use checks it for null.
     */
    public OpenVKPresenter vkPresenter;
    public ChatView chatPresenter;
    public OpenPlaybackControlPresenter controlPresenter;
    /**
     * Built by bindViews inside backContainer.
     */
    public CardView playerCard;
    public CardView teacherCard;
    public RelativeLayout backContainer;
    public RelativeLayout chatContainer;
    public RelativeLayout loadingLayout;
    public ImageView teacherIcon;
    public TextView teacherNameLabel;
    public ImageView chatIcon;
    public TextView chatEmptyText;
    public TextView chatTitle;
    public TextView loadingText;
    /**
     * The views the player handed over most recently, kept so that they can be removed when
     * replaced.
     */
    public View courseWareView;
    public View teacherVideoView;
    public View retryView;
    /**
     * Vertical margins that centre the player card; computeLayoutSizes works them out.
     */
    public int topMargin;
    public int bottomMargin;
    public int playerWidth;
    public int playerHeight;
    /**
     * Set to 0 in the constructor. It is subtracted from screen height and passed to the control
     * presenter.
     */
    public final int topOffset;

    /**
     * Set only when a call interrupts active playback, so returning to idle resumes only what the
     * call paused.
     */
    public boolean pausedByCall = false;

    /**
     * Pauses on ringing or off-hook and resumes on idle. Registered in the constructor and removed
     * in destroy.
     */
    public PhoneStateListener phoneListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        pausedByCall = false;
                        startPlayback();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    // Pausing only when prepared and playing means a video the user had already
                    // paused stays paused after the call.
                    if (prepared && vkPresenter != null) {
                        if (vkPresenter.isPlaying()) {
                            pausedByCall = true;
                            pausePlayer();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Receives button events from the control overlay; destroy detaches it.
     */
    public OpenPlaybackControlPresenter.Callback controlCallback =
            new OpenPlaybackControlPresenter.Callback() {
        @Override
        public void onShareClick() {
        }

        @Override
        public void onBackClick(android.view.View view) {
            exitPlayback();
        }

        @Override
        public void onShow() {

        }

        @Override
        public void onHide() {
        }

        @Override
        public void onPlayOrPauseClick() {
            // Clearing ended before toggling lets a tap after completion start again.
            ended = false;
            if (vkPresenter == null) {
                return;
            }
            if (vkPresenter.isPlaying()) {
                pausePlayer();
            } else {
                startPlayback();
            }
        }

        // Only acts after completion. A seek while the player is stopped restarts playback and
        // reports a DRAG event with position and duration; during normal play it does nothing
        // here.
        @Override
        public void onManualSeek() {
            if (ended) {
                if (vkPresenter != null && !vkPresenter.isPlaying()) {
                    ended = false;
                    if (controlPresenter != null) {
                        controlPresenter.setPlayButtonEnabled(true);
                    }
                    startPlayback();
                    EventLogger.report(Event.DRAG.event, "", String.valueOf(vkPresenter.getCurrentPosition()), String.valueOf(vkPresenter.getDuration()), "", "");
                }
            }
        }
    };
    /**
     * Taps on the background container toggle the control overlay. ensureControlPresenter returns
     * null after destroy, so taps are then ignored.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            OpenPlaybackControlPresenter control = ensureControlPresenter();
            if (control != null) {
                if (control.isDisplayShow()) {
                    control.displayHide();
                } else {
                    control.displayShow();
                }
            }
        }
    };

    /**
     * The order matters. The sizes must exist before bindViews builds cards from them, and the
     * network receiver and phone listener stay registered until destroy. Resources and system
     * services go through the application context, while the activity is kept for finish,
     * inflation and dialogs.
     */
    public OpenPlaybackPresenter(Activity activity, View rootView, DisplayMetrics metrics) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.rootView = rootView;
        this.metrics = metrics;
        topOffset = 0;
        computeLayoutSizes();
        bindViews();
        registerNetworkReceiver();
        registerPhoneListener();
    }

    public boolean isExited() {
        return exited;
    }

    /**
     * Consumes only the back key, which exits the playback screen.
     */
    public boolean onBackKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayback();
            return true;
        }
        return false;
    }

    /**
     * Before pausing, it records whether to restart on return: true if not yet prepared, or if
     * playing. A video the user paused stays paused. The position is saved after the pause.
     */
    public void onPause() {
        resumed = false;
        if (vkPresenter != null) {
            vkPresenter.onPause();
            resumeOnForeground = !prepared || vkPresenter.isPlaying();
            pausePlayer();
        }
        saveProgress();
    }

    /**
     * Restarts only if onPause said so. startPlayback still applies its own prepared, exited and
     * network checks.
     */
    public void onResume() {
        resumed = true;
        if (vkPresenter != null && resumeOnForeground) {
            startPlayback();
            vkPresenter.onResume();
        }
    }

    public void onStop() {
        if (vkPresenter != null) {
            vkPresenter.onStop();
        }
    }

    /**
     * Loads the saved record for lessonId, which may be null, and hands it to the player so it can
     * start from that position.
     */
    public final void startPlayer() {
        if (vkPresenter == null) {
            return;
        }
        RecordDBControl.RecordInfo recordInfo = RecordDBControl.getInstance(context).findByClassId(lessonId);
        vkPresenter.initAndStartPlay(recordInfo);
        if (controlPresenter != null) {
            controlPresenter.showControls();
        }
        if (recordInfo != null && recordInfo.startTime > 0) {
            seekCount -= 1;
        }
    }

    /**
     * Returns Integer.MIN_VALUE when there is no player, no position or duration, or an empty id;
     * otherwise it returns the current position. Within the last minute it deletes the record,
     * after the first minute it saves one if getTotalStartTime is not negative, and in the first
     * minute it deletes. For a total of 600000 ms, positions 570000, 120000 and 30000 delete, save
     * and delete.
     */
    public final int saveProgress() {
        if (vkPresenter == null) {
            return Integer.MIN_VALUE;
        }
        int current = vkPresenter.getCurrentPosition();
        int total = vkPresenter.getDuration();
        if (current <= 0 || total <= 0 || TextUtils.isEmpty(lessonId) ||
                TextUtils.isEmpty(courseId)) {
            return Integer.MIN_VALUE;
        }
        // The near-end check comes first, so for a total of 90000 and a position of 60000 the
        // record is deleted even though a full minute has played.
        if (total - current < ONE_MINUTE_MS) {
            RecordDBControl.getInstance(context).deleteByClassId(lessonId);
        } else if (current >= ONE_MINUTE_MS) {
            // 已播放超过1分钟才保存进度
            if (vkPresenter.getTotalStartTime() >= 0) {
                RecordDBControl.RecordInfo info = new RecordDBControl.RecordInfo();
                info.onlineClassId = lessonId;
                info.studentId = courseId;
                info.startTime = vkPresenter.getTotalStartTime();
                info.current = current;
                info.time = System.currentTimeMillis();
                RecordDBControl.getInstance(context).save(info);
            }
        } else {
            RecordDBControl.getInstance(context).deleteByClassId(lessonId);
        }
        // Runs after every branch: once 1000 records exist for courseId, it calls trimRecords with
        // 500.
        if (RecordDBControl.getInstance(context).getCount(courseId) >= 1000) {
            RecordDBControl.getInstance(context).trimRecords(courseId, 500);
        }
        return current;
    }

    /**
     * Registers only once, for connectivity broadcasts. Only the switch to mobile data acts: after
     * preparation it pauses and asks whether to continue on mobile data.
     */
    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkInfoReceiver(context, new NetworkInfoReceiver.NetworkInfoListener() {
                @Override
                public void wifiConnected() {
                }

                @Override
                public void mobileConnected() {
                    // Before preparation, loadPlayback makes its own mobile-data check.
                    if (!prepared) {
                        return;
                    }
                    pausePlayer();
                    showMobileDataDialog();
                }

                @Override
                public void networkError() {
                }
            });
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Does nothing if the telephony service is unavailable.
     */
    public final void registerPhoneListener() {
        //这是获取来电管理对象的方法
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //调用listen方法来监听
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * destroyed is set first so callbacks during teardown return early. It then unregisters
     * listeners, releases the player and drops the presenters.
     */
    public void destroy() {
        destroyed = true;
        unregisterNetworkReceiver();
        unregisterPhoneListener();
        if (vkPresenter != null) {
            vkPresenter.release();
            vkPresenter = null;
        }
        if (controlPresenter != null) {
            controlPresenter.setCallback(null);
            controlPresenter = null;
        }
        if (chatPresenter != null) {
            chatPresenter = null;
        }
    }

    /**
     * The title prefix depends on getIsSpecial equalling 1. The title is applied only if the
     * lesson title is non-empty and the control presenter exists.
     */
    public void updateLessonTitle(OpenPlaybackRep rep) {
        String rtmClassRoomName = rep.getData().getLessonTitle();
        int isChannelClass = rep.getData().getIsSpecial();
        StringBuffer titleBuffer = new StringBuffer();
        if (isChannelClass == 1) {
            titleBuffer.append("精品公开课：");
            titleBuffer.append(rtmClassRoomName);
        } else {
            titleBuffer.append("公开课：");
            titleBuffer.append(rtmClassRoomName);
        }
        if (controlPresenter != null && !TextUtils.isEmpty(rtmClassRoomName)) {
            controlPresenter.setTitle(titleBuffer.toString());
        }
    }

    /**
     * Responses without data are ignored.
     */
    public final void applyPlaybackRep(OpenPlaybackRep rep) {
        if (rep.getData() == null) {
            return;
        }
        setTeacherName(rep.getData().getTeacherName());
        loadTeacherAvatar(rep.getData().getTeacherName());
        updateLessonTitle(rep);
    }

    public void reportSeekCount() {
        PlaybackSensors.recordSeekCount(seekCount);
    }

    /**
     * An empty value keeps the default icon from createTeacherCard. Otherwise Glide loads it
     * centre-cropped with a circle transform and that icon as placeholder.
     */
    public void loadTeacherAvatar(String teacherAvatar) {
        if (!TextUtils.isEmpty(teacherAvatar)) {
            Glide.with(context).load(teacherAvatar).centerCrop()
                    .placeholder(R.drawable.m_playback_teacher_icon)
                    .transition(ImageTransitions.defaultTransition()).transform(new GlideCircleTransform(context)).into(teacherIcon);
        }
    }

    /**
     * Empty names are ignored, so an earlier name is kept.
     */
    public final void setTeacherName(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        teacherName = name;
    }

    public final void unregisterNetworkReceiver() {
        if (networkReceiver == null) {
            return;
        }
        context.unregisterReceiver(networkReceiver);
    }

    /**
     * LISTEN_NONE stops call-state events for phoneListener.
     */
    public final void unregisterPhoneListener() {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Acts only while playing, so repeated calls do not log extra PAUSE events.
     */
    public final void pausePlayer() {
        if (vkPresenter != null) {
            if (vkPresenter.isPlaying()) {
                vkPresenter.pause();
                EventLogger.onPlayStop();
                EventLogger.report(Event.PAUSE.event, "", String.valueOf(vkPresenter.getCurrentPosition()), String.valueOf(vkPresenter.getDuration()), "", "");
            }
        }
    }

    /**
     * 恢复
     */
    public final void startPlayback() {
        // Returns quietly until prepared, while exited, or in the background.
        if (!prepared || exited || !resumed) {
            return;
        }
        // Offline, it shows the resume dialog; its retry button comes back here.
        if (!NetworkUtils.isConnected(context)) {
            showResumeDialog();
            return;
        }
        // Wi-Fi or a permitted mobile network plays at once. Without permission on mobile,
        // playback still starts, but 500 ms later it is paused and the mobile-data dialog opens.
        if (!NetworkUtils.isMobileNetwork(context)) {
        } else if (!PlaybackStateHelper.getInstance().getEnabled()) {
            loadingText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pausePlayer();
                    showMobileDataDialog();
                }
            }, 500);
        }
        // Starting only when not playing avoids duplicate PLAY events.
        if (vkPresenter != null) {
            if (!vkPresenter.isPlaying()) {
                vkPresenter.start();
                EventLogger.onPlayStart(vkPresenter);
                EventLogger.report(Event.PLAY.event, "", String.valueOf(vkPresenter.getCurrentPosition()), String.valueOf(vkPresenter.getDuration()), "", "");
            }
        }
    }

    /**
     * Checks the flag for the kind asked for and for every lower-numbered kind. DIALOG_NET_ERROR
     * is true if the retry or error flag is set, and unknown values return false.
     */
    public final boolean hasDialogShowing(int value) {
        if (value == DIALOG_URL_ERROR) {
            return retryDialogShowing;
        }
        if (value == DIALOG_NET_ERROR) {
            return retryDialogShowing || errorDialogShowing;
        }
        if (value == DIALOG_RESUME_ERROR) {
            return retryDialogShowing || errorDialogShowing || resumeDialogShowing;
        }
        if (value == DIALOG_LESSON) {
            return retryDialogShowing || errorDialogShowing || resumeDialogShowing ||
                    lessonDialogShowing;
        }
        if (value == DIALOG_MOBILE_NET) {
            return retryDialogShowing || errorDialogShowing || resumeDialogShowing ||
                    lessonDialogShowing || mobileDialogShowing;
        }
        return false;
    }

    /**
     * Only when STREAM_MUSIC is at zero, a centred toast appears three seconds later.
     */
    public final void checkLowVolume() {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0) {
            loadingText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlaybackToast.showCenteredToast(context, context.getResources().getString(R.string.open_playback_music_sound_low));
                }
            }, 3_000);
        }
    }

    /**
     * 互动消息模块
     */
    public final void ensureChatPresenter() {
        if (chatPresenter != null) {
            return;
        }
        chatPresenter = new ChatView(context, chatContainer);
    }

    /**
     * Nothing happens for an empty lessonId.
     */
    public final void clearRecord() {
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        RecordDBControl.getInstance(context).deleteByClassId(lessonId);
    }

    /**
     * The ids are stored before the destroyed check so the retry dialogs can reuse them. Offline
     * opens the retry dialog. On mobile without permission it opens the mobile dialog, whose
     * continue button reloads here. Otherwise it shows any saved-position notice, shows loading
     * and requests the URL.
     */
    public void loadPlayback(String lessonId, String courseId, String extraParam) {
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.extraParam = extraParam;
        if (destroyed) {
            return;
        }
        if (!NetworkUtils.isConnected(context)) {
            showUrlErrorDialog(context.getResources().getString(R.string.open_playback_net_error));
            return;
        }
        if (!NetworkUtils.isMobileNetwork(context)) {
        } else if (!PlaybackStateHelper.getInstance().getEnabled()) {
            showMobileDataDialog();
            return;
        }
        RecordDBControl.RecordInfo recordInfo = RecordDBControl.getInstance(context).findByClassId(lessonId);
        if (recordInfo != null) {
            showLastMinuteNotice(recordInfo.current);
        }
        showControls();
        requestPlaybackUrl(lessonId, courseId, extraParam);
    }

    /**
     * Marks the screen exited and clears the mobile-data permission held by PlaybackStateHelper.
     * If a player exists, it also tells the player and reports an EXIT event with position and
     * duration. Then it pauses and finishes the activity.
     */
    public final void exitPlayback() {
        exited = true;
        PlaybackStateHelper.getInstance().setEnabled(false);
        if (vkPresenter != null) {
            vkPresenter.exit();
            EventLogger.report(Event.EXIT.event, "", String.valueOf(vkPresenter.getCurrentPosition()), String.valueOf(vkPresenter.getDuration()), "", "");
        }
        pausePlayer();
        activity.finish();
        // Clears all queued messages, including the auto-hide runnable, so no network dialog can
        // open after finish.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns null after destroy; otherwise it creates the chat view on first use.
     */
    public final ChatView getChatPresenter() {
        if (destroyed) {
            return null;
        }
        ensureChatPresenter();
        return chatPresenter;
    }

    /**
     * Returns null after destroy; otherwise it creates the control presenter if needed.
     */
    public final OpenPlaybackControlPresenter ensureControlPresenter() {
        if (destroyed) {
            return null;
        }
        createControlPresenter();
        return controlPresenter;
    }

    /**
     * The gateway result is recorded before the destroyed check. Code 0 with a URL applies the
     * data and starts the player. Codes 2051, 2052 and 2211 open a message dialog that exits.
     * Every other non-zero code opens the retry dialog.
     */
    public final void requestPlaybackUrl(String lessonId, String studentId, String shareInfo) {
        OpenPlaybackClient.fetchPlaybackData(context, lessonId, studentId, shareInfo, new IReqCallback<OpenPlaybackRep>() {
            @Override
            public void onResponse(OpenPlaybackRep response) {
                int code = response.getCode();
                PlaybackSensors.recordGatewayRequest(true, String.valueOf(code), response.getMsg());
                if (destroyed) {
                    return;
                }
                hideLoading();
                if (code != 0) {
                    if(code == 2000 || code == 2001 || code == 2011 || code == 2031 || code == 2041){
                        showUrlErrorDialog(response.getMsg());
                    }else if (code == 2051 || code == 2052 || code == 2211){
                        showRequestErrorDialogInner(response.getMsg());
                    }else {
                        showUrlErrorDialog(response.getMsg());
                    }
                    PlaybackSensors.recordEnterClass(false, response.getMsg());
                } else if (response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())) {
                    applyPlaybackRep(response);
                    startPlaybackUrl(response.getData().getUrl());
                } else {
                    showUrlErrorDialog(context.getResources().getString(R.string.open_playback_error));
                    PlaybackSensors.recordEnterClass(false, "接口数据为null");
                }
            }


            @Override
            public void onError(int code, String msg) {
                // Transport failures always use the generic error text rather than msg.
                PlaybackSensors.recordGatewayRequest(false, String.valueOf(code), msg);
                if (destroyed) {
                    return;
                }
                hideLoading();
                showUrlErrorDialog(context.getResources().getString(R.string.open_playback_error));
            }
        });
    }

    public void hideRetryView() {
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables seeking, marks the controls hidden, hides the loading layout and cancels the
     * timeout.
     */
    public final void hideLoading() {
        if (controlPresenter != null) {
            controlPresenter.setVideoSeekEnabled(true);
        }
        controlsVisible = false;
        loadingLayout.setVisibility(View.GONE);
        handler.removeCallbacks(autoHideRunnable);
    }

    /**
     * Builds the chat card at the bottom right. API 20 and up get a rounded CardView and older
     * versions a plain FrameLayout. The card holds a centred placeholder icon, an empty-state
     * text, a title bar and a hidden chat container.
     */
    public final void createChatPanel() {
        FrameLayout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            CardView cardView;
            cardView = new CardView(backContainer.getContext());
            cardView.setRadius(15f);
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.open_playback_colorBlue_bg));
            cardView.setCardElevation(0f);
            cardView.setPreventCornerOverlap(false);
            layout = cardView;
        } else {
            layout = new FrameLayout(backContainer.getContext());
            layout.setBackgroundResource(R.color.open_playback_colorBlue_bg);
        }
        RelativeLayout.LayoutParams cardLp =
                new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        // Reuses the space under the player card from computeLayoutSizes for the bottom margin.
        cardLp.bottomMargin = bottomMargin;
        cardLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cardLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backContainer.addView(layout, cardLp);
        // For a 322x241 card, the icon is 103x91 at top 75 and left 109.
        int iconWidth = (int) (cardWidth * CARD_WIDTH_RATIO);
        int iconHeight = (int) (iconWidth * CHAT_ICON_ASPECT_RATIO);
        int iconTopMargin = (cardHeight - iconHeight) / 2;
        int iconLeftMargin = (cardWidth - iconWidth) / 2;
        chatIcon = new ImageView(backContainer.getContext());
        chatIcon.setImageResource(R.drawable.open_chat_load_icon);
        chatIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        iconLp.gravity = Gravity.NO_GRAVITY;
        iconLp.topMargin = iconTopMargin;
        iconLp.leftMargin = iconLeftMargin;
        layout.addView(chatIcon, iconLp);
        chatEmptyText = new TextView(context);
        chatEmptyText.setTextColor(context.getResources().getColor(R.color.open_playback_colorBlue_text));
        chatEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, HINT_TEXT_SIZE);
        chatEmptyText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams textLp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // Places the empty-state text just under the icon, plus a fixed dimen gap.
        textLp.topMargin = iconTopMargin + iconHeight + context.getResources().getDimensionPixelOffset(R.dimen.open_playback_chat_first_margin_top);
        textLp.gravity = Gravity.NO_GRAVITY;
        chatEmptyText.setText(context.getResources().getString(R.string.open_playback_chat_no_msg));
        layout.addView(chatEmptyText, textLp);
        chatTitle = new TextView(context);
        chatTitle.setTextColor(Color.WHITE);
        chatTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        chatTitle.setGravity(Gravity.CENTER_VERTICAL);
        chatTitle.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.open_playback_user_name_padding_left), 0, context.getResources().getDimensionPixelOffset(R.dimen.open_playback_user_name_padding_left), 0);
        RelativeLayout.LayoutParams titleLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (cardHeight * TITLE_HEIGHT_RATIO));
        chatTitle.setBackgroundResource(R.color.open_playback_colorBlue);
        layout.addView(chatTitle, titleLp);
        chatTitle.setText(context.getResources().getString(R.string.open_playback_chat_title));
        chatContainer = new RelativeLayout(context);
        FrameLayout.LayoutParams chatLp =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        // Starts the chat list below the title bar so that the bar stays visible.
        chatLp.topMargin = (int) (cardHeight * TITLE_HEIGHT_RATIO);
        chatLp.gravity = Gravity.NO_GRAVITY;
        layout.addView(chatContainer, chatLp);
        chatContainer.setVisibility(View.GONE);
    }

    /**
     * Creates the presenter only once, using the layout's control container, and attaches
     * controlCallback.
     */
    public final void createControlPresenter() {
        if (controlPresenter != null) {
            return;
        }
        controlPresenter =
                new OpenPlaybackControlPresenter(activity,
                        (RelativeLayout) rootView.findViewById(R.id.playback_control_container), metrics, topOffset);
        controlPresenter.displayInit();
        controlPresenter.setCallback(controlCallback);
    }

    /**
     * Adds a one-line white label, cut off with an ellipsis, across the top of the teacher card.
     * The label is the same height as the chat title.
     */
    public final void createTeacherNameLabel() {
        if (TextUtils.isEmpty(teacherName)) {
            return;
        }
        int labelHeight = (int) (cardHeight * TITLE_HEIGHT_RATIO);
        teacherNameLabel = new TextView(context);
        teacherNameLabel.setTextColor(Color.WHITE);
        teacherNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        teacherNameLabel.setGravity(Gravity.CENTER_VERTICAL);
        teacherNameLabel.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.open_playback_user_name_padding_left), 0, context.getResources().getDimensionPixelOffset(R.dimen.open_playback_user_name_padding_left), 0);
        teacherNameLabel.setEllipsize(TextUtils.TruncateAt.END);
        teacherNameLabel.setMaxLines(1);
        RelativeLayout.LayoutParams labelLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        labelHeight);
        teacherNameLabel.setBackgroundResource(R.color.open_playback_colorBlue);
        teacherCard.addView(teacherNameLabel, labelLp);
        teacherNameLabel.setText(teacherName);
    }

    /**
     * Both views start hidden; showControls and showLastMinuteNotice reveal them.
     */
    public final void findLoadingViews() {
        loadingLayout = rootView.findViewById(R.id.playback_loading_layout);
        loadingText = rootView.findViewById(R.id.playback_loading_text);
        loadingLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * Places the player card at topMargin with a centred placeholder icon. It then inflates the
     * courseware retry view with attachToRoot false, adds it on top and hides it.
     */
    public final void createBackCard() {
        playerCard = new CardView(backContainer.getContext());
        playerCard.setRadius(25f);
        playerCard.setCardBackgroundColor(context.getResources().getColor(R.color.open_playback_back_layout_color));
        playerCard.setCardElevation(0f);
        playerCard.setPreventCornerOverlap(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            playerCard.setContentPadding(-10, -10, -10, -10);
        }
        RelativeLayout.LayoutParams playerCardLp =
                new RelativeLayout.LayoutParams(playerWidth, playerHeight);
        playerCardLp.topMargin = topMargin;
        backContainer.addView(playerCard, playerCardLp);
        int iconWidth = (int) (playerWidth * LOAD_ICON_WIDTH_RATIO);
        int iconHeight = (int) (iconWidth * LOAD_ICON_ASPECT_RATIO);
        int iconTopMargin = (playerHeight - iconHeight) / 2;
        int iconLeftMargin = (playerWidth - iconWidth) / 2;
        ImageView imageView = new ImageView(backContainer.getContext());
        imageView.setImageResource(R.drawable.m_playback_load_icon);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams iconLp =
                new FrameLayout.LayoutParams(iconWidth, iconHeight);
        iconLp.gravity = Gravity.NO_GRAVITY;
        iconLp.topMargin = iconTopMargin;
        iconLp.leftMargin = iconLeftMargin;
        playerCard.addView(imageView, iconLp);
        retryView =
                activity.getLayoutInflater().inflate(R.layout.open_playback_layout_error,
                        playerCard, false);
        LinearLayout layoutRefresh = retryView.findViewById(R.id.playback_ppt_error_refresh_button);
        RelativeLayout.LayoutParams retryLp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        playerCard.addView(retryView, retryLp);
        hideRetryView();
        // Offline, the refresh button keeps the retry view visible and opens the network dialog.
        // Otherwise it asks the player to reload the courseware and hides the view.
        layoutRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vkPresenter != null) {
                    if (!NetworkUtils.isConnected(context)) {
                        pauseAndShowNetworkError();
                        return;
                    }
                    vkPresenter.onCourseWareRefreshClick();
                }
                hideRetryView();
            }
        });
    }

    /**
     * Usable width is the screen width minus padding on both sides. For 2000 x 1080 usable: player
     * 1328x996, cards 644x483, margins 42 and 42, teacher icon 277.
     */
    public final void computeLayoutSizes() {
        int spaceWidth = metrics.widthPixels -
                2 * context.getResources().getDimensionPixelOffset(R.dimen.open_playback_back_padding_left);
        int spaceHeight = metrics.heightPixels - topOffset;
        playerWidth = (int) (spaceWidth * PLAYER_WIDTH_RATIO);
        playerHeight = (int) (playerWidth * CARD_ASPECT_RATIO);
        cardWidth = (int) (spaceWidth * CARD_WIDTH_RATIO);
        cardHeight = (int) (cardWidth * CARD_ASPECT_RATIO);
        topMargin = (spaceHeight - playerHeight) / 2;
        // Any odd pixel goes to the bottom: a height of 1081 gives top 42 and bottom 43.
        bottomMargin = spaceHeight - playerHeight - topMargin;
        teacherIconWidth = (int) (cardWidth * TEACHER_ICON_RATIO);
        teacherIconHeight = teacherIconWidth;
    }

    public final void findSpeakingText() {
        micSpeakingText = rootView.findViewById(R.id.playback_student_speak);
        micSpeakingText.setVisibility(View.GONE);
    }

    /**
     * Aligns the teacher card to the right at the same topMargin as the player card, so their top
     * edges line up. The default avatar is centred horizontally.
     */
    public final void createTeacherCard() {
        teacherCard = new CardView(backContainer.getContext());
        teacherCard.setRadius(25f);
        teacherCard.setCardBackgroundColor(context.getResources().getColor(R.color.open_playback_back_layout_color));
        teacherCard.setCardElevation(0f);
        teacherCard.setPreventCornerOverlap(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            teacherCard.setContentPadding(-10, -10, -10, -10);
        }
        RelativeLayout.LayoutParams teacherCardLp =
                new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        teacherCardLp.topMargin = topMargin;
        teacherCardLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        backContainer.addView(teacherCard, teacherCardLp);

        int teacherIconTopMargin = (int) (cardHeight * TEACHER_ICON_TOP_RATIO);
        int teacherIconLeftMargin = (cardWidth - teacherIconWidth) / 2;
        teacherIcon = new ImageView(context);
        teacherIcon.setImageResource(R.drawable.m_playback_teacher_icon);
        FrameLayout.LayoutParams teacherIconLp =
                new FrameLayout.LayoutParams(teacherIconWidth, teacherIconHeight);
        teacherIconLp.gravity = Gravity.NO_GRAVITY;
        teacherIconLp.topMargin = teacherIconTopMargin;
        teacherIconLp.leftMargin = teacherIconLeftMargin;
        teacherCard.addView(teacherIcon, teacherIconLp);
    }

    /**
     * Any earlier player is released and prepared and ended are reset first. Listeners are bound
     * before run so early callbacks reach this class. The URL is passed under the key vpsUrl.
     */
    public final void startPlaybackUrl(String videoUrl) {
        if (destroyed) {
            return;
        }
        if (vkPresenter != null) {
            prepared = false;
            ended = false;
            vkPresenter.release();
            vkPresenter = null;
        }
        Map<String, String> params = new HashMap<>();
        vkPresenter = new OpenVKPresenter(context, playbackView);
        bindPlayerListeners();
        params.put("vpsUrl", videoUrl);
        vkPresenter.run(params);
    }

    /**
     * Order matters. backContainer must be found before the cards are added to it, and
     * createChatPanel creates chatContainer, which the chat view needs.
     */
    public final void bindViews() {
        backContainer =
                (RelativeLayout) rootView.findViewById(R.id.playback_back_container);
        backContainer.setOnClickListener(backClickListener);
        findLoadingViews();
        createBackCard();
        createTeacherCard();
        createChatPanel();
        createControlPresenter();
        findSpeakingText();
    }

    /**
     * Needs a non-null vkPresenter. It also hands the player to the control presenter for its play
     * and seek controls.
     */
    public final void bindPlayerListeners() {
        vkPresenter.setOnPreparedListener(preparedListener);
        vkPresenter.setOnChatBoxUpdateListener(chatBoxListener);
        vkPresenter.setOnMicInfoUpdateListenerr(micInfoListener);
        vkPresenter.setOnErrorListener(errorListener);
        vkPresenter.setOnCompletionListener(completionListener);
        vkPresenter.setOnPlayStatusListener(playStatusListener);
        vkPresenter.setOnStartPlayListener(startListener);
        OpenPlaybackControlPresenter control = ensureControlPresenter();
        if (control != null) {
            control.setMediaPlayer(vkPresenter);
        }
    }

    /**
     * Retry restarts through startPlayer, and cancel exits. A dismiss not caused by a button also
     * exits.
     */
    public final void showNetworkErrorDialog() {
        if (destroyed) {
            return;
        }
        if (hasDialogShowing(DIALOG_NET_ERROR)) {
            return;
        }
        errorDialogShowing = true;
        final ClickFlag flag = new ClickFlag();
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                errorDialogShowing = false;
                // The flag tells the dismiss listener that a button already handled this dialog,
                // so there is no second action.
                flag.clicked = true;
                // Queues the retry on the UI thread so it runs after the click handling has
                // returned.
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlayer();
                    }
                });
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                errorDialogShowing = false;
                flag.clicked = true;
                exitPlayback();
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                errorDialogShowing = false;
                if (flag.clicked) {
                    return;
                }
                exitPlayback();
            }
        };
        DialogHelper.showConfirmDialog(activity, context.getResources().getString(R.string.open_playback_net_error),
                context.getResources().getString(R.string.open_playback_retry), positiveListener,
                context.getResources().getString(R.string.open_playback_cancel), negativeListener, dismissListener);
    }

    /**
     * Continue enables mobile data, then resumes if prepared or reloads the lesson if not. Cancel
     * or a plain dismiss exits.
     */
    public final void showMobileDataDialog() {
        if (destroyed) {
            return;
        }
        if (hasDialogShowing(DIALOG_MOBILE_NET)) {
            return;
        }
        mobileDialogShowing = true;
        final ClickFlag flag = new ClickFlag();
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mobileDialogShowing = false;
                flag.clicked = true;
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackStateHelper.getInstance().setEnabled(true);
                        if (prepared) {
                            startPlayback();
                        } else {
                            loadPlayback(lessonId, courseId, extraParam);
                        }
                    }
                });
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mobileDialogShowing = false;
                flag.clicked = true;
                exitPlayback();
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mobileDialogShowing = false;
                if (flag.clicked) {
                    return;
                }
                exitPlayback();
            }
        };
        DialogHelper.showConfirmDialog(activity, context.getResources().getString(R.string.open_playback_using_mobile_net),
                context.getResources().getString(R.string.open_playback_continue), positiveListener,
                context.getResources().getString(R.string.open_playback_cancel), negativeListener, dismissListener);
    }

    /**
     * Shows either the chat list or the placeholder icon and text, never both.
     */
    public final void setChatPanelVisible(boolean value) {
        if (value) {
            chatContainer.setVisibility(View.VISIBLE);
            chatIcon.setVisibility(View.GONE);
            chatEmptyText.setVisibility(View.GONE);
        } else {
            chatContainer.setVisibility(View.GONE);
            chatIcon.setVisibility(View.VISIBLE);
            chatEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry calls startPlayback again, which reopens this dialog if still offline. Cancel or a
     * plain dismiss exits.
     */
    public final void showResumeDialog() {
        if (destroyed) {
            return;
        }
        if (hasDialogShowing(DIALOG_RESUME_ERROR)) {
            return;
        }
        resumeDialogShowing = true;
        final ClickFlag flag = new ClickFlag();
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resumeDialogShowing = false;
                flag.clicked = true;
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        startPlayback();
                    }
                });
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resumeDialogShowing = false;
                flag.clicked = true;
                exitPlayback();
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeDialogShowing = false;
                if (flag.clicked) {
                    return;
                }
                exitPlayback();
            }
        };
        DialogHelper.showConfirmDialog(activity, context.getResources().getString(R.string.open_playback_net_error),
                context.getResources().getString(R.string.open_playback_retry), positiveListener,
                context.getResources().getString(R.string.open_playback_cancel), negativeListener, dismissListener);
    }

    /**
     * Saves progress before pausing, so retrying through startPlayer resumes from the saved
     * position.
     */
    public final void pauseAndShowNetworkError() {
        saveProgress();
        pausePlayer();
        showNetworkErrorDialog();
    }

    /**
     * Single-message dialog that does not check the showing flags; any dismiss exits.
     */
    public final void showRequestErrorDialogInner(String msg) {
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitPlayback();
            }
        };
        DialogHelper.showMessageDialog(activity, msg,context.getResources().getString(R.string.open_playback_request_error), dismissListener);

    }

    /**
     * Formats pos milliseconds as mm:ss, so 125000 gives 02:05 and 3725000 gives 62:05. It adds a
     * dot after one second and another after two. It hides after three, showing the loading layout
     * if it was requested meanwhile.
     */
    public final void showLastMinuteNotice(long pos) {
        if (pos <= 0) {
            return;
        }
        long second = (pos / 1000) % 60;
        long minute = (pos / 1000) / 60;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        final String timeText = formatter.format("%02d:%02d", minute, second).toString();
        lastMinuteShowing = true;
        loadingText.setText(String.format(context.getResources()
                .getString(R.string.open_playback_last_time_notice), timeText));
        loadingText.setVisibility(View.VISIBLE);
        loadingText.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingText.setText(String.format(context.getResources()
                        .getString(R.string.open_playback_last_time_notice) + ".", timeText));
                loadingText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingText.setText(String.format(context.getResources()
                                .getString(R.string.open_playback_last_time_notice) + "..",
                                timeText));
                        loadingText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastMinuteShowing = false;
                                loadingText.setVisibility(View.GONE);
                                if (controlsVisible) {
                                    showControls();
                                }
                            }
                        }, 1_000);
                    }
                }, 1_000);
            }
        }, 1_000);
    }

    /**
     * Seeking is disabled while loading. During the notice only the flag is set. Otherwise it
     * shows the loading layout and queues another one-minute timeout.
     */
    public final void showControls() {
        if (controlPresenter != null) {
            controlPresenter.setVideoSeekEnabled(false);
        }
        controlsVisible = true;
        if (lastMinuteShowing) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(autoHideRunnable, ONE_MINUTE_MS);
    }

    /**
     * Retry reloads with the stored ids; exit or a plain dismiss finishes the screen.
     */
    public final void showUrlErrorDialog(String message) {
        if (destroyed) {
            return;
        }
        if (hasDialogShowing(DIALOG_URL_ERROR)) {
            return;
        }
        retryDialogShowing = true;
        final ClickFlag flag = new ClickFlag();
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryDialogShowing = false;
                flag.clicked = true;
                loadingText.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPlayback(lessonId, courseId, extraParam);
                    }
                });
            }
        };
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                retryDialogShowing = false;
                flag.clicked = true;
                exitPlayback();
            }
        };
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                retryDialogShowing = false;
                if (flag.clicked) {
                    return;
                }
                exitPlayback();
            }
        };
        DialogHelper.showConfirmDialog(activity, message,
                context.getResources().getString(R.string.open_playback_retry), positiveListener,
                context.getResources().getString(R.string.open_playback_exit), negativeListener, dismissListener);
    }

    /**
     * Shared mutable holder, because anonymous listeners can only capture effectively final
     * locals.
     */
    public static class ClickFlag {
        public boolean clicked = false;
    }
}
