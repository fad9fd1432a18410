/*
 * Drives the 1v1 recording screen from intent to exit. onCreate wires the views and listeners,
 * loadPlayback asks the gateway, onPlaybackData picks DBPresenter or VKPresenter, and startPlayer
 * registers the listeners through which the presenter reports its auth check, readiness,
 * completion, chats and errors back here. The presenter hands over its views through the
 * IPlaybackView setters, which place them in the three windows, and showInMainWindow rearranges
 * them on a window switch. Shared flags order the work: prepared gates play, seek and saving,
 * userPaused outlasts readiness, and recordStatus moves from NORMAL through SHARE_REQUEST,
 * WAIT_SHARE and SHARE back to NORMAL during a share. A one-second main-thread tick feeds the seek
 * bar, and retry and pause both save the position before anything is released.
 */
package com.cyvonex.app.playback.view;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.iinterface.AbstractPlaybackPlayer;
import com.cyvonex.app.playback.iinterface.IPlaybackView;
import com.cyvonex.app.playback.iinterface.RecordStatus;
import com.cyvonex.app.playback.net.PlaybackService;
import com.cyvonex.app.playback.net.common.PlaybackHostConfig;
import com.cyvonex.app.playback.net.common.RequestHeaders;
import com.cyvonex.app.playback.net.moudle.AdModel;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.net.moudle.KeysMomentModel;
import com.cyvonex.app.playback.net.moudle.ShareRequestBean;
import com.cyvonex.app.playback.net.moudle.ShareResponseBean;
import com.cyvonex.app.playback.net.moudle.ShareResultResponseBean;
import com.cyvonex.app.playback.presenter.db.DBPresenter;
import com.cyvonex.app.playback.presenter.vk.VKPresenter;
import com.cyvonex.app.playback.view.data.ChatItem;
import com.cyvonex.app.share.model.ShareDataBean;
import com.cyvonex.app.share.model.ShareType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.config5.AppConfig;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import app.nav.RouterManager;
import app.playback3.PlaybackPrefs;
import app.share2.ShareManager;
import host.HostManager;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The 1v1 class recording (route /classroom/1v1/playback; vkparentfast://class/playback is
 * path-replaced to it). The playback gateway names the recording's room; a VK room plays through
 * VKPresenter (the playback SDK: teacher and student video, courseware page and chat kept in step),
 * a DBY room through DBPresenter (the DBY recording: videos, slides with strokes, chat).
 * The big window shows the courseware at first; the window switch (ChangeWindowLayout) swaps it with
 * a video. Pause, play and seek drive the presenter; the position is kept per class on leaving
 * (RecordDBControl) and resumed the next time (the presenter seeks there once the videos are ready).
 * A recording the gateway lets be recorded can be shared: the server's screenshot task is started and
 * polled until done, and its key moments go to the share screens; cancelling stops the task.
 * The first recording played shows the window-switch guide (GuideView) once; leaving shows the
 * class's advert (AdView) unless the user asked not to see that advert again.
 */
public class PlaybackActivity extends BaseAppCompatActivity implements IPlaybackView {

    /** a position this near the end counts as watched to the end */
    private static final long END_MARGIN_MS = 1000L;
    /**
     * Cap on kept positions per student; past it, saveProgress calls deleteOldRecords with
     * MAX_RECORDS / 2, which is 500.
     */
    private static final int MAX_RECORDS = 1000;
    /** how often the screenshot task is asked about, and for how long */
    private static final long SHARE_POLL_MS = 2000L;
    /**
     * With SHARE_POLL_MS this allows about 30 × 2 s = 60 s of polling before the task is cancelled
     * and reported as failed.
     */
    private static final int SHARE_POLL_TIMES = 30;
    /**
     * Service type sent when key moments are fetched for a share.
     */
    private static final String SERVICE_TYPE_SHARE = "share";
    /** the gateway's vendor of a DBY room (the others: VK rooms) */
    private static final int VENDOR_DBY = 1;

    private String classId;
    private String studentId;

    private FrameLayout mainWindow;
    private FrameLayout window1;
    private FrameLayout window2;
    private View loadingView;
    private View courseWareRetry;
    private TextView playPause;
    private TextView timeText;
    private SeekBar seekBar;
    private ChangeWindowLayout changeWindowLayout;
    /**
     * Holds one formatted line per chat item and is refilled wholesale by showChats.
     */
    private ArrayAdapter<String> chatAdapter;

    /**
     * The presenter's three views as handed over through the IPlaybackView setters; any of them
     * may be null until the presenter provides it.
     */
    private View courseWareView;
    private View teacherView;
    private View studentView;

    /**
     * The current presenter: null before startPlayer and after releasePlayer, and every use checks
     * for that.
     */
    private AbstractPlaybackPlayer player;
    private Subscription gatewaySubscription;
    private PlaybackService service;
    /**
     * Share task state: NORMAL when idle, SHARE_REQUEST while the start call is awaited,
     * WAIT_SHARE while polling, and SHARE while the share screens open.
     */
    private RecordStatus recordStatus = RecordStatus.NORMAL;
    /**
     * Task id from the server, kept for polling and for the cancel call.
     */
    private String shareSessionId;
    private Subscription shareSubscription;
    /**
     * Polls made for the current task; reset whenever a new task starts.
     */
    private int sharePolls;
    private AlertDialog shareDialog;
    /**
     * A single Runnable is reused for every poll, so removeCallbacks can drop whichever poll is
     * pending.
     */
    private final Runnable sharePoll = new Runnable() {
        @Override
        public void run() {
            pollShareTask();
        }
    };
    /**
     * Only one full-screen retry or prompt dialog at a time; dismissDialog closes the previous one
     * before a new one is shown.
     */
    private AlertDialog dialog;
    private AdView adView;
    /**
     * Set only when an advert arrived and its don't-show flag is off; onBackPressed uses it to
     * show the advert before leaving.
     */
    private AdModel.DataBean adData;
    private GuideView guideView;
    /**
     * Set when the presenter reports readiness; play, seek and saving do nothing before then.
     */
    private boolean prepared;
    /**
     * Whether the user paused last: on readiness it chooses between pause and start, and
     * completion sets it so the button offers play.
     */
    private boolean userPaused;
    /**
     * True while a finger is on the seek bar, so the tick does not overwrite the dragged position.
     */
    private boolean seeking;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every second it copies position and length into the bar and time text, then reschedules
     * itself; release removes it and each readiness re-posts it.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_playback_activity_playback);
        // Set up before any flag is read, including the guide and advert flags.
        PlaybackPrefs.init(this);
        // Copies the signed-in token into AppConfig; the advert's don't-show key is built from it.
        AppConfig.token = AccountManager.INSTANCE.getToken();
        classId = getIntent().getStringExtra("classId");
        studentId = getIntent().getStringExtra("studentId");

        mainWindow = findViewById(R.id.playback_main_window);
        window1 = findViewById(R.id.playback_window_1);
        window2 = findViewById(R.id.playback_window_2);
        loadingView = findViewById(R.id.playback_loading);
        courseWareRetry = findViewById(R.id.playback_courseware_retry);
        playPause = findViewById(R.id.playback_play_pause);
        timeText = findViewById(R.id.playback_time);
        seekBar = findViewById(R.id.playback_seekbar);
        changeWindowLayout = findViewById(R.id.playback_change_window_layout);
        ListView chatList = findViewById(R.id.playback_chat_list);
        // Backed by a mutable ArrayList, so clear and addAll work on the adapter.
        chatAdapter = new ArrayAdapter<>(this, R.layout.m_playback_item_chat, R.id.playback_chat_text, new ArrayList<String>());
        chatList.setAdapter(chatAdapter);

        findViewById(R.id.playback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // exitClick leaves the screen; adClick opens the advert's route when it has one and leaves
        // either way.
        adView = findViewById(R.id.playback_ad);
        adView.setOnAdViewClickListener(new AdView.OnAdViewClickListener() {
            @Override
            public void exitClick() {
                finish();
            }

            @Override
            public void adClick(String url) {
                if (!TextUtils.isEmpty(url)) {
                    RouterManager.getInstance().buildPostcard(url).navigation(PlaybackActivity.this);
                }
                finish();
            }
        });
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        courseWareRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through the presenter, which reloads the courseware.
                if (player != null) {
                    player.onCourseWareRefreshClick();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // While dragging, only the time text follows the thumb; the seek itself happens on
                // release.
                if (fromUser) {
                    showTime(progress, bar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Cleared before seeking, so the next tick resumes updating the bar.
                seeking = false;
                seekTo(bar.getProgress());
            }
        });

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        changeWindowLayout.init(width, height);
        changeWindowLayout.setOnMainWindowChange(new ChangeWindowLayout.OnMainWindowChange() {
            @Override
            public void onChange(int position, boolean byUser) {
                showInMainWindow(position);
                // A switch the user picked also closes the switch panel; one made in code leaves
                // the panel as it is.
                if (byUser) {
                    changeWindowLayout.hide();
                }
            }
        });
        findViewById(R.id.playback_change_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeWindowLayout.isShowing()) {
                    changeWindowLayout.hide();
                } else {
                    changeWindowLayout.show();
                }
            }
        });

        findViewById(R.id.playback_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShareTask();
            }
        });
        guideView = new GuideView(this);
        guideView.setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.playback_root)).addView(guideView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Guide flow: the first step's next shows the second step and opens the switch panel, and
        // choosing a window there hides the guide and calls clickTeacher on the switch.
        guideView.setGuidefunctionClick(new GuideView.GuidefunctionClick() {
            @Override
            public void onNext() {
                guideView.showGuideSecond();
                changeWindowLayout.show();
            }

            @Override
            public void onChangeShow() {
                onNext();
            }

            @Override
            public void onChangeWindow() {
                guideView.setVisibility(View.GONE);
                changeWindowLayout.clickTeacher();
            }
        });

        // Without a class id there is nothing to ask for, so a prompt whose only button leaves is
        // shown.
        if (TextUtils.isEmpty(classId)) {
            showEntirePromptDialog(getString(R.string.m_playback_class_no_show));
            return;
        }
        loadPlayback();
    }

    /**
     * Asks the playback gateway for the class's recording: the room and how it plays.
     */
    private void loadPlayback() {
        // The Retrofit service is rebuilt on every call, using the URL HostManager returns for
        // PlaybackHostConfig.model passed through APIConfig.local, so a retry uses the host as it
        // stands at that moment.
        showLoadingView();
        String base = HostManager.getInstance().getUrl(PlaybackHostConfig.model);
        service = new Retrofit.Builder()
                .baseUrl(APIConfig.local(base))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(PlaybackService.class);
        // Kept so onDestroy can stop the call; results arrive on the main thread, where the views
        // are touched.
        gatewaySubscription = service.getPlaybackData(classId, studentId, getIntent().getStringExtra("studentName"),
                        RequestHeaders.getCommonParams(this), RequestHeaders.getRequestHeaders(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GatewayResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parse failure offers retry or exit.
                        hideLoadingView();
                        showEntireRetryDialog(getString(R.string.m_playback_net_problem_and_retry));
                    }

                    @Override
                    public void onNext(GatewayResponseBean response) {
                        onPlaybackData(response);
                    }
                });
    }

    private void onPlaybackData(GatewayResponseBean response) {
        // A null response or data, or an empty classroom, counts as no recording. For example,
        // code 404 with no data shows the prompt that only leaves, while code 500 offers a retry.
        GatewayResponseBean.DataBean data = response != null ? response.getData() : null;
        if (data == null || TextUtils.isEmpty(data.getClassroom())) {
            hideLoadingView();
            if (response != null && response.getCode() == 404) {
                showEntirePromptDialog(getString(R.string.m_playback_class_no_show));
            } else {
                showEntireRetryDialog(getString(R.string.m_playback_info_get_failed_and_retry));
            }
            return;
        }
        if (data.getVendor() == VENDOR_DBY) {
            // a DBY room: its classroom is the room's address (roomId, uid); no screenshot task for it
            startPlayer(data.getClassroom(), true);
            // The advert is asked for only once a player has started, so the error branches never
            // show one.
            loadAd();
            return;
        }
        if (!data.isIsVps()) {
            // a recording still being made into a VPS room has no room to play yet
            hideLoadingView();
            showEntirePromptDialog(getString(R.string.m_playback_video_creating_and_retry_later));
            return;
        }
        // DBY rooms return before this line, so for them the button keeps whatever visibility the
        // layout gives it.
        findViewById(R.id.playback_share).setVisibility(data.isCanRecord() ? View.VISIBLE : View.GONE);
        startPlayer(data.getClassroom(), false);
        loadAd();
    }

    /** the class's advert, shown on leaving; one the user asked not to see again stays away */
    private void loadAd() {
        // Failures are ignored: without an advert, back leaves directly.
        service.getAdData(classId, studentId, RequestHeaders.getCommonParams(this), RequestHeaders.getRequestHeaders(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AdModel ad) {
                        AdModel.DataBean data = ad != null ? ad.getData() : null;
                        // An answer that arrives while finishing is dropped. The flag key joins
                        // the token and resourceId; for example, token "t1" and id "42" give
                        // "t1-42".
                        if (isFinishing() || data == null
                                || PlaybackPrefs.getFlag(AppConfig.getToken() + "-" + data.getResourceId())) {
                            return;
                        }
                        adData = data;
                        adView.setAdData(data);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The first back press with an advert shows it instead of leaving; once it is visible,
        // back leaves normally, and the advert's own buttons call finish.
        if (adData != null && adView.getVisibility() != View.VISIBLE) {
            adView.showAdData(adData);
            return;
        }
        super.onBackPressed();
    }

    private void startPlayer(String vpsUrl, boolean dby) {
        // DBPresenter also takes two icon views built by icon(), one for the teacher and one for
        // the student.
        AbstractPlaybackPlayer presenter = dby ? new DBPresenter(this, icon(R.drawable.m_playback_teacher_icon),
                icon(R.drawable.jk_new_student_default), 0, this) : new VKPresenter(this, this);
        player = presenter;
        presenter.setOnStartPlayListener(new AbstractPlaybackPlayer.OnAuthCheckListener() {
            @Override
            public void onAuthChecked() {
                // Passes whatever RecordDBControl keeps for this class, so playback resumes where
                // the child left it.
                player.initAndStartPlay(RecordDBControl.getInstance(PlaybackActivity.this).findByOnlineClassId(classId));
            }
        });
        presenter.setOnPreparedListener(new AbstractPlaybackPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // A pause the user made earlier holds through readiness; otherwise play starts
                // unless the presenter is already playing.
                prepared = true;
                if (userPaused) {
                    player.pause();
                } else if (!player.isPlaying()) {
                    player.start();
                }
                // The guide shows only once: the flag is true by default and is turned off before
                // the guide appears.
                if (PlaybackPrefs.getFlagDefaultTrue(PlaybackPrefs.SP_GUIDE)) {
                    PlaybackPrefs.putBoolean(PlaybackPrefs.SP_GUIDE, false);
                    guideView.setVisibility(View.VISIBLE);
                    guideView.showGuideFirst();
                }
                // Removed before posting, so repeated readiness never runs two ticks at once.
                handler.removeCallbacks(progressTick);
                handler.post(progressTick);
            }
        });
        presenter.setOnCompletionListener(new AbstractPlaybackPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Reaching the end drops the kept position, so the next visit starts from the
                // beginning.
                RecordDBControl.getInstance(PlaybackActivity.this).deleteByClassId(classId);
                userPaused = true;
                playPause.setText(R.string.m_playback_play);
            }
        });
        presenter.setOnPlayStatusListener(new AbstractPlaybackPlayer.OnPlayStatusListener() {
            @Override
            public void onPlay() {
                playPause.setText(R.string.m_playback_pause);
            }

            @Override
            public void onPause() {
                playPause.setText(R.string.m_playback_play);
            }

            // The bar is fed by progressTick, so these seek and progress reports are left unused.
            @Override
            public void onSeekStart(int progress) {
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onPlayProgress(long time, long total, long totalStartTime) {
            }
        });
        presenter.setOnChatBoxUpdateListener(new AbstractPlaybackPlayer.OnChatBoxUpdateListener() {
            @Override
            public void onChatBoxUpdateListener(List<ChatItem> chatItems) {
                showChats(chatItems);
            }
        });
        presenter.setOnErrorListener(new AbstractPlaybackPlayer.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                // Any player error replaces the screen with a retry-or-exit dialog.
                hideLoadingView();
                showEntireRetryDialog(getString(R.string.m_playback_play_error));
                return true;
            }
        });
        // Both presenters get the same map and each reads its own keys: the classroom address
        // fills both URL keys, and its roomId query parameter fills the DBY room id, null when the
        // address has none.
        Map<String, String> params = new HashMap<>();
        params.put(VKPresenter.VPS_URL, vpsUrl);
        params.put(DBPresenter.URL, vpsUrl);
        params.put(DBPresenter.DB_ROOM_ID, Uri.parse(vpsUrl).getQueryParameter("roomId"));
        presenter.run(params);
    }

    private ImageView icon(int drawable) {
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setImageResource(drawable);
        return view;
    }

    private void showChats(List<ChatItem> chatItems) {
        List<String> lines = new ArrayList<>();
        for (ChatItem item : chatItems) {
            // The name falls back to sender, then ""; a fullwidth colon joins name and text. For
            // example, userName null, sender "T" and content "hi" give "T：hi".
            lines.add((item.userName != null ? item.userName : item.sender != null ? item.sender : "") + "：" + item.content);
        }
        // Only a change in line count refreshes the list, so an update with the same number of
        // lines keeps the lines already shown.
        if (lines.size() == chatAdapter.getCount()) {
            return;
        }
        chatAdapter.clear();
        chatAdapter.addAll(lines);
    }

    private void togglePlay() {
        // Taps before readiness are ignored.
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            userPaused = true;
            player.pause();
            playPause.setText(R.string.m_playback_play);
        } else {
            userPaused = false;
            player.start();
            playPause.setText(R.string.m_playback_pause);
        }
    }

    private void seekTo(int position) {
        if (player == null || !prepared) {
            return;
        }
        // The seek is flagged on the presenter before it is made, and the time text updates at
        // once rather than waiting for the tick.
        player.setIsSeek(true);
        player.seekTo(position);
        showTime(position, player.getDuration());
    }

    private void updateProgress() {
        if (player == null || seeking) {
            return;
        }
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // Skipped while the length is unknown (0 or less), leaving the bar as it was.
        if (duration > 0) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            showTime(position, duration);
        }
    }

    private void showTime(long position, long duration) {
        // A negative length shows as 00:00.
        timeText.setText(format(position) + "/" + format(Math.max(duration, 0)));
    }

    private static String format(long ms) {
        // Whole seconds shown as minutes:seconds, with minutes not wrapped at 60: 3725000 ms is
        // 3725 s, shown as 62:05.
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Puts the chosen window (ChangeWindowLayout.PPT_MAIN, TEASHER_MAIN, STUDENT_MAIN) in the big
     * window; the other two take the small ones, videos before the courseware.
     */
    private void showInMainWindow(int position) {
        // Anything other than the two video constants puts the courseware in the big window.
        View main = position == ChangeWindowLayout.TEASHER_MAIN ? teacherView
                : position == ChangeWindowLayout.STUDENT_MAIN ? studentView : courseWareView;
        List<View> others = new ArrayList<>();
        // The fixed order teacher, student, courseware gives the small windows videos first; null
        // views are skipped and leave a window empty. For example, STUDENT_MAIN puts the student
        // in the big window, the teacher in window1 and the courseware in window2.
        for (View v : new View[]{teacherView, studentView, courseWareView}) {
            if (v != null && v != main) {
                others.add(v);
            }
        }
        place(main, mainWindow);
        place(others.size() > 0 ? others.get(0) : null, window1);
        place(others.size() > 1 ? others.get(1) : null, window2);
    }

    private static void place(View view, FrameLayout window) {
        // The window is emptied first, even when there is no view to put in it.
        window.removeAllViews();
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is detached from its old window; addView would
        // throw otherwise.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        window.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts the server's screenshot task for this recording (the span played so far) and asks about
     * it until it is done.
     */
    private void startShareTask() {
        // Only one task at a time, and only once the service and presenter exist.
        if (service == null || player == null || recordStatus != RecordStatus.NORMAL) {
            return;
        }
        recordStatus = RecordStatus.SHARE_REQUEST;
        sharePolls = 0;
        // The dialog cannot be dismissed by back; its cancel button is the only way out while the
        // task runs.
        shareDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.m_playback_share_making)
                .setCancelable(false)
                .setNegativeButton(R.string.m_playback_cancel, (d, which) -> cancelShareTask())
                .show();
        // The clip spans from 0 to the current position; for example, 5 minutes in gives 0 to
        // 300000.
        ShareRequestBean request = new ShareRequestBean(classId, studentId, 0, player.getCurrentPosition());
        shareSubscription = service.getGenerateShare(request, RequestHeaders.getCommonParams(this), RequestHeaders.getRequestHeaders(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        shareFailed();
                    }

                    @Override
                    public void onNext(ShareResponseBean response) {
                        if (recordStatus != RecordStatus.SHARE_REQUEST) {
                            // cancelled before the server named the task: stop it now
                            if (response != null && response.getData() != null) {
                                sendCancel(response.getData().getSessionId());
                            }
                            return;
                        }
                        // A missing or empty task id counts as a failure.
                        if (response == null || response.getData() == null || TextUtils.isEmpty(response.getData().getSessionId())) {
                            shareFailed();
                            return;
                        }
                        shareSessionId = response.getData().getSessionId();
                        recordStatus = RecordStatus.WAIT_SHARE;
                        // The first poll comes SHARE_POLL_MS after the task is named.
                        handler.postDelayed(sharePoll, SHARE_POLL_MS);
                    }
                });
    }

    private void pollShareTask() {
        // A cancel or failure since this poll was scheduled ends the chain.
        if (recordStatus != RecordStatus.WAIT_SHARE) {
            return;
        }
        // Counted before the check, so the 31st attempt cancels and fails instead of querying: at
        // most 30 queries go out.
        if (++sharePolls > SHARE_POLL_TIMES) {
            cancelShareTask();
            shareFailed();
            return;
        }
        // The subscription is replaced on each poll, so cancelShareTask always unsubscribes the
        // latest call.
        shareSubscription = service.getShareRequest(shareSessionId, studentId, RequestHeaders.getCommonParams(this), RequestHeaders.getRequestHeaders(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareResultResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query is tried again on the same schedule and still counts
                        // toward the limit.
                        if (recordStatus == RecordStatus.WAIT_SHARE) {
                            handler.postDelayed(sharePoll, SHARE_POLL_MS);
                        }
                    }

                    @Override
                    public void onNext(ShareResultResponseBean result) {
                        if (recordStatus != RecordStatus.WAIT_SHARE) {
                            return;
                        }
                        ShareResultResponseBean.DataBean data = result != null ? result.getData() : null;
                        // Done moves on to the key moments and failed ends the task; any other
                        // status or an empty answer polls again.
                        if (data != null && data.getStatus() == ShareResultResponseBean.STATUS_DONE) {
                            fetchKeyMoments(data);
                        } else if (data != null && data.getStatus() == ShareResultResponseBean.STATUS_FAILED) {
                            shareFailed();
                        } else {
                            handler.postDelayed(sharePoll, SHARE_POLL_MS);
                        }
                    }
                });
    }

    /** the finished task's key moments go to the share screens with its page */
    private void fetchKeyMoments(final ShareResultResponseBean.DataBean done) {
        shareSubscription = service.getKeysMoment(classId, studentId, SERVICE_TYPE_SHARE, RequestHeaders.getCommonParams(this), RequestHeaders.getRequestHeaders(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KeysMomentModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Key moments are optional: if fetching them fails, the share opens
                        // without them.
                        openShare(done, null);
                    }

                    @Override
                    public void onNext(KeysMomentModel moments) {
                        openShare(done, moments != null ? moments.getData() : null);
                    }
                });
    }

    private void openShare(ShareResultResponseBean.DataBean done, List<KeysMomentModel.FrameBean> moments) {
        // A cancel during the key-moment call stops here.
        if (recordStatus != RecordStatus.WAIT_SHARE) {
            return;
        }
        // SHARE blocks a new task while the share screens open; NORMAL is restored right after.
        recordStatus = RecordStatus.SHARE;
        dismissShareDialog();
        ArrayList<String> pictures = new ArrayList<>();
        if (moments != null) {
            for (KeysMomentModel.FrameBean moment : moments) {
                if (moment != null && !TextUtils.isEmpty(moment.getImageUrl())) {
                    pictures.add(moment.getImageUrl());
                }
            }
        }
        ShareDataBean data = new ShareDataBean();
        data.setTitle(TextUtils.isEmpty(done.getTitle()) ? getString(R.string.m_playback_share) : done.getTitle());
        data.setDescription(getString(R.string.m_playback_share_description));
        data.setLink(done.getShareUrl());
        // The first key moment's picture is the thumbnail; without any, the task's cover is used.
        data.setThumbnail(pictures.isEmpty() ? done.getCoverUrl() : pictures.get(0));
        data.setSourcelinks(pictures);
        data.setType(ShareType.link);
        data.setHasShareChannel(false);
        ShareManager.getInstance().open(this, true, data);
        recordStatus = RecordStatus.NORMAL;
    }

    /** stops the screenshot task: no more asking, and the server is told */
    private void cancelShareTask() {
        // The state before the cancel decides what else must be stopped.
        RecordStatus was = recordStatus;
        recordStatus = RecordStatus.NORMAL;
        // Drops any pending poll.
        handler.removeCallbacks(sharePoll);
        dismissShareDialog();
        if (was == RecordStatus.SHARE_REQUEST) {
            // the start's answer is still awaited: its task is stopped when it comes
            return;
        }
        // Drops the running poll or key-moment call, so its answer never arrives.
        if (shareSubscription != null) {
            shareSubscription.unsubscribe();
        }
        // Only a task the server has named needs the cancel call.
        if (was == RecordStatus.WAIT_SHARE) {
            sendCancel(shareSessionId);
        }
        shareSessionId = null;
    }

    private void sendCancel(String sessionId) {
        if (TextUtils.isEmpty(sessionId) || service == null) {
            return;
        }
        // Fire-and-forget: no observeOn because nothing touches the views, and every outcome is
        // ignored.
        service.cancelRecord(sessionId, RequestHeaders.getCommonParams(this), RequestHeaders.getRequestHeaders(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
    }

    /**
     * Also used after the poll limit, where cancelShareTask has already reset the state.
     */
    private void shareFailed() {
        recordStatus = RecordStatus.NORMAL;
        handler.removeCallbacks(sharePoll);
        dismissShareDialog();
        android.widget.Toast.makeText(this, R.string.m_playback_share_failed, android.widget.Toast.LENGTH_SHORT).show();
    }

    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = null;
    }

    @Override
    public void setTeacherVideoView(View view) {
        teacherView = view;
        // Each view starts in its default window (teacher in window1, student in window2,
        // courseware in the big one), matching showInMainWindow with the courseware chosen.
        place(view, window1);
    }

    @Override
    public void setStudentVideoView(View view) {
        studentView = view;
        place(view, window2);
    }

    @Override
    public void setCourseWareView(View view) {
        courseWareView = view;
        place(view, mainWindow);
    }

    @Override
    public void showEntireRetryDialog(String errorMessage) {
        // No dialog is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        // The dialog cannot be dismissed by back: the user must choose retry or exit.
        dialog = new AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.m_playback_retry, (d, which) -> retry())
                .setNegativeButton(R.string.m_playback_exit, (d, which) -> finish())
                .show();
    }

    @Override
    public void showEntirePromptDialog(String message) {
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        // Its only button leaves the screen.
        dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.m_playback_i_know, (d, which) -> finish())
                .show();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** a failed load or playback starts again from the gateway, at the kept position */
    private void retry() {
        // The position is saved before the player is released, so the new presenter resumes there;
        // prepared is cleared so the controls wait for the new readiness.
        saveProgress();
        releasePlayer();
        prepared = false;
        loadPlayback();
    }

    @Override
    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showCourseWareRetryView() {
        courseWareRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCourseWareRetryView() {
        courseWareRetry.setVisibility(View.GONE);
    }

    /**
     * Keeps where the child is in this class's recording; at its end the kept position is dropped.
     */
    private void saveProgress() {
        if (player == null || !prepared) {
            return;
        }
        long current = player.getCurrentPosition();
        long total = player.getDuration();
        RecordDBControl records = RecordDBControl.getInstance(this);
        // Nothing is saved for a position not yet started, an unknown length or a negative start
        // time.
        if (current <= 0 || total <= 0 || player.getTotalStartTime() < 0) {
            return;
        }
        // For example, total 600000 and current 599500 leave 500, which is under 1000, so the
        // record is deleted.
        if (total - current < END_MARGIN_MS) {
            // watched to the end: the next time starts from the beginning
            records.deleteByClassId(classId);
            return;
        }
        RecordDBControl.RecordEntry entry = new RecordDBControl.RecordEntry();
        entry.onlineClassId = classId;
        entry.studentId = studentId;
        entry.startTime = player.getTotalStartTime();
        entry.current = current;
        entry.time = System.currentTimeMillis();
        records.saveRecord(entry);
        // The count is per student; once it passes 1000, deleteOldRecords is called with
        // MAX_RECORDS / 2, which is 500.
        if (records.getRecordCount(studentId) > MAX_RECORDS) {
            records.deleteOldRecords(studentId, MAX_RECORDS / 2);
        }
    }

    private void releasePlayer() {
        // The tick is stopped first so it never reads a released player.
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved on every pause, so leaving by any route keeps it.
        saveProgress();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Order on teardown: stop any pending gateway call, close dialogs, cancel the share task
        // (telling the server if a task is being polled), then release the player.
        super.onDestroy();
        if (gatewaySubscription != null) {
            gatewaySubscription.unsubscribe();
        }
        dismissDialog();
        cancelShareTask();
        releasePlayer();
    }
}
