/*
 * Runs a KTV-style recording screen that plays a lesson video in pages and lets a child record
 * over each page, then uploads the result. onCreate binds views, checks the routed
 * KtvInfoOriginal, splits the video into pages at its record cut points and hands control to
 * KtvPresenter. The presenter calls back through the player, record and upload view interfaces,
 * and each callback updates buttons, tips, the seek bar and dialogs. pageIndex and recordInfo are
 * shared by the click listeners and refreshPage. touchBlocked is set while a modal dialog or the
 * countdown is up and cleared when it goes away.
 */
package com.cyvonex.app.ktv.record;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.ktv.R;
import com.cyvonex.app.ktv.record.KtvRecordSession.KtvRecordItem;
import com.cyvonex.app.ktv.record.presenter.KtvPresenter;
import com.cyvonex.app.ktv.record.view.IKtvView;
import com.cyvonex.app.ktv.record.view.IPlayerView;
import com.cyvonex.app.ktv.record.view.IRecordView;
import com.cyvonex.app.ktv.record.widget.TwinklingView;
import com.cyvonex.app.ktv.record.widget.VoiceView;
import com.cyvonex.app.ktv.upload.iinterface.IUploadView;
import com.cyvonex.app.ktv.upload.model.UploadStage;

import app.analytics2.ParentAppTracker;
import app.file.FileHashUtils;
import app.rxdownload.util.TimeFormatter;
import app.log.VipLog;

import ui.DensityUtils;
import dialog.DialogHelper;
import ui.ToastUtils;

import ijkplayer.media.widget.IjkVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionSettings;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/class/homework/wintercamp/ktv")
public class KtvActivity extends BaseActivity implements IKtvView, IPlayerView, IRecordView, IUploadView {

    public static final String TAG = "KtvActivity1";

    // 传递过来的视频信息
    @Autowired(name = "ktvInfo")
    public KtvInfoOriginal ktvInfo;

    // 视频容器
    public FrameLayout videoContainer;
    // 示范按钮
    public TwinklingView demoButton;
    // 录音按钮
    public TwinklingView recordButton;
    // 播放录音按钮
    public TwinklingView playRecordButton;
    // 进度条
    public SeekBar videoProgressBar;
    // 当前时间
    public TextView currentTimeText;
    // 总时长
    public TextView totalTimeText;
    // 进度控件
    public View progressLayout;

    // 操作区域
    public View operationLayout;

    // 前一页
    public ImageView prePageButton;
    // 下一页/完成按钮
    public ImageView nextPageButton;
    /**
     * Shown in place of nextPageButton on the last page; tapping it starts the upload.
     */
    public ImageView completeButton;
    // 当前页标
    public TextView currentPageText;
    // 总页面
    public TextView totalPageText;
    // 提示气泡
    public PopupWindow tipPopup;
    /**
     * Text view inside tipPopup; every tip method rewrites its text and then shows the same popup.
     */
    public TextView tipText;

    // 上传进度对话框
    public Dialog uploadDialog;
    /**
     * Created together with uploadDialog and updated only while that dialog is showing.
     */
    public TextView uploadProgressText;
    public ProgressBar uploadProgressBar;

    // 返回按钮
    public View backButton;

    // 音量可视化控件
    public VoiceView voiceView;

    // 根视图
    public ViewGroup rootView;
    /**
     * Holds the video, progress and operation rows; the layout listener in bindViews may fix its
     * width.
     */
    public LinearLayout centerLayout;

    // 倒计时弹框
    public Dialog countDownDialog;
    /**
     * Created with countDownDialog and rewritten on every countdown step.
     */
    public TextView countDownText;

    // 临时录音数据
    public KtvRecordSession recordInfo;

    /**
     * Created in onCreate only after validation passes, so it stays null when the screen closes on
     * a data error; the lifecycle methods check for that.
     */
    public KtvPresenter presenter;

    // 当前页面下标
    public int pageIndex = 0;

    // 是否WakeLock
    public PowerManager powerManager;
    /**
     * Full wake lock held from onResume to onPause so the screen stays on during playback and
     * recording; null when onCreate returned early.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * While true, dispatchTouchEvent drops every touch on the activity window; dialogs shown
     * meanwhile have their own windows and still take input.
     */
    public boolean touchBlocked; // 是否禁止点击

    /**
     * Stops a second upload-failure dialog from stacking on an open one; the dismiss listener
     * resets it.
     */
    public boolean uploadFailShown; // 上传失败对话框已经显示
    /**
     * Makes the silent-volume toast appear at most once per activity instance.
     */
    public boolean voiceWarningShown; // 已经提示静音

    /**
     * Every caller pairs this with unblockTouch, either in a dialog dismiss listener or through
     * hideCountDown or dismissUploadDialog.
     */
    public final void blockTouch() {
        touchBlocked = true;
    }

    public final void unblockTouch() {
        touchBlocked = false;
    }

    // 数据是否有效

    public final boolean validateRecordData() {
        // Returns true only when the ids, file paths, cut points and student id are all usable.
        // Every failure path shows the data error dialog, which finishes the activity on dismiss,
        // so onCreate must stop on false.
        if (ktvInfo == null) {
            showDataError();
            VipLog.error(TAG, "ktvInfoOriginal is null");
            return false;
        }

        if (TextUtils.isEmpty(ktvInfo.getLessonId())
                || TextUtils.isEmpty(ktvInfo.getMaterialId())
                || TextUtils.isEmpty(ktvInfo.getOnlineClassId())) {
            VipLog.error(TAG, "LessonId is null or MaterialId is null or OnlineClassId is null");
            showDataError();
            return false;
        }

        if (TextUtils.isEmpty(ktvInfo.getDemoPath()) || TextUtils.isEmpty(ktvInfo.getBackPath()) || TextUtils.isEmpty(ktvInfo.getHeadPhotoPath())) {
            VipLog.error(TAG, "DemoPath is null or BackPat is null or Records is null or Records is empty");
            showDataError();
            return false;
        }

        // The existence checks run only after the paths are known to be non-empty.
        File demoFile = new File(ktvInfo.getDemoPath());
        File backFile = new File(ktvInfo.getBackPath());
        File headPhotoFile = new File(ktvInfo.getHeadPhotoPath());

        // A missing demo or background file also deletes the demo file's whole parent directory
        // before the error is reported.
        if (!demoFile.exists() || !backFile.exists()) {
            VipLog.error(TAG, "demoFile is not exists or backFile is not exists");
            if (demoFile.getParentFile() != null){
                FileHashUtils.deleteRecursively(demoFile.getParentFile().getAbsolutePath());
            }

            showDataError();
            return false;
        }

        if (!headPhotoFile.exists()) {
            VipLog.error(TAG, "headPhotoFile is not exists");
            showDataError();
            return false;
        }

        // A null list becomes empty, which later yields a single page spanning the whole video.
        if (ktvInfo.getRecords() == null) {
            ktvInfo.setRecords(new ArrayList<Integer>());
        }

        // Cut points must be positive and strictly increasing, and the last must be below
        // getRecordVideoDuration, so every page built from them has a positive duration. For
        // example, [10, 25] with duration 40 passes, while [10, 10] or [10, 40] fails.
        for (int i = 0; i < ktvInfo.getRecords().size(); i++) {
            if (ktvInfo.getRecords().get(i) <= 0) {
                VipLog.error(TAG, "Records length is zero");
                showDataError();
                return false;
            }

            if (i != 0) {
                if (ktvInfo.getRecords().get(i) <= ktvInfo.getRecords().get(i - 1)) {
                    showDataError();
                    return false;
                }
            }

            if (i == ktvInfo.getRecords().size() - 1) {
                if (ktvInfo.getRecords().get(i) >= ktvInfo.getRecordVideoDuration()) {
                    showDataError();
                    return false;
                }
            }
        }

        // The student id is needed later to build the presenter and the tracking event.
        if (TextUtils.isEmpty(ktvInfo.getStudentId())) {
            VipLog.error(TAG, "BabyId is null");
            showDataError();
            return false;
        }

        return true;
    }

    // 创建记录

    public final void buildRecordInfo() {

        // Turns n cut points into n + 1 pages. Each item's id is its start position, and its
        // duration runs to the next cut point or, for the last page, to the video end.
        KtvRecordSession ktv = new KtvRecordSession();
        ktv.setLessonId(ktvInfo.getLessonId());
        ktv.setMaterialId(ktvInfo.getMaterialId());
        ktv.setOnlineClassId(ktvInfo.getOnlineClassId());
        ktv.setRecordPath(ktvInfo.getBackPath());
        ktv.setDemoPath(ktvInfo.getDemoPath());
        ktv.setPicList(ktvInfo.getHeadPhotoPath());

        List<KtvRecordItem> itemList = new ArrayList<>();
        ktv.setItems(itemList);

        // The loop runs to size inclusive to add the trailing page. With records [10, 25] and
        // duration 40, the items as (id, duration) are (0,10), (10,15) and (25,15). With no
        // records, there is one item (0, 40).
        for (int i = 0; i <= ktvInfo.getRecords().size(); i++) {
            KtvRecordItem item = new KtvRecordItem();

            if (i == 0) {
                item.setId(0);
            } else {
                item.setId(ktvInfo.getRecords().get(i - 1));
            }

            if (i == ktvInfo.getRecords().size()) {
                item.setDuration(ktvInfo.getRecordVideoDuration() - item.getId());
            } else {
                item.setDuration(ktvInfo.getRecords().get(i) - item.getId());
            }

            itemList.add(item);
        }

        // recordInfo holds whatever KtvRecordSession.getInstance() returns after this set, so the
        // activity works on the shared session object.
        KtvRecordSession.setInstance(ktv);

        recordInfo = KtvRecordSession.getInstance();

    }

    // 滑动进度条
    public boolean seekingProgress = false;
    /**
     * Treats SeekBar progress as a percentage of the current page's duration. While the finger is
     * down, seekingProgress stops player updates from moving the bar, and the seek goes to the
     * presenter only on release.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Example: a page duration of 15000 with progress 40 shows the time for 6000 while
                // dragging.
                currentTimeText.setText(TimeFormatter.formatMinuteSecond(recordInfo.getItems().get(pageIndex).getDuration() * progress / 100));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekingProgress = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekingProgress = false;
            presenter.onSeek(videoProgressBar.getProgress());
        }
    };


    /**
     * Consumes every touch so the SeekBar never handles it; updateSeekThumb installs it while
     * recording.
     */
    public View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    // 点击示范控件
    public View.OnClickListener demoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onDemoClick(v);
        }
    };

    // 点击前一页控件

    public View.OnClickListener prevPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // 当前已经是第一页
            if (pageIndex <= 0) {
                return;
            }

            // 正在录音
            if (presenter.isRecording()) {

                ToastUtils.show(KtvActivity.this, getResources().getString(R.string.m_ktv_txt_ktv_toast_pre_and_next_btn_click_when_enabled));

                return;
            }

            // Moving back does not require a finished recording on the current page, unlike moving
            // forward.
            pageIndex--;

            refreshPage();
        }
    };

    // 下一页
    public View.OnClickListener nextPageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // 已经是最后一页
            if (pageIndex >= recordInfo.getItems().size() - 1) {
                return;
            }

            // 没有录音或者正在录音
            if (!presenter.hasCurrentText() || presenter.isRecording()) {

                // The same toast covers both the no-recording case and the still-recording case.
                ToastUtils.show(KtvActivity.this, getResources().getString(R.string.m_ktv_txt_ktv_toast_pre_and_next_btn_click_when_enabled));

                return;
            }

            // Moving forward requires the current page to have a recording (hasCurrentText) and no
            // recording in progress; refreshPage then selects the new item in the presenter.
            pageIndex++;

            refreshPage();

        }
    };

    // 录音按钮
    public View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onRecordClick(view);
        }
    };

    // 播放录音按钮
    public View.OnClickListener playRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            presenter.onPlayRecordingClick(view);
        }
    };

    // 完成提交数据
    public View.OnClickListener completeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Same gate as the next-page button, applied on the last page.
            if (!presenter.hasCurrentText() || presenter.isRecording()) {

                ToastUtils.show(KtvActivity.this, getResources().getString(R.string.m_ktv_txt_ktv_toast_pre_and_next_btn_click_when_enabled));

                return;
            }


            // The upload starts from the TOKEN stage, and the progress dialog appears only if the
            // presenter accepted the request.
            if (presenter.uploadRecords(UploadStage.TOKEN)) {
                showUploadProgress();
            }
        }
    };

    // 点击后退
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showExitConfirm();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the event before any view in this window
        // sees it.
        if (touchBlocked) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 绑定视图结构
    public final void bindViews() {
        // Must run after setContentView. It wires every listener and gives each TwinklingView a
        // resting image plus a set of images for its active state.
        videoContainer = (FrameLayout) findViewById(R.id.container_video);
        demoButton = (TwinklingView) findViewById(R.id.btn_video_demo);
        demoButton.setOnClickListener(demoClickListener);

        demoButton.setNormalImage(R.drawable.m_ktv_icon_ktv_demo_normal);
        demoButton.setTwinklingImage(
                R.drawable.m_ktv_icon_ktv_demo_play_back,
                R.drawable.m_ktv_icon_ktv_demo_play_active_1,
                R.drawable.m_ktv_icon_ktv_demo_play_active_2);

        recordButton = (TwinklingView) findViewById(R.id.btn_record);
        recordButton.setOnClickListener(recordClickListener);

        recordButton.setNormalImage(R.drawable.m_ktv_icon_ktv_record_normal);
        recordButton.setTwinklingImage(
                R.drawable.m_ktv_icon_ktv_record_normal,
                R.drawable.m_ktv_icon_ktv_record_active_1,
                R.drawable.m_ktv_icon_ktv_record_active_2);

        playRecordButton = (TwinklingView) findViewById(R.id.btn_play_record);
        playRecordButton.setOnClickListener(playRecordClickListener);

        playRecordButton.setNormalImage(R.drawable.m_ktv_icon_ktv_audio_play_btn);
        playRecordButton.setTwinklingImage(
                R.drawable.m_ktv_icon_ktv_record_play_back,
                R.drawable.m_ktv_icon_ktv_demo_play_active_1,
                R.drawable.m_ktv_icon_ktv_demo_play_active_2);

        currentTimeText = (TextView) findViewById(R.id.txt_current_time);
        totalTimeText = (TextView) findViewById(R.id.txt_total_time);

        videoProgressBar = (SeekBar) findViewById(R.id.sb_video_progress);
        videoProgressBar.setOnSeekBarChangeListener(seekBarListener);

        // Consumes touches while recording so the bar cannot be dragged; updateSeekThumb later
        // replaces this listener.
        videoProgressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return presenter.isRecording();
            }
        });


        prePageButton = (ImageView) findViewById(R.id.btn_pre_page);
        nextPageButton = (ImageView) findViewById(R.id.btn_next_page);
        prePageButton.setOnClickListener(prevPageListener);
        nextPageButton.setOnClickListener(nextPageListener);

        currentPageText = (TextView) findViewById(R.id.txt_current_page_index);
        totalPageText = (TextView) findViewById(R.id.txt_total_page_index);

        completeButton = (ImageView) findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(completeClickListener);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(backClickListener);

        voiceView = (VoiceView) findViewById(R.id.view_voice_volume);

        rootView = (ViewGroup) findViewById(R.id.rootView);
        centerLayout = (LinearLayout) findViewById(R.id.layout_center);

        progressLayout = findViewById(R.id.layout_video_progress);
        operationLayout = findViewById(R.id.layout_operation);

        // Runs once after the first layout pass and then removes itself. It shrinks the 16:9 video
        // when the video, the progress and operation rows and all child margins would overflow
        // centerLayout.
        videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                FrameLayout.LayoutParams videoLp = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
                // 视频高度 (16:9)
                int videoHeight = videoContainer.getWidth() * 9 /
                        16 + videoLp.topMargin + videoLp.bottomMargin;

                int centerHeight = centerLayout.getHeight();

                int layoutHeight = 0;
                int childCount = centerLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View v = centerLayout.getChildAt(i);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
                    layoutHeight += lp.topMargin + lp.bottomMargin;
                }
                layoutHeight += videoHeight + progressLayout.getHeight() + operationLayout.getHeight();
                // Example: a width of 1600 gives videoHeight 900. If the rows add up to 1100
                // against a centerLayout of 1000, diff is 100, which gives a video 800 high and
                // 1422 wide.
                int diff = layoutHeight - centerHeight;
                if (diff > 0) {
                    int newHeight = videoHeight - diff;

                    int newWidth = newHeight * 16 / 9;

                    int centerWidth = videoLp.leftMargin + newWidth + videoLp.rightMargin;

                    videoLp.width = newWidth;
                    videoLp.height = newHeight;
                    // centerLayout is narrowed to the video plus its side margins, and its weight
                    // is cleared so that fixed width takes effect.
                    LinearLayout.LayoutParams centerLp = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
                    centerLp.width = centerWidth;
                    centerLp.weight = 0;
                    videoContainer.requestLayout();
                }
                videoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    // 退出界面确认

    public final void showExitConfirm() {
        // Recording is stopped before asking, so cancelling does not resume it. Only the exit
        // button finishes the activity, and either choice unblocks touches through the dismiss
        // listener.
        presenter.stopRecording();

        blockTouch();

        DialogHelper.showConfirmDialog(this, "录音还未结束，退出后将无法保存哦",
                "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                },
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        unblockTouch();
                    }
                });
    }


    // 刷新视频显示状态
    public final void refreshPage() {
        // Shows 1-based page numbers, tells the presenter which item is active, then recomputes
        // every button from presenter state; call it after any pageIndex change.
        currentPageText.setText(String.valueOf(pageIndex + 1));
        totalPageText.setText(String.valueOf(recordInfo.getItems().size()));

        presenter.selectItem(pageIndex);

        updatePrevButton();

        updateNavButtons();

        updatePlayRecordButton();

        dismissTip();
    }

    public final void updatePrevButton() {
        // Hidden on the first page; otherwise its image depends on whether a recording is in
        // progress.
        if (pageIndex == 0) {
            prePageButton.setVisibility(View.GONE);
        } else {
            prePageButton.setVisibility(View.VISIBLE);
            if (presenter.isRecording()) {
                prePageButton.setImageResource(R.drawable.m_ktv_icon_ktv_pre_page_enabled);
            } else {
                prePageButton.setImageResource(R.drawable.m_ktv_icon_pre_page_normal);

            }
        }
    }

    // 更新下一页和完成按钮状态
    public final void updateNavButtons() {

        // 最后一页,显示完成按钮
        if (pageIndex == recordInfo.getItems().size() - 1) {
            // On the last page the complete button takes the place of the next-page button.
            nextPageButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.VISIBLE);
        } else {
            nextPageButton.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.GONE);
        }

        // 当前正在录音或者没有录音内容
        if (!presenter.hasCurrentText() || presenter.isRecording()) {
            // The image choice mirrors the condition that the next and complete click listeners
            // check before acting.
            nextPageButton.setImageResource(R.drawable.m_ktv_icon_next_page_enabled);
            completeButton.setImageResource(R.drawable.m_ktv_icon_ktv_complete_enabled);
        } else {
            nextPageButton.setImageResource(R.drawable.m_ktv_icon_next_page_normal);
            completeButton.setImageResource(R.drawable.m_ktv_icon_ktv_complete_normal);
        }
    }

    // 更新可播放录音按钮可见性
    public final void updatePlayRecordButton() {
        // The play-recording button is usable only once the current page has a recording.
        if (presenter.hasCurrentText()) {
            playRecordButton.setEnabled(true);
            playRecordButton.setVisibility(View.VISIBLE);
        } else {
            playRecordButton.setEnabled(false);
            playRecordButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts 3, 2, 1, then 0 for "start" and a negative value to finish; showCountDown resets it
     * to 3 each time the dialog opens.
     */
    public int countDown = 3;

    /**
     * Bound to the main looper, so the countdown steps and the upload-failure handling run on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Re-posts itself. Each number stays for 1000 ms and "start" for 500 ms; at -1 it tells the
     * presenter to record and hides the dialog without re-posting. Starting from 3, recording
     * begins about 3.5 seconds after the dialog appears.
     */
    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {

            // 界面被销毁
            if (isFinishing()) {
                // Ends the chain once the activity is finishing.
                return;
            }

            // 倒数到0
            if (countDown == 0) {

                countDownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
                countDownText.setText("start");
                handler.postDelayed(this, 500);
            }

            // 开始录音
            else if (countDown < 0) {
                presenter.onCountDownFinished();
                hideCountDown();
            } else {

                countDownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
                countDownText.setText(String.valueOf(countDown));
                handler.postDelayed(this, 1000);
            }

            // Decrements on every branch, including the last, so each run sees a value one lower
            // than the run before.
            countDown--;
        }
    };

    // 更新可拖动 SeekBar 游标显示
    // 播放的时候不可拖动
    public final void updateSeekThumb() {
        // While recording, a transparent thumb and a touch-eating listener hide and lock the bar.
        // Otherwise the normal thumb returns, and removing the listener lets the bar take drags
        // again.
        if (presenter.isRecording()) {
            videoProgressBar.setThumb(KtvActivity.this.getResources().getDrawable(R.drawable.m_ktv_icon_thumb_transparent_ktv_video_progress));
            videoProgressBar.setOnTouchListener(blockTouchListener);
        } else {
            videoProgressBar.setThumb(KtvActivity.this.getResources().getDrawable(R.drawable.m_ktv_icon_thumb_ktv_video_progress));
            videoProgressBar.setOnTouchListener(null);
        }
    }

    // 提交数据通信中显示进度对话框
    public final void showUploadProgress() {

        // The dialog and its views are built once and reused. Back presses and outside taps cannot
        // cancel it, so it closes only through dismissUploadDialog.
        if (uploadDialog == null) {
            uploadDialog = new Dialog(this, R.style.lib_framework_transparent_dialog);
            uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            uploadDialog.setCancelable(false);
            uploadDialog.setCanceledOnTouchOutside(false);
            View content = LayoutInflater.from(this).inflate(R.layout.m_ktv_layout_dialog_ktv_record_upload_progress, null);

            uploadProgressText = (TextView) content.findViewById(R.id.txt_upload_progress);
            uploadProgressBar = (ProgressBar) content.findViewById(R.id.pb_upload_progress);

            uploadProgressText.setText(String.format(getResources().getString(R.string.m_ktv_txt_progress_dialog_ktv_upload), 0, "%"));
            uploadProgressBar.setProgress(0);

            uploadDialog.setContentView(content);
        }

        // Progress resets to 0 for every attempt, including retries, and touches are blocked only
        // when the dialog is newly shown.
        uploadProgressBar.setProgress(0);
        if (!uploadDialog.isShowing()) {
            blockTouch();
            uploadDialog.show();
        }
    }

    public final void dismissUploadDialog() {
        // Skipped while finishing; touches are unblocked only when a showing dialog was actually
        // dismissed.
        if (isFinishing()) {
            return;
        }
        // 进度对话框显示中，关闭之
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
            unblockTouch();
        }
    }

    // 创建提示气泡
    public final void createTipPopup() {
        // Built lazily on the first tip and reused by all four tip methods.
        if (tipPopup == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.m_ktv_layout_tip_ktv_record, null);
            tipText = (TextView) view.findViewById(R.id.content);

            tipPopup = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    // 关闭提示
    public final void dismissTip() {
        // Safe to call before any tip has been created.
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    // 显示音频数据校验失败
    public final void showDataError() {

        // The only way out of this dialog is dismissal, which finishes the activity. Validation
        // and the video, audio and record-data error callbacks all use it.
        blockTouch();

        DialogHelper.showSingleButtonDialog(this, getResources().getString(R.string.m_ktv_txt_ktv_dialog_error_resouce),
                getResources().getString(R.string.m_ktv_txt_ktv_record_headset_on_dialog_btn),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        unblockTouch();

                        finish();
                    }
                });
    }

    // 提示进入下一页
    public final void showNextPageTip() {

        createTipPopup();
        tipText.setText(getResources().getString(R.string.m_ktv_txt_tip_ktv_record_next_page));

        // Places the tip above the next-page button. showAsDropDown starts below the anchor, so
        // yOff lifts it by the anchor height, the tip height and a 3dp gap. xOff centres it: a
        // button 100 wide and a tip 160 wide give xOff -30.
        int parentWidth = nextPageButton.getWidth();
        int parentHeight = nextPageButton.getHeight();
        tipText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = tipText.getMeasuredWidth();
        int height = tipText.getMeasuredHeight();
        int xOff = (parentWidth - width) / 2;
        int yOff = -parentHeight - height - DensityUtils.dp2px(this, 3);
        tipPopup.showAsDropDown(nextPageButton, xOff, yOff);
    }

    // 提示完成录音

    public final void showFinishTip() {
        // Same placement as showNextPageTip, anchored on the complete button.
        createTipPopup();
        tipText.setText(getResources().getString(R.string.m_ktv_txt_tip_ktv_record_finish));

        int parentWidth = completeButton.getWidth();
        int parentHeight = completeButton.getHeight();
        tipText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = tipText.getMeasuredWidth();
        int height = tipText.getMeasuredHeight();
        int xOff = (parentWidth - width) / 2;
        int yOff = -parentHeight - height - DensityUtils.dp2px(this, 3);
        tipPopup.showAsDropDown(completeButton, xOff, yOff);
    }

    @Override
    public void onBackComplelted() {
        VipLog.debug(TAG, "onBackComplelted");
    }

    @Override
    public void onBackPrepared() {
        VipLog.debug(TAG, "onBackPrepared");
        // Once the background player is ready, the presenter can continue its setup.
        presenter.onPlayerReady();
    }

    @Override
    public void onPlayerCurrentTimeChanged(int currentTime, int totalTime) {
        // Player progress is ignored while the user drags the bar. Otherwise the bar shows the
        // percentage of total time: 6000 of 15000 gives 40.
        if (seekingProgress) return;
        currentTimeText.setText(TimeFormatter.formatMinuteSecond(currentTime));
        videoProgressBar.setProgress(currentTime * 100 / totalTime);
    }

    @Override
    public void onPlayerTotalTimeChanged(int totalTime) {

        VipLog.debug(TAG, "TotalTime: " + totalTime);
        // Total time is formatted the same way as the current time.
        totalTimeText.setText(TimeFormatter.formatMinuteSecond(totalTime));
    }

    @Override
    public void onDemoStarted() {
        VipLog.debug(TAG, "onDemoStarted");

        // Animates the demo button and clears any tip before the demo plays.
        demoButton.active();
        dismissTip();

        // 静音提示
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Checks only the music stream and warns at volume 0, once per activity.
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume <= 0 && !voiceWarningShown) {
            voiceWarningShown = true;
            ToastUtils.show(this, getResources().getString(R.string.m_ktv_txt_toast_no_voice));
        }

        updateSeekThumb();

        presenter.enterDemoState();

    }

    @Override
    public void onDemoPaused() {

        VipLog.debug(TAG, "onDemoPaused");

        demoButton.quiet();

    }

    @Override
    public void onDemoCompleted() {

        VipLog.debug(TAG, "onDemoCompleted");

        // Ends the demo state and prompts the user to record.
        presenter.stopDemo();
        demoButton.quiet();
        showRecordTip();
    }

    @Override
    public void onRecordPrepared() {

        VipLog.debug(TAG, "onRecordPrepared");
        // The presenter is told the recorder is ready before any recording can start.
        presenter.onRecorderReady();
    }

    @Override
    public void onPreRecord() {
        // Refreshes buttons for the recording state, then starts the countdown; recording itself
        // begins when the countdown calls onCountDownFinished.
        VipLog.debug(TAG, "onPreRecord");

        dismissTip();
        updatePrevButton();

        updateNavButtons();

        showCountDown();

        updateSeekThumb();

    }

    public final void hideCountDown() {

        // Does nothing unless the dialog is showing, so touches are unblocked only when the
        // countdown actually blocked them. onPause uses it to cancel a countdown before
        // onCountDownFinished runs.
        if (countDownDialog == null || !countDownDialog.isShowing()) {
            return;
        }
        handler.removeCallbacks(countDownRunnable);

        unblockTouch();

        countDownDialog.dismiss();
    }

    @Override
    public void onRecordStarted() {
        VipLog.debug(TAG, "onRecordStarted");
        // Starts the active animation, shows the volume meter and tells the user how to stop
        // recording.
        recordButton.active();
        voiceView.setVisibility(View.VISIBLE);
        showStopRecordTip();
    }

    @Override
    public void onRecording(int db) {
        // Passes each reported level straight to voiceView.
        voiceView.setVolume(db);
    }

    @Override
    public void onRecordFiled(int error) {
        VipLog.debug(TAG, "onRecordFiled");

        // Resets the recording UI and stops the recorder before telling the user what went wrong.
        presenter.stopRecordingUi();
        updatePrevButton();
        updateNavButtons();

        recordButton.quiet();
        voiceView.setVisibility(View.GONE);
        dismissTip();

        presenter.stopRecording();

        // 无录音权限
        if (error == 1) {
            showPermissionDialog();
        } else {
            ToastUtils.show(this, getResources().getString(R.string.m_ktv_txt_ktv_toast_record_failure));
        }
    }

    @Override
    public void onRecordStoped() {
        VipLog.debug(TAG, "onRecordStoped");

        // Cancel path: the same UI reset as on failure, ending with a cancel toast.
        presenter.stopRecordingUi();
        updatePrevButton();
        updateNavButtons();

        recordButton.quiet();
        voiceView.setVisibility(View.GONE);
        dismissTip();

        ToastUtils.show(this, getResources().getString(R.string.m_ktv_txt_ktv_toast_record_cancel));

    }

    @Override
    public void onRecordCompleted() {
        VipLog.debug(TAG, "onRecordCompleted");
        // Plays the new recording back. Because the page now has a recording, playback and
        // navigation are re-enabled.
        presenter.replayRecording();
        updatePlayRecordButton();
        updatePrevButton();
        updateNavButtons();

        recordButton.quiet();
        voiceView.setVisibility(View.GONE);

        dismissTip();

    }

    @Override
    public void onAudioPlayStarted() {

        VipLog.debug(TAG, "onAudioPlayStarted");

        // Plays the button animation and locks the seek bar while the recording plays.
        playRecordButton.active();

        dismissTip();
        // 播放的时候不可拖动
        updateSeekThumb();

        presenter.enterPlayRecordingState();
    }

    @Override
    public void onAudioPuased() {
        VipLog.debug(TAG, "onAudioPuased");
        playRecordButton.quiet();

    }

    @Override
    public void onAudioCompleted() {

        VipLog.debug(TAG, "onAudioCompleted");

        // After listening, points the user to the next page, or to the complete button on the last
        // page.
        presenter.stopPlayRecording();
        playRecordButton.quiet();

        if (pageIndex == recordInfo.getItems().size() - 1) {
            showFinishTip();
        } else {
            showNextPageTip();
        }

    }

    @Override
    public void onVideoError() {
        VipLog.debug(TAG, "onVideoError");
        // Clears the record directory before showing the error dialog that finishes the activity.
        presenter.clearRecordDirectoryOnExit();
        showDataError();
    }

    @Override
    public void onAudioError() {
        VipLog.debug(TAG, "onAudioError");
        // Stops recording and both playbacks before showing the error dialog.
        presenter.stopRecording();
        presenter.stopDemoPlayback();// 停止示范录音播放
        presenter.stopRecordingPlayback();// 停止录音播放
        showDataError();
    }

    @Override
    public void onRecordsInfoError() {
        // Same handling as a video error: clear the record directory, then show the error.
        presenter.clearRecordDirectoryOnExit();
        showDataError();
    }

    // 显示倒计时对话框
    public final void showCountDown() {

        // Built once. The window is pinned to the top centre and offset so its content sits
        // vertically centred over the video container. For example, a container top of 200, height
        // 900 and content height 300 give y 500.
        if (countDownDialog == null) {
            countDownDialog = new Dialog(this, R.style.lib_framework_transparent_dialog);

            FrameLayout rootView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.m_ktv_layout_ktv_record_count_down, null);

            countDownText = (TextView) rootView.findViewById(R.id.content);

            countDownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            countDownDialog.setCancelable(false);
            countDownDialog.setCanceledOnTouchOutside(false);
            countDownDialog.setContentView(rootView);

            Window window = countDownDialog.getWindow();
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;

            int[] location = new int[2];

            videoContainer.getLocationInWindow(location);
            rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            lp.y = location[1] + (videoContainer.getHeight() - rootView.getMeasuredHeight()) / 2;

            window.setAttributes(lp);

        }

        // Starting only when the dialog is not already showing keeps a second call from running
        // two countdown chains at once.
        if (!countDownDialog.isShowing()) {
            blockTouch();
            countDownDialog.show();
            countDown = 3;
            handler.post(countDownRunnable);
        }

    }

    // 提示点击录音
    public final void showRecordTip() {
        // Same centring as the other tips, but with no extra gap above the record button.
        createTipPopup();
        tipText.setText(getResources().getString(R.string.m_ktv_txt_tip_ktv_record_record));

        int parentWidth = recordButton.getWidth();
        int parentHeight = recordButton.getHeight();
        tipText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = tipText.getMeasuredWidth();
        int height = tipText.getMeasuredHeight();
        int xOff = (parentWidth - width) / 2;
        int yOff = -parentHeight - height;
        tipPopup.showAsDropDown(recordButton, xOff, yOff);

    }

    // 提示点击结束录音
    public final void showStopRecordTip() {
        // Shown when recording starts, anchored on the same record button.
        createTipPopup();
        tipText.setText(getResources().getString(R.string.m_ktv_txt_tip_ktv_record_stop_record));

        int parentWidth = recordButton.getWidth();
        int parentHeight = recordButton.getHeight();
        tipText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = tipText.getMeasuredWidth();
        int height = tipText.getMeasuredHeight();
        int xOff = (parentWidth - width) / 2;
        int yOff = -parentHeight - height;
        tipPopup.showAsDropDown(recordButton, xOff, yOff);

    }

    @Override
    public void updateProgress(int progress) {
        // Clamps to 0..100, so 130 shows as 100, and updates the views only while the dialog is
        // visible.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadProgressText.setText(String.format(getResources().getString(R.string.m_ktv_txt_progress_dialog_ktv_upload), progress, "%"));
            uploadProgressBar.setProgress(progress);
        }
    }

    @Override
    public void onSuccess() {

        // A late success after the activity has started finishing does not show any dialog.
        if (isFinishing()) {
            return;
        }
        dismissUploadDialog();
        showSuccessDialog();
    }

    // 显示成功对话框
    public final void showSuccessDialog() {

        // Dismissing sets RESULT_OK and finishes, so the caller learns that the upload succeeded.
        blockTouch();

        DialogHelper.showTitleDialog(this, "恭喜宝贝",
                "属于宝贝的专属KTV已经制作完成, 请稍等几分钟, 即可在【宝贝作品】中观看啦", "查看我的作品",
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        unblockTouch();
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    @Override
    public void onVideoViewCreated(IjkVideoView videoView) {
        // The presenter's video view goes into the container that bindViews may have resized.
        videoContainer.addView(videoView);
    }

    @Override
    public void onFail(final UploadStage stage, final int errorCode, final String msg) {//上传失败

        // Posts to the main thread, so the UI work runs there whatever thread calls this. For
        // error code 10001 with a non-empty message, the message is toasted before the retry
        // dialog appears.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (errorCode == 10001 && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(KtvActivity.this, msg);
                }

                dismissUploadDialog();

                showUploadFailDialog(stage);

            }
        });
    }

    // 耳机插入提示对话框
    @Override
    public void onHeadSetOn(boolean isFirst) {

        // The first detection only shows a toast. Later ones block with a dialog and start
        // recording when it is dismissed.
        if (isFirst) {
            ToastUtils.show(this, getResources().getString(R.string.m_ktv_txt_ktv_record_headset_on));
            return;
        }

        blockTouch();

        DialogHelper.showSingleButtonDialog(this, getResources().getString(R.string.m_ktv_txt_ktv_record_headset_on),
                getResources().getString(R.string.m_ktv_txt_ktv_record_headset_on_dialog_btn),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        presenter.startRecording();
                        unblockTouch();
                    }
                });


    }

    // 上传失败
    public final void showUploadFailDialog(final UploadStage stage) {
        if (uploadFailShown) {
            return;
        }
        blockTouch();
        uploadFailShown = true;

        DialogHelper.showConfirmDialog(this, getResources().getString(R.string.m_ktv_txt_msg_dialog_ktv_upload_fail),
                "重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Retry resumes from the stage that failed instead of starting over.
                        if (presenter.uploadRecords(stage)) {
                            showUploadProgress();
                        }
                    }
                },
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Clearing the flag on dismiss lets a later failure show the dialog again.
                        uploadFailShown = false;
                        unblockTouch();

                    }
                });
    }

    // 权限对话框
    public final void showPermissionDialog() {
        blockTouch();
        DialogHelper.showConfirmDialog(this, getResources().getString(R.string.m_ktv_text_permission_audio),
                getResources().getString(R.string.m_ktv_text_go_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Opens the app's system settings so the audio permission can be granted.
                        PermissionSettings.openAppSettings(KtvActivity.this);
                    }
                },
                getResources().getString(R.string.m_ktv_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        unblockTouch();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_ktv_activity_ktv);

        bindViews();

        // On invalid data the rest of setup is skipped, leaving presenter and wakeLock null; the
        // error dialog then finishes the activity.
        if (!validateRecordData()) return;

        buildRecordInfo();

        // recordInfo must exist before the presenter is built and before refreshPage reads the
        // items.
        presenter = new KtvPresenter(this, ktvInfo.getStudentId(), this, this, this, this);

        refreshPage();

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        //埋点
        JSONObject trackProgramLessonData = new JSONObject();
        try {
            // 一级节点
            trackProgramLessonData.put("process_id", "wintercamp_main_process");
            // 二级节点
            trackProgramLessonData.put("process_node", "recording");

            trackProgramLessonData.put("studentId",ktvInfo.getStudentId());
            trackProgramLessonData.put("app_lesson_id",ktvInfo.getLessonId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the recording-step tracking event; a JSONException only skips the fields not yet
        // put.
        ParentAppTracker.trackSensorEvent(this, "parent_app_process_track", trackProgramLessonData);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回阻止应用退出拦截
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is intercepted and super is skipped, so the default back handling does
            // not run; the screen can only be left through the exit dialog.
            showExitConfirm();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            // Stops playback, cancels a pending countdown and releases the wake lock acquired in
            // onResume.
            presenter.stopPlayback();
        }
        hideCountDown();

        if (wakeLock != null) {
            wakeLock.release();
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        if (presenter != null) {
            // Resets the presenter before the wake lock is taken again.
            presenter.onReset();
        }

        if (wakeLock != null) {
            wakeLock.acquire();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Removes pending countdown steps so none run after destruction, then releases the
        // presenter and closes the upload dialog.
        handler.removeCallbacks(countDownRunnable);

        if (presenter != null) {
            presenter.release();
        }
        dismissUploadDialog();
        super.onDestroy();
    }

}
