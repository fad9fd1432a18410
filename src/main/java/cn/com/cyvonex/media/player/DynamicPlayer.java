/*
 * Marks recording cues on the seek area and, during playback, fires VideoRecordCallBack when the
 * position has just moved past a cue's startTime. addPoint lays out one marker per cue and arms
 * checking. Each progress update in setTextAndProgress compares the current position with the
 * previous one through checkIsRecord. A cue fires once until clearRecordInfo resets its isRecord
 * flag. The 1000 ms window means seek jumps do not count as crossing a cue.
 */
package cn.com.cyvonex.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.cyvonex.media.R;
import cn.com.cyvonex.media.net.bean.RecordInfo;

import common.base.ui.widget.utils.Logger2;

import java.util.List;

/**
 * 录音逻辑
 */

public class DynamicPlayer extends CyvoNexPlayer {
    public static final String TAG = "DynamicPlayer";
    public RelativeLayout mPointParent;
    public List<RecordInfo.RecordVideosBean> mRecordVideos;
    public boolean mCheckBufferUpdate;
    public VideoRecordCallBack mVideoRecordCallBack;
    public int mLastPlayPos = 0;

    public DynamicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicPlayer(Context context) {
        super(context);
    }

    /**
     * Width and duration are read at call time, so this must run after mPointParent has been laid
     * out and the duration is known. Example: width 1040 with 20 px padding gives maxWidth 1000,
     * and with duration 60000, startTime 15000 and pointSize 10 the leftMargin is 250 - 5 = 245,
     * centring the marker.
     */
    public void addPoint(List<RecordInfo.RecordVideosBean> recordVideos) {
        if (recordVideos == null || recordVideos.size() == 0) {
            return;
        }
        mPointParent.removeAllViews();
        mRecordVideos = recordVideos;
        int maxWidth = mPointParent.getWidth() - 2 * mContext.getResources().getDimensionPixelOffset(R.dimen.player_seek_padding);
        int pointSize = mContext.getResources().getDimensionPixelOffset(R.dimen.player_dynamic_point_size);
        int maxDuration = getDuration();
        for (int j = 0; j < recordVideos.size(); j++) {
            // Checking is armed only when there is at least one cue, so setTextAndProgress can
            // rely on mRecordVideos being set.
            mCheckBufferUpdate = true;
            View pointView = new View(mContext);
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(pointSize, pointSize);
            p.leftMargin = (int) (recordVideos.get(j).startTime * maxWidth * 1.0f / maxDuration - pointSize / 2.0f);
            pointView.setLayoutParams(p);
            pointView.setBackgroundResource(R.drawable.bg_point_white);
            mPointParent.addView(pointView);
        }
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mTopContainer, VISIBLE);
    }

    /**
     * Example: last position 14800, current 15300, startTime 15000 gives a gap of 500 ms and a
     * match; a seek from 2000 to 15300 gives 13300 ms and no match. A startTime equal to the last
     * position counts, but one equal to the current position waits for the next update.
     */
    public boolean checkIsRecord(int startTime, int currentPlayPos, RecordInfo.RecordVideosBean recordVideosBean) {
        String error = "record startTime:" + startTime + "  currentPlayPos:" + currentPlayPos + "  lastPlayPos:" + mLastPlayPos;
        Logger2.print(TAG, error);
        boolean isInRange = startTime >= mLastPlayPos && startTime < currentPlayPos && currentPlayPos - mLastPlayPos < 1000;
        if (isInRange && recordVideosBean.isRecord) {
            Logger2.print(TAG, "！！！！触发ijk异常，已经打开过录音，直接跳过！！！！");
            return false;
        }
        return isInRange;
    }

    /**
     * Makes every cue eligible to fire again, for example before replaying.
     */
    public void clearRecordInfo() {
        if (mRecordVideos != null) {
            for (RecordInfo.RecordVideosBean info : mRecordVideos) {
                info.isRecord = false;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_dynamic;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        mPointParent = findViewById(R.id.point_parent);
    }

    @Override
    public void setTextAndProgress(int secProgress) {
        super.setTextAndProgress(secProgress);
        // At most one cue fires per update because of the break, and isRecord is set only when a
        // callback is registered.
        if (mCheckBufferUpdate) {
            int currentPlayPos = getCurrentPositionWhenPlaying();
            for (int i = 0; i < mRecordVideos.size(); i++) {
                RecordInfo.RecordVideosBean recordVideos = mRecordVideos.get(i);
                if (checkIsRecord(recordVideos.startTime, currentPlayPos, recordVideos)) {
                    Logger2.print(TAG, "开始录音");
                    if (mVideoRecordCallBack != null) {
                        recordVideos.isRecord = true;
                        mVideoRecordCallBack.startRecord(recordVideos);
                    }
                    break;
                }
            }
            // Updated on every check, whether or not a cue fired, so the next window starts here.
            mLastPlayPos = currentPlayPos;
        }
    }

    public void setVideoRecordCallBack(VideoRecordCallBack videoRecordCallBack) {
        mVideoRecordCallBack = videoRecordCallBack;
    }

    public interface VideoRecordCallBack {
        void startRecord(RecordInfo.RecordVideosBean recordVideos);
    }
}
