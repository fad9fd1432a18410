/*
 * Plays one video in an IjkVideoView inside a host activity. Playback starts from a finished
 * download when one exists and from the stream URL otherwise. The view is handed to a
 * PlayerControlPresenter, whose user actions come back through controlCallback. Every start goes
 * through resumeIfAllowed, which checks the shared flags prepared, manualPause and foreground and
 * the mobile-data consent pair, so lifecycle hooks, the network receiver and the dialogs all share
 * one gate. The host calls bindVideo once, forwards onPause, onResume and key events, and ends
 * with finishPlayback or release; orientation and voice changes are passed back through Callback.
 */
package com.cyvonex.player.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.filedownload.DownloadStatus;
import com.cyvonex.filedownload.VideoDownloadManager;
import com.cyvonex.player.R;
import com.cyvonex.player.bean.VideoBean;

import network.NetworkUtils;

import ui.DialogHelper;
import ui.ToastUtils;

import ijkplayer.media.widget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import um.TipsManager;
import vm.PlaybackStats;
import account.AccountManager2;
import app.permission.PermissionUtils;
import app.permission2.PermissionHelper;

public class PlayerPresenter {

  public static final String TAG = "VideoPresenter";

  /**
   * The activity is used for dialogs, finish() and permission requests, while context holds the
   * application context used for receivers, resources and toasts.
   */
  public Activity activity;
  public Context context;
  public VideoBean videoBean;
  public IjkVideoView videoView;
  public BroadcastReceiver netStateReceiver;
  public Callback callback;
  public RelativeLayout videoContainer;
  public RelativeLayout controlContainer;
  public RelativeLayout overlay;
  // 点击显示/隐藏控制栏的区域
  public RelativeLayout clickArea;
  /**
   * Cleared in onPause and set in onResume; while false, resumeIfAllowed refuses to start
   * playback, and onPrepared then leaves the player idle.
   */
  public boolean foreground = true;
  // 是否资源准备完成，可以播放
  public boolean prepared = false;
  // 是否播放完成
  public boolean completed = false;
  // 是否恢复播放
  public boolean resumeAfterPause = false;
  /**
   * Only read, in showControlBar: while true the overlay keeps its current visibility there.
   */
  public boolean controlsHidden = false;
  // 页面是否已释放
  public boolean released = false;
  /**
   * While true, resumeIfAllowed never starts playback, and a pending seekPosition stays queued
   * until a later start.
   */
  public boolean manualPause = false;
  // 是否本地资源播放
  public boolean localPlayback;
  // 是否允许 4G 下播放
  public boolean mobileDataAllowed = false;
  // 前台是否有使用网络播放弹窗
  public boolean mobileDialogShown = false;

  /**
   * Furthest position reached in milliseconds; clampPosition lets it only grow, so watching to
   * 30000 and seeking back to 10000 keeps 30000. finishPlayback reports it in seconds.
   */
  public int playedPosition = 0;
  /**
   * Pending seek target in milliseconds, where 0 means nothing pending; onError fills it and
   * resumeIfAllowed or onPrepared consumes it and resets it to 0.
   */
  public long seekPosition = 0l;

  /**
   * Created on the first startPlaybackFor and reused across releaseVideo/setupVideo cycles; only
   * release() sets it back to null, hence the null checks everywhere.
   */
  public PlayerControlPresenter controlPresenter;

  public int controlStyle;
  public String title;
  public long videoId;
  public long startTime;
  public int sourceType;
  /**
   * Filled in onPause from the current playback position in milliseconds, and divided by 1000 when
   * reported.
   */
  public int duration;
  public String videoKey;
  /**
   * Only gates the TipsManager report in finishPlayback; PlaybackStats reports are sent
   * regardless.
   */
  public boolean statsEnabled;
  /**
   * Passed to a newly created control presenter and kept current by the voice callbacks, so a
   * presenter rebuilt after release() starts with the latest mute state.
   */
  public boolean muted;

  /**
   * No player exists until bindVideo; the constructor only stores references and, through
   * initViews, arms the click area and hides the overlay.
   */
  public PlayerPresenter(Activity activity, boolean muted, int controlStyle, long videoId, int sourceType,
      boolean statisticsEnabled, String videoKey, Callback callback,
      RelativeLayout videoContainer,
      RelativeLayout controlContainer, RelativeLayout overlay, RelativeLayout clickArea) {
    this.activity = activity;
    // Registering and unregistering the network receiver both use this same application context
    // object, which unregistering requires.
    this.context = activity.getApplicationContext();
    this.released = false;
    this.muted = muted;
    this.controlStyle = controlStyle;
    this.videoId = videoId;
    this.sourceType = sourceType;
    this.statsEnabled = statisticsEnabled;
    this.videoKey = videoKey;
    this.callback = callback;
    this.videoContainer = videoContainer;
    this.controlContainer = controlContainer;
    this.overlay = overlay;
    this.clickArea = clickArea;

    initViews();
  }

  public final void initViews() {
    this.clickArea.setOnClickListener(this.clickListener);
    this.overlay.setVisibility(View.GONE);
    // Watch time in finishPlayback is measured from this moment, so it includes loading and paused
    // time as well as playback.
    startTime = SystemClock.elapsedRealtime();
  }

  public void setTitle(String title) {
    this.title = title;

    refreshTitle();
  }

  /**
   * Does nothing before the control presenter exists; startPlaybackFor later sets the title from
   * videoBean, not from this field.
   */
  public final void refreshTitle() {
    if (controlPresenter == null) return;
    // Empty titles are skipped so an existing title on the control bar is not replaced with a
    // blank one.
    if (!TextUtils.isEmpty(title)) {
      this.controlPresenter.setTitle(title);
    }
  }

  /**
   * Has no null check, so calling it before the first startPlaybackFor throws a
   * NullPointerException.
   */
  public void setProgress(int position) {
    this.controlPresenter.setProgress(position);
  }

  public void finishPlayback() {
    // Set first so that error or completion callbacks fired during the stop below skip their
    // toasts and dialogs.
    released = true;
    // Runs before the player check, so the receiver is removed even when playback never started.
    unregisterNetReceiver();

    if (videoView == null) {
      return;
    }

    if (this.statsEnabled) {
      // Elapsed milliseconds since construction become whole seconds, e.g. 95400 ms gives 95.
      long realWatchLength = (SystemClock.elapsedRealtime() - startTime) / 1000L;
      TipsManager.reportVideoPlay(AccountManager2.getInstance(this.activity).getLoginId(), this.videoId,
              this.videoView.getDuration() / 1000, this.duration / 1000, realWatchLength, this.sourceType);
    }

    videoView.stopPlayback();
    videoView.release(true);
    videoView.stopBackgroundPlay();

    if (controlPresenter != null) {
      controlPresenter.unregisterListener();
    }
    seekPosition = 0;

    // videoBean is non-null here because a videoView only exists after bindVideo stored it.
    PlaybackStats.reportProgress(this.context, this.duration / 1000, this.playedPosition / 1000, this.videoBean.getUrl());
    long playLength = (SystemClock.elapsedRealtime() - startTime);
    // This local startTime turns the elapsed length into a wall-clock start, e.g. now 1000000 ms
    // and playLength 95000 gives 905000.
    long startTime = System.currentTimeMillis() - playLength;
    PlaybackStats.reportPlayTime(this.context, this.videoKey, playLength, startTime);
  }

  /**
   * View-level teardown: unlike finishPlayback it reports no statistics and leaves the network
   * receiver registered, but it drops the control presenter.
   */
  public void release() {
    released = true;
    if (this.controlContainer != null) {
      // Runs before the player check, so the controls are cleared even if no player was ever
      // created.
      this.controlContainer.removeAllViews();
    }
    if (videoView == null) {
      return;
    }

    videoView.stopPlayback();
    videoView.release(true);
    videoView.stopBackgroundPlay();
    videoContainer.removeView(videoView);

    if(controlPresenter != null) {
      // The callback is detached before unregistering so late control events no longer reach this
      // presenter.
      controlPresenter.setCallback(null);
      controlPresenter.unregisterListener();
      controlPresenter = null;
    }

    seekPosition = 0;
  }

  /**
   * Toggles the control bar on each tap of the click area; taps before the control presenter
   * exists are only tracked.
   */
  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      if (controlPresenter != null) {
        if (controlPresenter.isDisplayShow()) {
          controlPresenter.displayHide();
        } else {
          controlPresenter.displayShow();
        }
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
  };

  public PlayerControlPresenter.Callback controlCallback = new PlayerControlPresenter.Callback() {
    @Override
    public void onManualSeek() {
      // After completion the player is rebuilt, because releaseVideo clears completed and prepared
      // and setupVideo prepares the source again.
      if (completed) {
        // 已经播放完成，拖动单击播放
        releaseVideo();
        setupVideo();
      } else {
        // With no player, or while playing, a drag only brings the loading state back.
        if (videoView == null || videoView.isPlaying()) {
          // 正在播放或播放器未创建
          showControlBar();
        } else { // 已经暂停
          if (controlPresenter != null) {
            // The button shows playing before the resume attempt, so it stays in that state even
            // when a dialog or the background state blocks the start.
            controlPresenter.setPlaying(true);
          }
          resumeIfAllowed();
        }
      }
    }

    @Override
    public void onPortrait() {
      callback.onPortrait();
    }

    @Override
    public void onLandscape() {
      callback.onLandscape();
    }

    @Override
    public void onPlayBtnClick() {
      // videoView is null after an error released it, so a play tap rebuilds the player, and a
      // saved seekPosition is applied once it starts.
      if (completed || videoView == null) {
        releaseVideo();
        setupVideo();
      } else {
        togglePlayPause();
      }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onVoiceOpen() {
      callback.onVoiceOpen();
      muted = false;
    }

    @Override
    public void onVoiceSilence() {
      callback.onVoiceSilence();
      muted = true;
    }

    @Override
    public void onBackClick(View view) {
      handleBackPress();
    }
  };

  /**
   * Saves the position, frees the player, shows a network or playback toast, and for a local file
   * drops the download and offers streaming instead.
   */
  public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
      hideControlBar();

      if (videoView != null) {
        // A position of 0 is not stored, so an earlier pending seekPosition survives a repeated
        // error at startup.
        if (mp.getCurrentPosition() != 0) {
          seekPosition = mp.getCurrentPosition();
        }

        // Sets videoView to null, which routes the next play tap through setupVideo.
        releaseVideo();

        if(controlPresenter != null) {
          controlPresenter.setStopped(true);
        }
      }

      if (!released) {
        if (!NetworkUtils.isNetworkConnected(context)) {
          ToastUtils.showToast(context, getResources().getString(R.string.m_video_player_network_error));
        } else {
          ToastUtils.showToast(context, getResources().getString(R.string.m_video_player_play_error));
        }
      }

      // 本地文件播放出错时，删除文件
      if (localPlayback) {
        // Once the task is removed, a later setupVideo no longer finds a completed download and
        // streams the URL.
        VideoDownloadManager.getInstance().removeTaskAsync(videoBean.getUrl());
        showDamagedVideoDialog();
      }
      // Returning true tells the player that the error has been handled here.
      return true;
    }
  };

  public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
    @Override
    public void onCompletion(IMediaPlayer mp) {
      // Guards against a repeated completion event running the steps below twice.
      if(completed) {
        return;
      }
      // Forces the played position up to the full length, e.g. 120000 for a two-minute video, so
      // the progress report shows it watched to the end.
      playedPosition = clampPosition(videoView.getDuration());

      hideControlBar();
      completed = true;

      if (controlPresenter != null) {
        controlPresenter.setCompleted(completed);
      }

      if (controlPresenter != null) {
        controlPresenter.setStopped(true);
      }

      // Only pauses if the player is prepared and still reports playing.
      pausePlayback();

      if (released) {
        return;
      }

      // The progress bar returns to 0 and any pending seek is dropped, so a replay starts from the
      // beginning.
      if (controlPresenter != null) {
        controlPresenter.resetProgress();
        seekPosition = 0;
      }
    }
  };

  /**
   * Must be called once with non-null data before anything that reads videoBean, such as
   * handleBackPress or finishPlayback.
   */
  public void bindVideo(VideoBean data) {
    videoBean = data;
    setupVideo();
    registerNetReceiver();
  }

  /**
   * Creates a new player each time; the downloaded file is used only when its task has reached
   * COMPLETED, otherwise path stays null and the URL is streamed.
   */
  public final void setupVideo() {
    showControlBar();

    videoView = new IjkVideoView(context);

    String url = videoBean.getUrl();
    String path = null;
    if (VideoDownloadManager.getInstance().hasTask(url)) {
      int state = VideoDownloadManager.getInstance().getTaskState(url);
      if (state == DownloadStatus.COMPLETED) {
        path = VideoDownloadManager.getInstance().getTask(url).getPath();
      }
    }
    // An empty URL stops here, after the loading state is shown and the new view assigned, but
    // before any source, layout or listener is set.
    if (TextUtils.isEmpty(url)) return;

    startPlayWithPermission(url, path);
  }

  /**
   * Attaches the player to the container, wires every listener and binds it to the control
   * presenter; localPlayback set here decides mobile-data checks and error cleanup.
   */
  public final void startPlaybackFor(boolean localPlayback, String videoUrl) {
    this.localPlayback = localPlayback;
    videoView.setVideoURI(Uri.parse(videoUrl));

    // Removes the previous player view so the container holds only the current one.
    videoContainer.removeAllViews();
    RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    );
    videoView.setRender(2);
    videoContainer.addView(videoView, vlp);

    // Only the first call creates the control presenter; later calls just point its callback and
    // media control at the new view.
    if (controlPresenter == null) {
      controlPresenter = new PlayerControlPresenter(activity, controlContainer, muted, controlStyle);
      controlPresenter.bindVideo(videoBean);
    }
    controlPresenter.setCallback(controlCallback);
    controlPresenter.setMediaControl(videoView);
    controlPresenter.setTitle(videoBean.getTitle());

    videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(IMediaPlayer mp) {
        prepared = true;

        // Hides the loading state once the source is ready, whether or not playback is then
        // allowed to start.
        hideControlBar();

        // Seeking only happens when playback actually started, so a pending seekPosition survives
        // a blocked start (background, manual pause, mobile-data dialog) and is applied when
        // playback later starts instead of being lost.
        if (resumeIfAllowed() && seekPosition != 0) {
          videoView.seekTo((int) seekPosition);
          seekPosition = 0;
        }
      }
    });

    videoView.setOnErrorListener(errorListener);
    videoView.setOnCompletionListener(completionListener);
    videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
      @Override
      public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // End of buffering hides the loading state; info code 10100 also updates the played
        // position, and both return true as handled.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
          hideControlBar();
          return true;
        } else if (what == 10100) {
          hideControlBar();
          playedPosition = clampPosition(videoView.getCurrentPosition());
          return true;
        }

        return false;
      }
    });

    // Every new player starts with its progress at 0; a pending seek moves it later.
    controlPresenter.resetProgress();
  }

  public final void pausePlayback() {
    // Before onPrepared, pausing is a no-op, so a pause request during loading has no effect on
    // the player.
    if(!prepared) {
      return;
    }

    if (videoView != null && videoView.isPlaying()) {
      videoView.pause();
    }
  }

  /**
   * Returns true only when it actually called start(), so callers know whether a seek was applied.
   * Streaming on mobile data without consent raises the dialog once and returns false; after
   * Continue sets mobileDataAllowed, the next call starts playback.
   */
  public final boolean resumeIfAllowed() {
    if(prepared && !manualPause && foreground) {
      // An open mobile-data dialog blocks every start until it is answered or dismissed.
      if(mobileDialogShown) {
        return false;
      }
      if(!localPlayback && NetworkUtils.isMobileNetwork(this.context) && !mobileDataAllowed) {
        mobileDialogShown = true;
        showMobileDataDialog();
        return false;
      } else if(videoView != null && !videoView.isPlaying()) {
        videoView.start();
        // The seek runs after start(), and seekPosition is cleared so the same target is not
        // applied twice.
        if (seekPosition != 0) {
          videoView.seekTo((int) seekPosition);
          seekPosition = 0;
        }
        return true;
      }
    }
    return false;
  }

  public final void releaseVideo() {
    // With no player this does nothing, so prepared and completed keep their values.
    if (videoView != null) {
      prepared = false;
      completed = false;

      if (controlPresenter != null) {
        controlPresenter.setCompleted(false);
      }
      videoView.release(true);
      videoView = null;
    }
  }

  public final void togglePlayPause() {
    // Does nothing when there is no player.
    if (videoView == null) {
      return;
    }

    if (videoView.isPlaying()) {
      pausePlayback();
    } else {
      resumeIfAllowed();
    }
  }

  public final void handleBackPress() {
    // In landscape, back asks the host to return to portrait instead of closing the activity.
    if (videoBean.isLandscape()) {
      callback.onPortrait();
    } else {
      activity.finish();
    }
  }

  public boolean handleKeyDown(int keyCode, KeyEvent keyEvent) {
    // Back is consumed by returning true; volume keys only refresh the voice icon and return
    // false, so the system still changes the volume.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBackPress();
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      if (controlPresenter != null)
        controlPresenter.updateVoiceState();
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      if (controlPresenter != null)
        controlPresenter.updateVoiceState();
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
      if (controlPresenter != null)
        controlPresenter.updateVoiceState();
    }

    return false;
  }

  /**
   * Records the play position and pauses playback.
   */
  public void onPause() {
    foreground = false;

    if (videoView != null) {
      // The played position can only grow, so a seek backwards before pausing does not lower it.
      playedPosition = clampPosition(videoView.getCurrentPosition());
      duration = videoView.getCurrentPosition();

      // Only a prepared but not playing player stays paused on return; a player still loading gets
      // resumeAfterPause true so it starts after onResume.
      if (prepared && !videoView.isPlaying()) {
        resumeAfterPause = false;
      } else {
        resumeAfterPause = true;

        if (videoView.isPlaying()) { videoView.pause(); }
      }
    }
  }

  public void onResume() {
    foreground = true;

    // If the player is not prepared yet, nothing starts here; onPrepared later calls
    // resumeIfAllowed, now with foreground true.
    if (videoView != null && !videoView.isPlaying()) {
      // resume playback if allowed
      if(resumeAfterPause) {
        resumeIfAllowed();
      }
    }
  }

  /**
   * Returns the larger value, e.g. (5000, 8000) gives 8000, which keeps playedPosition from going
   * backwards.
   */
  public final int clampPosition(int videoPos) {
    return Math.max(videoPos, playedPosition);
  }

  public final void hideControlBar() {
    if(controlPresenter != null) {
      controlPresenter.setLoadingHidden(true);
    }
    // The overlay is hidden even when no control presenter exists.
    overlay.setVisibility(View.GONE);
  }

  public final void showControlBar() {
    if(controlPresenter != null) {
      controlPresenter.setLoadingHidden(false);
    }
    if(!controlsHidden) {
      // With controlsHidden set, only the loading indicator is shown and the overlay keeps its
      // visibility.
      overlay.setVisibility(View.VISIBLE);
    }
  }

  public final void registerNetReceiver() {
    // Listens for connectivity broadcasts through the application context until
    // unregisterNetReceiver runs.
    netStateReceiver = new NetStateChangeReceiver();
    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    this.context.registerReceiver(netStateReceiver, filter);
  }

  public final void unregisterNetReceiver() {
    if (netStateReceiver != null) {
      context.unregisterReceiver(netStateReceiver);
    }
  }

  /**
   * On each connectivity broadcast, switching to mobile data pauses streaming and re-enters
   * resumeIfAllowed, which asks for consent.
   */
  public class NetStateChangeReceiver extends BroadcastReceiver {
    private NetStateChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
      // Ignored after teardown, for local files, off mobile data, or once the user has already
      // allowed mobile data.
      if (released || localPlayback || !NetworkUtils.isMobileNetwork(context)
          || mobileDataAllowed) return;
      pausePlayback();
      resumeIfAllowed();
    }
  }

  /**
   * Continue sets mobileDataAllowed for the rest of this presenter's life and resumes or rebuilds
   * the player; Cancel closes the activity.
   */
  public final void showMobileDataDialog() {
    if (released) return;

    DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(DialogInterface dialog, int which) {
        mobileDataAllowed = true;
        mobileDialogShown = false;

        // A completed video must be rebuilt, because resumeIfAllowed would only restart the ended
        // player.
        if (completed) {
          releaseVideo();
          setupVideo();
        } else {
          resumeIfAllowed();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      }
    };
    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(DialogInterface dialog, int which) {
        mobileDialogShown = false;
        dialog.dismiss();
        activity.finish();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      }
    };
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Any dismissal clears the flag, so a later resume attempt can show the dialog again.
        mobileDialogShown = false;
      }
    };

    DialogHelper.showDialog(activity, getResources().getString(R.string.m_video_player_using_mobile_net),
        getResources().getString(R.string.m_video_player_continue), continueListener, getResources().getString(R.string.m_video_player_cancel), cancelListener, dismissListener);
  }

  public final Resources getResources() {
    return this.context.getResources();
  }

  /**
   * A local file needs storage permission; below API 16 only WRITE_EXTERNAL_STORAGE is requested,
   * since READ_EXTERNAL_STORAGE exists only from that level. Streaming needs none.
   */
  public final void startPlayWithPermission(String videoUrl, String localVideoPath) {
    if (localVideoPath != null) {
      String[] permissions;
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
      } else {
        permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
      }
      if (PermissionUtils.hasPermissions(this.context, permissions)) {
        startPlaybackFor(true, localVideoPath);
      } else {
        // Without permission nothing plays until the user picks a button in the explanation
        // dialog.
        showPermissionDeniedDialog(videoUrl, localVideoPath);
      }
    } else {
      startPlaybackFor(false, videoUrl);
    }
  }

  public final void showPermissionDeniedDialog(String videoUrl, String localVideoPath) {
    // The positive button requests the permissions; the negative one gives up the local file and
    // streams the URL.
    DialogHelper.showDialog(this.activity,
        this.activity.getString(R.string.m_video_player_check_permissions_dialog_title),
        this.activity.getString(R.string.m_video_player_check_permissions_dialog_message),
        this.activity.getString(R.string.m_video_player_check_permissions_dialog_positive),
        new DialogInterface.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            requestStoragePermission(videoUrl, localVideoPath);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        },
        this.activity.getString(R.string.m_video_player_check_permissions_dialog_negative),
        new DialogInterface.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            startPlaybackFor(false, videoUrl);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        },
        null
    );
  }

  public final void requestStoragePermission(String videoUrl, String localVideoPath) {
    String[] permissions;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    } else {
      permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
    }
    // Granting plays the local file; denial and never-ask-again both lead to the same fallback
    // dialog.
    PermissionHelper.requestPermissions(this.activity, permissions, new OnRequestPermissionResult() {
      @Override
      public void onPermissionRequestSuccess() {
        startPlaybackFor(true, localVideoPath);
      }

      @Override
      public void onPermissionRequestDenied() {
        showPermissionFailedDialog(videoUrl);
      }

      @Override
      public void onPermissionRequestNeverAskAgain() {
        showPermissionFailedDialog(videoUrl);
      }
    });
  }

  public final void showPermissionFailedDialog(final String videoUrl) {
    // The positive button streams the URL instead of the file; the negative one closes the
    // activity.
    DialogHelper.showDialog(activity,
        activity.getString(R.string.m_video_player_request_permissions_failed_then_play_dialog_title),
        activity.getString(R.string.m_video_player_request_permissions_failed_then_play_dialog_message),
        activity.getString(R.string.m_video_player_request_permissions_failed_then_play_dialog_positive),
        new DialogInterface.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            startPlaybackFor(false, videoUrl);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        },
        activity.getString(R.string.m_video_player_request_permissions_failed_then_play_dialog_negative),
        new DialogInterface.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        },
        null
    );
  }

  // 视频被破坏显示提示
  public final void showDamagedVideoDialog() {
    // No dialog after teardown.
    if (released) return;

    DialogInterface.OnClickListener useNetworkListener = new DialogInterface.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(DialogInterface dialog, int which) {
        // videoView is already null after the error, so this rebuilds the player through
        // setupVideo, which streams once the removed download no longer counts as completed.
        controlCallback.onPlayBtnClick();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      }
    };
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
      }
    };
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
      }
    };

    DialogHelper.showDialog(activity, "视频被损坏, 是否使用网络继续观看", "使用网络观看", useNetworkListener, "退出", exitListener, dismissListener);
  }

  /**
   * Implemented by the host to switch orientation and to follow mute changes made on the control
   * bar.
   */
  public interface Callback {
    void onLandscape();
    void onPortrait();
    void onVoiceOpen();
    void onVoiceSilence();
  }
}
