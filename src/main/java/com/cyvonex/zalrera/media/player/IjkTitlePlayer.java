/*
 * Adds two-language subtitle display to the multi-video player. startPrepare lazily builds an
 * SrtParseUtils and loads cues for mSrtUrl when no list is held, and the listener stores the list
 * it returns. startProgressTimer posts vlogProgressTask every 10 ms. Each run reads the playback
 * position while playing or paused and passes it to setCurrentTime, which finds the matching cue
 * and hands it to setSubtitleText. setSrtUrl with a different URL drops the cached list so the
 * next startPrepare reloads it, and cancelProgressTimer or setStartSubtitle(false) ends the
 * polling loop.
 */
package com.cyvonex.zalrera.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util3.Logger;

import com.cyvonex.zalrera.media.utils.subtitle.SrtParseUtils;

import java.util.ArrayList;

import subtitle.SubtitleCue;

public class IjkTitlePlayer extends MultiVideoPlayer {

    private static final String TAG = "IjkTitlePlayer";

    /**
     * Cue last pushed to the text views; setSubtitleText compares against it by reference to skip
     * repeated setText calls.
     */
    private SubtitleCue mCurrentShowModel;
    private ArrayList<SubtitleCue> mSubTitleList;
    private String mSrtUrl;
    /**
     * Cue found by the last lookup in setCurrentTime, checked first on each tick before the whole
     * list is scanned.
     */
    private SubtitleCue mCurModel;
    /**
     * True between startProgressTimer and cancelProgressTimer; vlogProgressTask reposts itself
     * only while this flag and mStartSubtitle both hold.
     */
    private boolean mPostTimeProgress;
    private boolean mStartSubtitle = true;

    private SrtParseUtils mSrtParseUtils;

    public IjkTitlePlayer(final Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public IjkTitlePlayer(final Context context) {
        super(context);
    }

    public IjkTitlePlayer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created on the first startPrepare and kept for later loads.
     */
    private void initSrtUtil() {
        if (mSrtParseUtils == null) {
            mSrtParseUtils = new SrtParseUtils();
        }
    }

    @Override
    public void cancelProgressTimer() {
        super.cancelProgressTimer();
        mPostTimeProgress = false;
        // Removing the pending runnable stops the loop at once, rather than waiting for its next
        // run to see the cleared flag.
        removeCallbacks(vlogProgressTask);
    }

    /**
     * Any value other than SRT_NONE or SRT_EN, including SRT_CN, shows both the English and
     * Chinese views.
     */
    public void changeSrt(final int i) {
        if (i == SRT_NONE) {
            getENSubtitleView().setVisibility(GONE);
            getCNSubtitleView().setVisibility(GONE);
        } else if (i == SRT_EN) {
            getENSubtitleView().setVisibility(VISIBLE);
            getCNSubtitleView().setVisibility(GONE);
        } else {
            getENSubtitleView().setVisibility(VISIBLE);
            getCNSubtitleView().setVisibility(VISIBLE);
        }
    }

    /**
     * Creates a new TextView from mContext on every call.
     */
    public TextView getCNSubtitleView() {
        return new TextView(mContext);
    }

    public TextView getENSubtitleView() {
        return new TextView(mContext);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * Bounds are exclusive: for a cue from 1000 to 3000, time 2000 matches, while 1000 and 3000 do
     * not.
     */
    public boolean matchModel(SubtitleCue model, long time) {
        if (model == null) {
            return false;
        }
        return time > model.startTime && time < model.endTime;
    }

    @Override
    public void releaseVideos() {
        super.releaseVideos();
        if (mSrtParseUtils != null) {
            // Runs after super.releaseVideos, and only if a subtitle load was ever started.
            mSrtParseUtils.release();
        }
    }

    /**
     * Positions of 0 or less, or a list not yet loaded, leave the shown text untouched. If the
     * cached cue still covers the time, the scan is skipped. Otherwise the list is searched in
     * order and the first cue containing the time wins, or null when the time falls in a gap,
     * which clears the text.
     */
    public void setCurrentTime(long currentTime) {
        if (currentTime > 0 && mSubTitleList != null) {
            if (!matchModel(mCurModel, currentTime)) {
                //匹配新的内容展示
                mCurModel = null;
                for (SubtitleCue subtitleCue : mSubTitleList) {
                    if (matchModel(subtitleCue, currentTime)) {
                        mCurModel = subtitleCue;
                        break;
                    }
                }
            }
            setSubtitleText(mCurModel);
        }
    }

    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange);
    }

    public void setSrtUrl(String srtUrl) {

        // A null URL keeps the cached list. A different non-null URL clears the list and the shown
        // text so that startPrepare fetches the new file. The same URL keeps everything.
        if (srtUrl != null && !srtUrl.equals(mSrtUrl)) {
            mSubTitleList = null;
            mCurModel = null;
            setSubtitleText(mCurModel);
        }
        mSrtUrl = srtUrl;
    }

    /**
     * Passing false does not remove the pending runnable; the loop ends after its next run
     * declines to repost.
     */
    public void setStartSubtitle(boolean start) {
        mStartSubtitle = start;
        if (start) {
            startProgressTimer();
        }
    }

    /**
     * Because the check is by reference, passing the same cue again, or null twice, does no work.
     */
    public void setSubtitleText(SubtitleCue model) {
        if (mCurrentShowModel == model) {
            return;
        }
        mCurrentShowModel = model;
        if (model == null) {
            getENSubtitleView().setText("");
            getCNSubtitleView().setText("");
        } else {
            getENSubtitleView().setText(model.enText);
            getCNSubtitleView().setText(model.cnText);
        }
    }

    @Override
    public void startPrepare() {
        super.startPrepare();
        Logger.log(TAG, "get subtitle startPrepare  pos:" + getPlayPosition() + mSrtUrl);
        initSrtUtil();
        // Loads only when no list is cached. The list arrives through onGetSubtitle, so
        // setCurrentTime does nothing until then. On error the list stays null and the next
        // startPrepare tries again.
        if (mSubTitleList == null) {
            mSrtParseUtils.loadSubtitle(mSrtUrl, getPlayPosition(), new SrtParseUtils.SrtParseListener() {
                @Override
                public void onError(String error) {
                    Logger.log(TAG, "  positionTag" + getPlayPosition() + "    get subtitle error:" + error + "  positionTag" + getPlayPosition());
                }

                @Override
                public void onGetSubtitle(ArrayList<SubtitleCue> subTitleList) {
                    Logger.log(TAG, "  positionTag" + getPlayPosition() + "    get subtitle end");
                    mSubTitleList = subTitleList;
                }
            });
        }
    }

    @Override
    public void startProgressTimer() {
        super.startProgressTimer();
        mPostTimeProgress = true;
        // The first run comes after 10 ms, and the runnable then reschedules itself.
        postDelayed(vlogProgressTask, 10);
    }

    public Runnable vlogProgressTask = new Runnable() {
        @Override
        public void run() {
            // 2: 播放中, 5: 暂停
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                long position = getCurrentPositionWhenPlaying();
                setCurrentTime(position);
            }
            if (mPostTimeProgress && mStartSubtitle) {
                postDelayed(this, 10);
            }
        }
    };

    /**
     * 都不开启
     */
    public static final int SRT_NONE = 0;

    /**
     * 开启英文字幕
     */
    public static final int SRT_EN = 1;

    /**
     * 开启中文字幕
     */
    public static final int SRT_CN = 2;
}
