/*
 * Drives one classroom-recording playback session by fetching playback info, building a
 * PlaybackPlayer and fanning its events out to the host view, the courseware layout and the
 * base-class notify methods. run() starts a background fetch whose result is posted to the UI
 * thread and stored, and playback itself begins only when initAndStartPlay(RecordEntry) is called
 * afterwards. Whiteboard frames from the player are cached so they can be redrawn after a seek, a
 * layout refresh or a re-init. release() sets a flag that makes the view getters return null and
 * makes pending callbacks return early.
 */
package com.cyvonex.app.playback.presenter.db;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Path;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyvonex.app.dbysdk.event.ChatMessage2;

import com.cyvonex.app.dbysdk.PlaybackInfo;
import com.cyvonex.app.dbysdk.PlaybackPlayer;
import com.cyvonex.app.dbysdk.PlaybackHosts;
import com.cyvonex.app.dbysdk.widget.PlaybackVideoView;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.helper.PlaybackAnalysisHelper;
import com.cyvonex.app.playback.iinterface.AbstractPlaybackPlayer;
import com.cyvonex.app.playback.iinterface.IPlayControlCallback;
import com.cyvonex.app.playback.iinterface.IPlaybackView;
import com.cyvonex.app.playback.net.DBYClassRoomUtils;
import network.NetworkUtils;
import com.cyvonex.app.playback.view.PPTLayout;
import com.cyvonex.app.playback.view.data.ChatItem;
import com.cyvonex.app.playback.view.utils.ChatTextUtils;

import app.webcontainer.WebContainerUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class DBPresenter extends AbstractPlaybackPlayer {
	/**
	 * Keys that run() reads from its parameter map; a missing key gives null, which
	 * obtainPlaybackInfo then leaves out of the tracking JSON.
	 */
	public static final String DB_ROOM_ID = "dbRoomId";
	public static final String URL = "url";
	private static final String TAG = "DBPresenter";

	/**
	 * 直接向前回溯两分钟，播放区间为[-2,+∞]
	 */
	private static final long TIME_OF_2_MINUTES = (2 * 60 * 1000L);

	private Activity mActivity;

	private IPlaybackView mIPlaybackView;

	/**
	 * PPT课件
	 */
	private PPTLayout mPPTContentLayout;

	/**
	 * 老师视频
	 */
	private PlaybackVideoView mTeacherVideoView;

	/**
	 * 学生视频
	 */
	private PlaybackVideoView mStudentVideoView;

	/**
	 * 是否还在加载状态
	 */
	private boolean mLoading = false;

	/**
	 * 是否已被释放处理
	 */
	private boolean mHasRelease = false;

	/**
	 * 缓存的白板数据
	 */
	private String[] mWhiteBoardCacheUrls;
	/**
	 * These caches hold the most recent whiteboard frame from the player; initAndStartPlay clears
	 * all three, and onWhiteBoardUpdate overwrites all three together.
	 */
	private Path[] mWhiteBoardCacheStudentLines;
	private Path[] mWhiteBoardCacheTeacherLines;

	private PlaybackInfo mPlaybackInfo;
	private PlaybackPlayer mPlayer;
	private ImageView mTeacherIconView;
	private ImageView mChildIconView;
	/**
	 * When positive, the start time is moved two minutes before this value; it is compared in the
	 * same milliseconds as PlaybackInfo times.
	 */
	private long mClassStartTimestamp;

	/**
	 * The two video views are created and handed to the host view right away, while the courseware
	 * layout is created lazily on first access.
	 */
	public DBPresenter(Activity a, ImageView teacherImg, ImageView childImg, long classStartTimestamp,
					   IPlaybackView callback) {
		mActivity = a;
		this.mTeacherIconView = teacherImg;
		this.mChildIconView = childImg;
		this.mClassStartTimestamp = classStartTimestamp;
		mIPlaybackView = callback;
		mHasRelease = false;

		createTeacherVideoView();
		createStudentVideoView();
	}

	/**
	 * 创建白板
	 */
	private void createPPTContentLayout() {
		// Creation happens at most once; a layout created while mLoading is true turns its loading
		// overlay on at once, so it matches the spinner already showing.
		if (mPPTContentLayout != null)
			return;
		mPPTContentLayout = new PPTLayout(mActivity);
		if (mIPlaybackView != null) {
			mIPlaybackView.setCourseWareView(mPPTContentLayout);
		}
		mPPTContentLayout.setCallback(mPPTLayoutCallback);
		if (mLoading) {
			mPPTContentLayout.setOutsideLoading(true);
		}
		// The retry listener swaps the layout for the host's retry view and back; it goes through
		// getPPTContentLayout, so after release it only reaches the host view if that is still
		// set.
		mPPTContentLayout.setOnCourseWareLoadListener(new IPlayControlCallback.OnCourseWareLoadListener() {
			@Override
			public void showRetryView() {
				if (mIPlaybackView != null) {
					mIPlaybackView.showCourseWareRetryView();
				}

				if (getPPTContentLayout() != null) {
					getPPTContentLayout().setVisibility(View.GONE);
				}
			}

			@Override
			public void hideRetryView() {
				if (mIPlaybackView != null) {
					mIPlaybackView.hideCourseWareRetryView();
				}

				if (getPPTContentLayout() != null) {
					getPPTContentLayout().setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void createStudentVideoView() {
		if (mStudentVideoView != null)
			return;
		mStudentVideoView = new PlaybackVideoView(mActivity);
		if (mIPlaybackView != null) {
			mIPlaybackView.setStudentVideoView(mStudentVideoView);
		}
		// The view starts invisible, and nothing in this class makes it visible.
		mStudentVideoView.setVisibility(View.INVISIBLE);
	}

	private void createTeacherVideoView() {
		if (mTeacherVideoView != null)
			return;
		mTeacherVideoView = new PlaybackVideoView(mActivity);
		if (mIPlaybackView != null) {
			mIPlaybackView.setTeacherVideoView(mTeacherVideoView);
		}
		mTeacherVideoView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 获取白板视图
	 */
	private PPTLayout getPPTContentLayout() {
		// Returns null after release, so callers must null-check; otherwise the layout is created
		// on the first call, even from lifecycle calls such as onPause.
		if (mHasRelease)
			return null;
		createPPTContentLayout();
		return mPPTContentLayout;
	}

	private Resources getResources() {
		return mActivity.getResources();
	}

	/**
	 * 获取学生视频播放视图
	 */
	private PlaybackVideoView getStudentVideoView() {
		if (mHasRelease)
			return null;
		createStudentVideoView();
		return mStudentVideoView;
	}

	/**
	 * 获取老师视频播放视图
	 */
	private PlaybackVideoView getTeacherVideoView() {
		if (mHasRelease)
			return null;
		createTeacherVideoView();
		return mTeacherVideoView;
	}

	/**
	 * 隐藏加载动画
	 */
	private void hideLoading() {
		// Uses the field rather than the getter, so hiding or showing the loader never creates the
		// layout.
		if (mPPTContentLayout != null) {
			mPPTContentLayout.setOutsideLoading(false);
		}
		mLoading = false;
		if (mIPlaybackView != null) {
			mIPlaybackView.hideLoadingView();
		}
	}

	/**
	 * 显示加载动画
	 */
	private void showLoading() {
		if (mPPTContentLayout != null) {
			mPPTContentLayout.setOutsideLoading(true);
		}
		mLoading = true;
		if (mIPlaybackView != null) {
			mIPlaybackView.showLoadingView();
		}
	}

	/**
	 * 初始化播放信息
	 */
	private void initAndStartPlay(PlaybackInfo playbackInfo, RecordDBControl.RecordEntry
			recordEntry) {
		//更新白板
		mWhiteBoardCacheUrls = null;
		mWhiteBoardCacheStudentLines = null;
		mWhiteBoardCacheTeacherLines = null;
		// With all three caches just cleared, this pushes nulls to the layout, wiping any board
		// left from earlier before playback restarts.
		updateWhiteBoardCacheData();
		//设置如果是我要上课那么等于上课时间设置向前回溯两分钟
		if (mClassStartTimestamp > 0) {
			// Example: a class start of 1,000,000 ms gives a playback start of 880,000 ms.
			playbackInfo.setStartTime(mClassStartTimestamp - TIME_OF_2_MINUTES);
		}

		//设置初始化播放位置
		if (recordEntry != null && recordEntry.startTime > 0
				&& recordEntry.startTime == getTotalStartTime()) {
			//说明类型一致，是同一个视频项，那么需要从数据库中取需要初始化的值
			playbackInfo.setSeekOffset(recordEntry.startTime + recordEntry.current);
		} else  {
			// Reached when no saved entry matches the current start; the offset two minutes before
			// class start is applied only if it lies after the start time, otherwise the seek
			// offset stays as delivered.
			long seekOffset = (mClassStartTimestamp - TIME_OF_2_MINUTES);
			if (seekOffset > playbackInfo.getStartTime()) {
				playbackInfo.setSeekOffset(seekOffset);
			}
		}
		mPlaybackInfo = playbackInfo;
		showLoading();

		//启动播放
		if (mPlayer == null && !mHasRelease) {
			// The player is built once; a later call with a player already present only hides the
			// loader and does not pass the new info to that player.
			mPlayer = PlaybackPlayer.createInstance(playbackInfo);
			mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer iMediaPlayer) {
					hideLoading();
					notifyPrepare();
				}
			});
			mPlayer.setOnWhiteBoardUpdateListener(mWhiteBoardUpdateListener);
			mPlayer.setOnChatBoxUpdateListener(mChatBoxUpdateListener);
			mPlayer.setOnErrorListener(mPlayerErrorListener);
			mPlayer.setOnCompletionListener(mPlayCompletionListener);
			mPlayer.setOnPlayStatusListener(mPlayStatusListener);
			// Going through the getters recreates a video view if needed and passes null once
			// released.
			mPlayer.initPlaybackVideoView(getTeacherVideoView(), getStudentVideoView()
					, mTeacherIconView, mChildIconView);
		} else {
			hideLoading();
		}
	}

	/**
	 * 获取回放信息
	 */
	private void obtainPlaybackInfo(String rawUrl, final String dbRoomId) {
		if (mHasRelease)
			return;
		// The rewritten URL is used for the tracking params, the request and the user-id lookup
		// alike.
		final String url = PlaybackHosts.rewriteUrl(rawUrl);
		final JSONObject params = new JSONObject();
		try {
			if (url != null) {
				params.put("db_url", url);
			}
			if (dbRoomId != null) {
				params.put("db_room_id", dbRoomId);
			}
		} catch (JSONException e) {
			//empty
		}

		// 没有可用的网络
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			// Offline: a retry dialog is shown and the method returns before the loader appears.
			if (mIPlaybackView != null) {
				mIPlaybackView.showEntireRetryDialog(getResources().getString(R.string.m_playback_net_problem_and_retry));
				return;
			}
		}

		showLoading();

		// The request runs on its own named thread, and each callback posts its work to the UI
		// thread before touching views.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				DBYClassRoomUtils.obtainPlaybackInfo(url, dbRoomId, new DBYClassRoomUtils
						.ObtainPlaybackInfoCallback() {
					@Override
					public void onSuccess(final PlaybackInfo playbackInfo) {
						// mActivity is read into a local because release() can null it from
						// another thread; mHasRelease is checked again inside the posted runnable
						// because release can land between posting and running.
						final Activity activity = mActivity;
						if (mHasRelease || activity == null)
							return;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mHasRelease)
									return;
								PlaybackAnalysisHelper.getInstance(mActivity).trackCallbackType(0, params, null, null, null, null);
								// 隐藏加载动画
								hideLoading();
								// The session id comes from the uid in the URL; notifyAuthChecked
								// tells the base class the info is stored, while playback still
								// waits for initAndStartPlay.
								String userId = WebContainerUrls.getUidFromUrl(url);
								DebugLog.e(TAG, "obtainPlaybackInfo success: userId=" + userId);
								playbackInfo.setSessionId(userId);
								mPlaybackInfo = playbackInfo;
								notifyAuthChecked();
							}
						});
					}

					@Override
					public void onError(final int code, final String errorMsg) {
						final Activity activity = mActivity;
						if (mHasRelease || activity == null)
							return;
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mHasRelease)
									return;
								// Code 1 puts its code and message in the last argument pair of
								// the tracking call, and every other code puts them in the earlier
								// pair.
								if (code == 1) {
									PlaybackAnalysisHelper.getInstance(mActivity).trackCallbackType(2, params, null, null, code, errorMsg);
								} else {
									PlaybackAnalysisHelper.getInstance(mActivity).trackCallbackType(2, params, code, errorMsg, null, null);
								}

								// 隐藏加载动画
								hideLoading();

								// Codes 2, 3 and 4 each show a fixed prompt dialog; any other code
								// marks the current host as failed and offers a retry dialog
								// instead.
								if (mIPlaybackView != null) {
									//判断某些特殊的错误
									if (code == 3) {
										//视频创建失败
										mIPlaybackView.showEntirePromptDialog(getResources().getString(R.string.m_playback_video_create_failed));
									} else if (code == 2) {
										//此节课程不存在
										mIPlaybackView.showEntirePromptDialog(getResources().getString(R.string.m_playback_class_no_show));
									} else if (code == 4) {
										//提示稍后重试
										mIPlaybackView.showEntirePromptDialog(getResources().getString(R.string.m_playback_video_creating_and_retry_later));
									} else {
										//弹窗的消息我们另外自己定义
										PlaybackHosts.markFailedHost();
										mIPlaybackView.showEntireRetryDialog(getResources().getString(R.string.m_playback_info_get_failed_and_retry));
									}
								}
							}
						});
					}
				});
			}
		};
		new Thread(r, "APP_ObtainPlaybackInfo").start();
	}

	/**
	 * 初始化当前课件（有课件播放，文件下载）
	 */
	private void initActiveDoc(String url, String coursewareName) {
		PPTLayout layout = getPPTContentLayout();
		if (layout != null) {
			layout.initActiveDoc(mPlaybackInfo, url, coursewareName);
		}
	}

	/**
	 * 展示当前课件（有课件播放，文件下载）
	 */
	private void updateActiveDoc(boolean visibility) {
		PPTLayout layout = getPPTContentLayout();
		if (layout != null) {
			layout.showActiveDoc(visibility);
		}
	}

	/**
	 * 更新白板缓存数据
	 */
	private void updateWhiteBoardCacheData() {
		updateWhiteBoardData(mWhiteBoardCacheUrls, mWhiteBoardCacheStudentLines,
                mWhiteBoardCacheTeacherLines);
	}

	/**
	 * 更新白板数据
	 */
	private void updateWhiteBoardData(String[] whiteBoardUrls, Path[] studentLines, Path[] teacherLines) {
		PPTLayout layout = getPPTContentLayout();
		if (layout != null) {
			layout.update(whiteBoardUrls, studentLines, teacherLines);
		}
	}

	/**
	 * Each query below delegates to the player and returns false, 0 or nothing before the player
	 * exists or once release has cleared it.
	 */
	@Override
	public boolean canPause() {
		if (mPlayer != null) {
			return mPlayer.canPause();
		}
		return false;
	}

	@Override
	public boolean canSeekBackward() {
		if (mPlayer != null) {
			return mPlayer.canSeekBackward();
		}
		return false;
	}

	@Override
	public boolean canSeekForward() {
		if (mPlayer != null) {
			return mPlayer.canSeekForward();
		}
		return false;
	}

	@Override
	public void exit() {
		// After release the getter returns null, so exit does nothing.
		if (getPPTContentLayout() != null) {
			getPPTContentLayout().onBackAction();
		}
	}

	@Override
	public int getAudioSessionId() {
		if (mPlayer != null) {
			return mPlayer.getAudioSessionId();
		}
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		if (mPlayer != null) {
			return mPlayer.getBufferPercentage();
		}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (mPlayer != null) {
			return mPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public int getDuration() {
		if (mPlayer != null) {
			return mPlayer.getDuration();
		}
		return 0;
	}

	@Override
	public boolean isPlaying() {
		if (mPlayer != null) {
			return mPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public void onCourseWareRefreshClick() {
		// Unlike the lifecycle methods, this uses the field, so it does nothing before the layout
		// exists; it makes the layout visible again because showRetryView set it to GONE.
		if (mPPTContentLayout != null) {
			mPPTContentLayout.onCourseWareRefreshClick();
			mPPTContentLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		if (getPPTContentLayout() != null) {
			getPPTContentLayout().onPauseAction();
		}
	}

	@Override
	public void onResume() {
		if (getPPTContentLayout() != null) {
			getPPTContentLayout().onResumeAction();
		}
	}

	@Override
	public void onStop() {
		if (getPPTContentLayout() != null) {
			getPPTContentLayout().onStopAction();
		}
	}

	@Override
	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	@Override
	public void release() {
		// The flag is set first so that getters and pending fetch callbacks bail out; the video
		// views and layout are not released here, only hidden from the getters.
		mHasRelease = true;
		mActivity = null;
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mIPlaybackView = null;
	}

	@Override
	public void run(Map<String, String> params) {
		// This only fetches playback info; nothing plays until initAndStartPlay(RecordEntry) is
		// called.
		obtainPlaybackInfo(params.get(URL), params.get(DB_ROOM_ID));
	}

	@Override
	public void seekTo(int msec) {
		if (mPlayer != null) {
			mPlayer.seekTo(msec);
		}
	}

	@Override
	public void start() {
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	@Override
	public void initAndStartPlay(RecordDBControl.RecordEntry recordEntry) {
		// A saved entry resumes only when its startTime equals the current start: entry startTime
		// 880,000 with current 30,000 sets a seek offset of 910,000.
		if (mPlaybackInfo != null) {
			initAndStartPlay(mPlaybackInfo, recordEntry);
		}
	}

	@Override
	public long getTotalStartTime() {
		if (mPlaybackInfo != null) {
			return mPlaybackInfo.getStartTime();
		}
		// -1 means no playback info has been loaded yet.
		return -1;
	}

	@Override
	public long getRealTime(long currentTime) {
		if (mPlaybackInfo != null) {
			// Example: start 880,000 plus current 5,000 gives 885,000.
			return mPlaybackInfo.getStartTime() + currentTime;
		}
		return -1;
	}

	/**
	 * Each status event is forwarded to the base class first and then mirrored to the courseware
	 * layout.
	 */
	private PlaybackPlayer.OnPlayStatusListener mPlayStatusListener = new
			PlaybackPlayer.OnPlayStatusListener() {
				@Override
				public void onPause() {
					notifyPause();

					// 回调给ppt
					PPTLayout pptLayout = getPPTContentLayout();
					if (pptLayout != null) {
						pptLayout.onPauseAction();
					}
				}

				@Override
				public void onPlay() {
					notifyPlay();

					// 回调给ppt
					PPTLayout pptLayout = getPPTContentLayout();
					if (pptLayout != null) {
						pptLayout.onPlayAction();
					}
				}

				@Override
				public void onPlayProgress(long totalTime, long duration, long current) {
					notifyPlayProgress(totalTime, duration, current);

					// 回调给ppt
					PPTLayout pptLayout = getPPTContentLayout();
					if (pptLayout != null) {
						// The layout is given the player's current value, not totalTime or
						// duration.
						pptLayout.onPlayAtTime(current);
					}
				}

				@Override
				public void onSeekComplete() {
					hideLoading();
					notifySeekComplete();
				}

				@Override
				public void onSeekStart(int pos) {
					notifySeekStart(pos);

					// The loader shown here is hidden again in onSeekComplete; the cached board is
					// redrawn before the layout seeks.
					showLoading();
					updateWhiteBoardCacheData();
					PPTLayout pptLayout = getPPTContentLayout();
					if (pptLayout != null) {
						pptLayout.onSeekAction(pos);
					}
				}
			};

	private PlaybackPlayer.OnWhiteBoardUpdateListener mWhiteBoardUpdateListener = new
			PlaybackPlayer.OnWhiteBoardUpdateListener() {
				@Override
				public void onClientInit(String pptSlideId, String pptJson) {
					initActiveDoc(pptSlideId, pptJson);
				}

				@Override
				public void onClientStatusSet(boolean visible) {
					updateActiveDoc(visible);
				}

				@Override
				public void onWhiteBoardUpdate(String uuid, int index, Path[] studentLines, Path[]
						teacherLines) {
					DebugLog.e(TAG, "onWhiteBoardUpdate: uuid=" + uuid + ", index=" + index);
					String[] whiteBoardUrls = null;
					// URLs are built only for a non-negative index and a non-empty uuid, as two
					// sources for the same slide image; otherwise null is cached and drawn.
					if (index >= 0 && !TextUtils.isEmpty(uuid)) {
						whiteBoardUrls = new String[2];
						whiteBoardUrls[0] = String.format(Locale.ROOT,
								"http://static3.duobeiyun.com/slides_pic/%s/slide-%d.jpg",
								uuid, index);
						whiteBoardUrls[1] = String.format(Locale.ROOT,
								"http://static2.duobeiyun.com/slides_pic/%s/slide-%d.jpg",
								uuid, index);
					}

					// The frame is cached before drawing so that a seek, refresh or re-init can
					// redraw it later.
					mWhiteBoardCacheUrls = whiteBoardUrls;
					mWhiteBoardCacheStudentLines = studentLines;
					mWhiteBoardCacheTeacherLines = teacherLines;

					updateWhiteBoardData(whiteBoardUrls, studentLines, teacherLines);
				}
			};


	private PPTLayout.Callback mPPTLayoutCallback = new PPTLayout.Callback() {
		@Override
		public void onRefresh() {
			// A refresh from the layout redraws the last cached frame.
			updateWhiteBoardCacheData();
		}
	};

	private PlaybackPlayer.OnChatBoxUpdateListener mChatBoxUpdateListener = new PlaybackPlayer
			.OnChatBoxUpdateListener() {
		@Override
		public void onChatBoxUpdateListener(ChatMessage2[] chatMessage2s) {
			List<ChatItem> datas = new ArrayList<>();
			// Null messages, blank content and roles outside 1 to 4 are dropped, and roles 3 and 4
			// both map to ASSISTANT; for example, roles 1, 5 and 2 produce two items.
			for (ChatMessage2 chat : chatMessage2s) {
				if (chat == null || ChatTextUtils.isBlank(chat.content))
					continue;
				ChatItem data = new ChatItem();
				int role = chat.role;
				if (role == 1) {
					//老师
					data.type = ChatItem.Type.TEACHER;
				} else if (role == 2) {
					//学生
					data.type = ChatItem.Type.STUDENT;
				} else if (role == 4 || role == 3) {
					//教学助理也是助教
					data.type = ChatItem.Type.ASSISTANT;
				} else {
					continue;
				}
				data.sender = chat.sender;
				data.content = ChatTextUtils.toDisplayText(chat.content);
				datas.add(data);
			}
			// The listener is notified even when every message was filtered out, receiving an
			// empty list.
			notifyChatUpdate(datas);
		}
	};

	private IMediaPlayer.OnErrorListener mPlayerErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer iMediaPlayer, int what, int errorType) {
			notifyError(what, errorType);
			// Returning true reports the error as handled to the player.
			return true;
		}
	};

	private IMediaPlayer.OnCompletionListener mPlayCompletionListener = new IMediaPlayer
			.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer iMediaPlayer) {
			notifyCompletion();
		}
	};
}
