/*
 * Lets the user pick a cover for a recorded clip and uploads the clip with it. initData extracts
 * frames from the video path it is given, addCoverFrames turns the first maxFrames of them into a
 * selectable grid with the first one chosen, and uploadSelectedCover saves the chosen bitmap and
 * uploads the video and image together. Upload callbacks switch between the progress and
 * no-network views and post ShowTimeResulte codes on the result bus. The screen closes through
 * finishWithRecordResult, which returns a "player_recode" of 1 or 2, and userCancelled is shared
 * between the buttons and the upload callback so a user who has left gets no late success.
 */
package com.cyvonex.showtimeparent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.showtimeparent.R;
import com.cyvonex.showtimeparent.adapter.CoverFrameAdapter;
import com.cyvonex.showtimeparent.base.BaseActivity;
import com.cyvonex.showtimeparent.base.OnItemClickListener;
import com.cyvonex.showtimeparent.hyperbride.ShowTimeResulte;
import com.cyvonex.showtimeparent.network.bean.CoverFrame;
import com.cyvonex.showtimeparent.network.upload.bean.ICallBack;
import com.cyvonex.showtimeparent.utils.MediaUtils;

import app.factory.ComponentFactory;

import app.rxdownload.util.RecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import account.AccountManager2;

import com.cyvonex.showtimeparent.common.SensorsConstant;

import bus.ResultBus;

public class SelectCoverActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {

    public RecyclerView mFrameList;
    public CoverFrameAdapter mFrameAdapter;
    public View uploadButton, backButton;
    public CoverFrame selectedFrame;
    public LinearLayout progressGroup;
    public TextView progressText, uploadTitle;
    public ProgressBar progressBar;
    public View cancelButton, resetButton;
    public View noNetGroup, cancelUploadButton;
    /**
     * Number of frames shown; the extracted list must hold at least this many bitmaps.
     */
    public int maxFrames = 6;
    /**
     * Paths sent in one upload: the video first, then the saved cover image.
     */
    public ArrayList<String> uploadFiles = new ArrayList<>();
    public String userId;
    public ShowTimeResulte result;
    /**
     * Created on the first upload and restarted on each later one.
     */
    public CountDownTimer timeoutTimer;
    /**
     * Set by every way of leaving, so a later uploadFinish neither posts success nor finishes
     * again.
     */
    public boolean userCancelled = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cover;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("video_path");
        int videoRotate = intent.getIntExtra("video_roate", 0);
        // Upright clips (0 or 180) get a grid count of 3, sideways ones 2.
        int rowCount = videoRotate == 0 || videoRotate == 180 ? 3 : 2;
        mFrameAdapter = new CoverFrameAdapter(this);
        mFrameAdapter.setOnItemClickListener(this);
        RecyclerViewHelper.setupGridList(this, rowCount, mFrameList, mFrameAdapter);
        mFrameAdapter.setRotation(videoRotate);
        userId = AccountManager2.getInstance(this).getStudentId();
        //视频处理
        ArrayList<CoverFrame> coverFrames = new ArrayList<>(maxFrames);
        // Frame extraction reports back through this callback, which fills the grid; the loading
        // dialog opened in initView stays up until then.
        MediaUtils.loadFrames(videoPath, (bitmapList) -> addCoverFrames(videoPath, coverFrames, bitmapList));

        result = new ShowTimeResulte();
        SensorsConstant.getInstance().track(this, "parent_showtime_pd_cover");
    }

    /**
     * bitmapList.get(i) throws IndexOutOfBoundsException when fewer than maxFrames bitmaps arrive.
     * Frame 0 starts selected and becomes selectedFrame, so an upload works without a tap.
     */
    private void addCoverFrames(String videoPath, ArrayList<CoverFrame> coverFrames, ArrayList<Bitmap> bitmapList) {
        for (int i = 0; i < maxFrames; i++) {
            CoverFrame coverFrame = new CoverFrame();
            coverFrame.videoPath = videoPath;
            coverFrame.bitmap = bitmapList.get(i);
            coverFrame.isSelect = i == 0;
            coverFrames.add(coverFrame);
        }
        selectedFrame = coverFrames.get(0);
        mFrameAdapter.setData(coverFrames);
        dismissLoading();
    }

    @Override
    public void initView() {
        // Shown before frame extraction begins in initData and dismissed by addCoverFrames.
        showLoadingSafely("截取封面中...");
        mFrameList = findViewById(R.id.rc_cover_list);
        uploadButton = findViewById(R.id.btn_upload);
        backButton = findViewById(R.id.iv_back);
        progressGroup = findViewById(R.id.grop_progress);
        noNetGroup = findViewById(R.id.grop_no_net);
        progressBar = findViewById(R.id.pb_gress);
        cancelButton = findViewById(R.id.btn_cancel);
        progressText = findViewById(R.id.tv_progress);
        uploadTitle = findViewById(R.id.tv_upload_title);
        cancelUploadButton = findViewById(R.id.tv_cancel_uploade);
        resetButton = findViewById(R.id.tv_reset);
    }

    @Override
    public void setListeners() {
        cancelUploadButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onItemClickListener(View view, Object object, int position) {
        if (object instanceof CoverFrame) {
            List<CoverFrame> coverFrames = mFrameAdapter.dataList;
            // An out-of-range position changes nothing but still refreshes the list; otherwise
            // exactly one frame ends up selected and every item is flagged for redraw.
            if (coverFrames.size() > position) {
                for (int i = 0; i < coverFrames.size(); i++) {
                    CoverFrame frame = coverFrames.get(i);
                    frame.isSelect = (i == position);
                    frame.isRefrosh = true;
                    if (position == i) {
                        this.selectedFrame = frame;
                    }
                }
            }
            mFrameAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_upload) {
            uploadSelectedCover();
        } else if (id == R.id.iv_back) {
            // Back keeps the clip: the returned value is 2 and nothing is posted on the bus.
            userCancelled = true;
            finishWithRecordResult(false);
        } else if (id == R.id.btn_cancel) {
            userCancelled = true;
            // Cancel posts code 1 and returns 1.
            sendResult(1);
            finishWithRecordResult(true);
        } else if (id == R.id.tv_cancel_uploade) {
            userCancelled = true;
            // Cancelling the upload posts code 3, the same code a failed upload posts, and returns
            // 1.
            sendResult(3);
            finishWithRecordResult(true);
        } else if (id == R.id.tv_reset) {
            // Reset retries the upload with the frame currently selected.
            uploadSelectedCover();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onBackPressed() {
        userCancelled = true;
        finishWithRecordResult(false);
    }

    /**
     * reRecode true maps to 1 and false to 2, always with RESULT_OK.
     */
    public final void finishWithRecordResult(boolean reRecode) {
        Intent intent = new Intent();
        intent.putExtra("player_recode", reRecode ? 1 : 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void uploadSelectedCover() {
        // Does nothing while selectedFrame is null, which is the case only before the frames have
        // loaded.
        if (this.selectedFrame != null) {
            SensorsConstant.getInstance().track(this, "parent_showtime_pd_covernext");
            startTimeoutTimer();
            // Cleared first so a retry from the reset button does not send earlier paths again.
            this.uploadFiles.clear();
            String imageData = MediaUtils.saveBitmap(this.selectedFrame.bitmap);
            // If the cover cannot be written, code 2 is posted and the screen finishes without
            // setResult, so the caller receives RESULT_CANCELED.
            if (TextUtils.isEmpty(imageData)) {
                sendResult(2);
                finish();
                return;
            }
            this.uploadFiles.add(this.selectedFrame.videoPath);
            this.uploadFiles.add(imageData);
            progressGroup.setVisibility(View.VISIBLE);
            noNetGroup.setVisibility(View.GONE);
            ComponentFactory.getInstance().setContext(this).setUserId(userId).setFiles(uploadFiles).upload(new ICallBack() {

                @Override
                public void uploadingProgress(int progress) {
                    // Progress is applied on the UI thread; for example, 42 shows "42%" and sets
                    // the bar to 42.
                    runOnUiThread(() -> updateProgress(progress));
                }

                @Override
                public void uploadFinish(Map<String, String> result) {
                    progressGroup.setVisibility(View.GONE);
                    noNetGroup.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    SensorsConstant.getInstance().addParams("process", "0").addParams("index", "1").track(SelectCoverActivity.this, "parent_showtime_pd_uploadsucceed");
                    // Keys that contain ".mp4" fill video_url and any other key fills cover_url,
                    // so {"a.mp4": u1, "b.jpg": u2} gives video_url u1 and cover_url u2. A null
                    // map or a cancelled user leaves the screen open.
                    if (result != null && !userCancelled) {
                        Set<String> keys = result.keySet();
                        for (String key : keys) {
                            String value = result.get(key);
                            if (key.contains(".mp4")) {
                                SelectCoverActivity.this.result.video_url = value;
                            } else {
                                SelectCoverActivity.this.result.cover_url = value;
                            }
                        }
                        sendResult(0);
                        //退出activity
                        finishWithRecordResult(true);
                    }
                }

                @Override
                public void noNetWork() {
                    progressGroup.setVisibility(View.GONE);
                    noNetGroup.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFail(String error) {
                    progressGroup.setVisibility(View.GONE);
                    noNetGroup.setVisibility(View.VISIBLE);
                    // A failed upload swaps the progress views for the no-network views and
                    // reports code 3.
                    sendResult(3);
                    SensorsConstant.getInstance().track(SelectCoverActivity.this, "parent_showtime_pd_uploadfailed");
                }

                @Override
                public void onSuccess() {
                    cancelButton.setVisibility(View.VISIBLE);
                    uploadTitle.setText("上传成功");
                }

                private void updateProgress(int progress) {
                    try {
                        if (progressText != null) {
                            progressText.setText(progress + "%");
                            progressBar.setProgress(progress);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * The single result object is reused, so URLs set by a successful upload stay on any later
     * post.
     */
    public final void sendResult(int code) {
        result.code = code;
        ResultBus.getInstance().post(result);
    }

    public final void startTimeoutTimer() {
        if (timeoutTimer == null) {
            // After 10 s, if the progress views are still up, the cancel button is shown and
            // enabled so a stalled upload can be abandoned; the one-second ticks are ignored.
            timeoutTimer = new CountDownTimer(10000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (progressGroup.getVisibility() == View.VISIBLE) {
                        cancelButton.setVisibility(View.VISIBLE);
                        cancelButton.setEnabled(true);
                    }
                }
            };
        }
        timeoutTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
