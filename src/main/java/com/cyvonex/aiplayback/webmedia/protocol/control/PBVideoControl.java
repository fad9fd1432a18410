/*
 * Runs the replay video players as child views of one inflated RelativeLayout, keyed by media id,
 * with an optional index view kept as a fixed reference layer among them. Each rp* call looks up
 * the caller's PBMedia entries by mid, merges their config into the stored state, and applies
 * layout, corner, mute, loop and visibility before driving prepare, play, pause, resume or seek on
 * the matching player. Player state changes come back through MyOnStateListener, which reports
 * status to the PBIClassCallback. While a media is playing, that listener also starts a per-media
 * progress task on a shared Timer and checks the can-play buffer threshold. After a batch of
 * creations or config changes, setZIndex reorders the children around the index view. A player
 * whose playing-error listener fires is swapped in place for a fresh one that resumes from the
 * captured position.
 */
package com.cyvonex.aiplayback.webmedia.protocol.control;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.aiplayback.R;
import com.cyvonex.aiplayback.gsymedia.callback.PBBufferingUpdateListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBOnStateListener;
import com.cyvonex.aiplayback.gsymedia.callback.PBPreparedListener;
import com.cyvonex.aiplayback.gsymedia.constant.PBClassStatus;
import com.cyvonex.aiplayback.webmedia.bean.PBBaseConfig;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;
import com.cyvonex.aiplayback.webmedia.player.PBEmptyPlayer;
import com.cyvonex.aiplayback.webmedia.protocol.PBBaseControlImpl;
import com.cyvonex.aiplayback.webmedia.protocol.PBIClassCallback;
import com.cyvonex.appengine.utils.DensityUtils;
import com.cyvonex.aiplayback.widget.utils.PBLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc 视频回放播放类
 */
public class PBVideoControl extends PBBaseControlImpl {
    /**
     * Also handed to PBLog.setReplayControlTag in the constructor, so replay logging uses this
     * tag.
     */
    public static final String TAG = "ReplayVideoControl";
    private final PBIClassCallback mCallBack;
    private Timer mTimer;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this control. Timer callbacks go through it so that player reads and callbacks leave the
     * Timer thread.
     */
    private final Handler mHandler = new Handler();
    private static final float mRate = 1.0f;
    /**
     * Reference layer: children with zIndex > 0 are kept after it (drawn above) and children with
     * zIndex < 0 before it (drawn below).
     */
    private View mIndexView = null;
    /**
     * Maps mid to media. Every child view's tag is its mid, and setZIndex and logChildIndex
     * resolve each child through this map, so map and child list must stay in step.
     */
    private SparseArray<PBMedia> mMediasMap = new SparseArray<>();
    private final RelativeLayout mParent;
    private final Context mContext;
    /**
     * At most one progress task per mid. Cancelled tasks are not removed; a later put for the same
     * mid overwrites them.
     */
    private SparseArray<TimerTask> mTaskMap = new SparseArray<>();
    /**
     * Can-play buffer length in seconds. setCanPlayTime turns it into a percentage of the player's
     * duration in milliseconds.
     */
    private long mCanPlayTime;

    public PBVideoControl(Context context, ViewGroup replayFragmeng, PBIClassCallback callback, View indexView) {
        PBLog.setReplayControlTag(TAG);
        mContext = context;
        this.mCallBack = callback;
        // Empties the host container so the inflated player layout is its only child.
        replayFragmeng.removeAllViews();
        mParent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_replay_player, replayFragmeng, false);
        replayFragmeng.addView(mParent);
        // Hands this control to the callback before any media exist.
        callback.canControl(this);
        // The index view is moved from its current parent into mParent and registered like a media
        // so that child and map counts match. If it has no parent, it is stored but neither added
        // nor registered.
        if (null != indexView) {
            this.mIndexView = indexView;
            ViewGroup parent = (ViewGroup) indexView.getParent();
            if (null != parent) {
                parent.removeView(indexView);
                PBMedia media = new PBMedia();
                // The fixed id -10000 serves as both the map key and the view tag for the index
                // view.
                media.mid = -10000;
                PBBaseConfig config = new PBBaseConfig();
                config.zIndex = 0;
                media.config = config;  //注意zIndex的加载
                // This player only fills the media's player field. It is never attached to the
                // layout, because the index view itself is the child.
                media.player = new PBEmptyPlayer(context);
                indexView.setTag(media.mid);
                mParent.addView(indexView);
                mMediasMap.put(media.mid, media);
            }
        }
    }


    /**
     * 取消定时任务
     */
    private void cancelTask(PBMedia media) {
        // Looks up by mid, so it stops the task for that media whichever player currently backs
        // it. Cancel stops future runs only; a run already posted to the handler still executes.
        TimerTask task = mTaskMap.get(media.mid);
        if (null != task) {
            task.cancel();
        }
    }

    /**
     * 如果config没有信息就复用之前的config信息
     */
    private void copyConfig(PBBaseConfig saveConfig, PBBaseConfig passConfig) {
        // -20000 表示没有传递zIndex
        if (passConfig.zIndex == -20000) {
            // -20000 is the "not sent" sentinel for zIndex and is copied unconditionally, even if
            // the saved value is also -20000. setZIndex later maps a surviving -20000 to -1.
            passConfig.zIndex = saveConfig.zIndex;
            PBLog.d(TAG, "====如果没有传递zIndex值，那么复用之前的值===");
        }

        // For the numeric fields, a negative value means "not sent", and the saved value is taken
        // only if it was itself set. Example: passed corner -1 with saved corner 8 becomes 8;
        // passed -1 with saved -1 stays -1.
        if (passConfig.corner < 0 && saveConfig.corner >= 0) {
            passConfig.corner = saveConfig.corner;
            PBLog.d(TAG, "====如果没有传递corner值，那么复用之前的值===");
        }

        if (passConfig.hidden < 0 && saveConfig.hidden >= 0) {
            passConfig.hidden = saveConfig.hidden;
            PBLog.d(TAG, "====如果没有传递hidden值，那么复用之前的值===");
        }

        if (passConfig.mute < 0 && saveConfig.mute >= 0) {
            passConfig.mute = saveConfig.mute;
            PBLog.d(TAG, "====如果没有传递mute值，那么复用之前的值===");
        }

        if (passConfig.playMode < 0 && saveConfig.playMode >= 0) {
            passConfig.playMode = saveConfig.playMode;
            PBLog.d(TAG, "====如果没有传递playMode值，那么复用之前的值===");
        }


        // For object fields, null means "not sent".
        if (passConfig.bgColor == null && saveConfig.bgColor != null) {
            passConfig.bgColor = saveConfig.bgColor;
            PBLog.d(TAG, "====如果没有传递bgColor值，那么复用之前的值===");
        }


        if (passConfig.bgImage == null && saveConfig.bgImage != null) {
            passConfig.bgImage = saveConfig.bgImage;
            PBLog.d(TAG, "====如果没有传递bgImage值，那么复用之前的值===");
        }


        if (passConfig.imageVisible < 0 && saveConfig.imageVisible >= 0) {
            passConfig.imageVisible = saveConfig.imageVisible;
            PBLog.d(TAG, "====如果没有传递imageVisible值，那么复用之前的值===");
        }

        // The literal "DEFAULT_STREAM_ID" marks an unset stream id and is replaced by the saved id
        // without checking it. passConfig is edited in place, and callers then adopt it as the
        // stored config.
        if ("DEFAULT_STREAM_ID".equals(passConfig.streamId)) {
            passConfig.streamId = saveConfig.streamId;
            PBLog.d(TAG, "====如果没有传递streamId值，那么复用之前的值=== " + saveConfig.streamId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases and detaches every player except the index view before the timer is torn down.
        rpDestroyAllMedias();
        if (null != mTimer) {
            // Cancelling the Timer drops all scheduled tasks. Clearing the field lets getTimer
            // build a new Timer, since a cancelled one cannot schedule again.
            mTimer.cancel();
            mTimer = null;
        }
        // Also marks each stored task as cancelled, so a run already queued on the Timer thread
        // stops repeating.
        for (int i = 0; i < mTaskMap.size(); i++) {
            mTaskMap.valueAt(i).cancel();
        }
    }


    @Override
    public void rpConfig(List<PBMedia> medias) {
        logMedias("rpConfig", medias, true);
        super.rpConfig(medias);
        if (medias == null) {
            return;
        }
        if (medias.size() > 0) {
            for (int i = 0; i < medias.size(); i++) {
                PBMedia clientMedia = medias.get(i);
                // Only mids already created are updated; unknown mids are silently ignored.
                PBMedia serverMedia = mMediasMap.get(clientMedia.mid);

                if (null != serverMedia) {
                    if (serverMedia.config != null) {
                        // Fills the client config's unsent fields from the stored one, then makes
                        // it the stored config so later merges compare against the newest values.
                        copyConfig(serverMedia.config, clientMedia.config);
                        serverMedia.config = clientMedia.config;
                        // Applies the new rect with an animation if the config asks for one, plus
                        // corner, mute, loop and visibility.
                        resetConfig(serverMedia, serverMedia.player);
                    }
                }
            }
        }
        //层级关系反转：zindex>0阔以正常顺序，如果<0，那么直接插入到第一个
        setZIndex();
    }

    @Override
    public void rpCreateMedia(List<PBMedia> medias) {
        super.rpCreateMedia(medias);
        logMedias("rpCreateMedia", medias, true);
        if (medias == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            final PBMedia clientPlayer = medias.get(i);
            // An entry without a config or rect cannot be laid out and is skipped entirely, so it
            // never enters the map.
            if (clientPlayer.config == null || clientPlayer.config.rect == null) {
                continue;
            }
            final PBEmptyPlayer serverPlayer;
            // A child already tagged with this mid means the media exists: its player view is
            // reused and only the config is merged. The stored media for that mid is assumed
            // non-null.
            if (null != mParent.findViewWithTag(clientPlayer.mid)) {
                serverPlayer = (PBEmptyPlayer) mParent.findViewWithTag(clientPlayer.mid);
                PBMedia serverMedia = mMediasMap.get(clientPlayer.mid);
                PBLog.d(TAG, "skCreateMedia 复制属性" + clientPlayer.toString());
                copyConfig(serverMedia.config, clientPlayer.config); //层级复制
            } else {
                // A new player is configured, then placed at the top if zIndex > 0 and otherwise
                // at the bottom. setZIndex refines the exact position afterwards.
                serverPlayer = new PBEmptyPlayer(mContext);
                serverPlayer.isClearScreenOn(false);
                serverPlayer.setPlayTag(String.valueOf(clientPlayer.mid) + serverPlayer.hashCode());
                serverPlayer.setPlayPosition(clientPlayer.mid);
                serverPlayer.setPlayingStatusCheck(true);
                // On a playing error, the player is replaced in place by replacePlayer.
                serverPlayer.setPlayingErrorListener(() -> {
                    replacePlayer(serverPlayer);
                });
                if (clientPlayer.config.zIndex > 0) {
                    mParent.addView(serverPlayer, mParent.getChildCount());
                } else {
                    mParent.addView(serverPlayer, 0);
                }
            }
            // The caller's PBMedia object becomes the stored media for this mid, replacing any
            // earlier object along with its native status fields.
            clientPlayer.player = serverPlayer;
            serverPlayer.setTag(clientPlayer.mid);
            mMediasMap.put(clientPlayer.mid, clientPlayer);
            // For a new player, the view is not measured yet, so resetConfig falls back to setting
            // the layout directly even when an animation is requested.
            resetConfig(clientPlayer, serverPlayer);
        }
        setZIndex();
    }

    /**
     * 销毁实例和层级
     */
    private void replacePlayer(PBEmptyPlayer player) {
        // A player already detached cannot be swapped in place, so nothing happens.
        ViewGroup parent = (ViewGroup) player.getParent();
        if (null == parent) {
            PBLog.e(TAG, "数据异常: 替换player过程中发现parent为null的情况", true);
            return;
        }
        // The view tag is the mid, which links the view back to its media entry.
        PBMedia media = mMediasMap.get((Integer) player.getTag());
        if (media == null || media.config == null) {
            PBLog.e(TAG, "数据异常: 替换player过程中发现config为null的情况", true);
            return;
        }
        PBLog.e(TAG, "开始替换出错的player", true);
        PBBaseConfig config = media.config;

        // Captures the current on-screen bounds, converted from pixels back to density-independent
        // units. Example: left 300 px at density 3 gives x = 100.
        PBBaseConfig.Rect rect1 = new PBBaseConfig.Rect();
        float rl = DensityUtils.getRealDensity(mContext);
        rect1.x = (int) (player.getLeft() / rl);
        rect1.y = (int) (player.getTop() / rl);
        rect1.w = (int) (player.getWidth() / rl);
        rect1.h = (int) (player.getHeight() / rl);
        config.rect = rect1;

        // Mute, loop and visibility are re-read from the failing player so the replacement gets
        // the live values rather than the last config sent.
        config.mute = player.isMute() ? 1 : 0;
        config.playMode = player.isLooping() ? 1 : 0;
        config.hidden = player.getVisibility() == View.VISIBLE ? 0 : 1;

        // The corner is converted from pixels back to units in the same way as the rect.
        config.corner = 1.0f * player.getRadius() / DensityUtils.getRealDensity(mContext);
        media.url = player.getUrl();
        // Integer division keeps only whole seconds. Example: 12345 ms becomes 12, and the later
        // seek starts at 12000 ms.
        media.nativeCurrent = player.getGSYVideoManager().getCurrentPosition() / 1000L;

        // The child index is taken before removal so the new player takes the same stacking slot.
        int index = parent.indexOfChild(player);
        // The status listener is detached first so that releasing the old player reports no state
        // change for this media.
        player.setStatusListener(null);
        player.releaseVideos();
        player.clearCurrentCache();
        parent.removeView(player);

        PBEmptyPlayer newPlayer = new PBEmptyPlayer(mContext);
        parent.addView(newPlayer, index);
        // From here on, every lookup through the map reaches the new player.
        media.player = newPlayer;

        newPlayer.setTag(media.mid);
        // Here the tag is the numeric sum of mid and hash code, turned into a string.
        newPlayer.setPlayTag(String.valueOf(media.mid + newPlayer.hashCode()));
        newPlayer.enableAccurateSeek(true);
        newPlayer.setPlayPosition(media.mid);
        newPlayer.isClearScreenOn(false);
        // The new player has no status listener yet, so a fresh MyOnStateListener bound to this
        // media is installed.
        setVideoListener(media);
        newPlayer.setPlayingStatusCheck(true);
        newPlayer.setPlayingErrorListener(() -> replacePlayer(newPlayer));
        no4GAndNoErrorListener(newPlayer);
        // If the config still asks for an animation, the unmeasured new view makes resetConfig set
        // the captured rect directly.
        resetConfig(media, newPlayer);
        String url = media.url;
        // Seconds are converted back to milliseconds for the seek-on-start, then playback starts
        // from the stored url.
        newPlayer.setSeekOnStart((long) (media.nativeCurrent * 1000));
        newPlayer.startPlay(url);
    }

    /**
     * 设置zIndex，这里有2个版本，为了尽量保证顺序与之前一致，这里采用两个循环的方法
     */
    private void setZIndex() {
        // Child and map counts differ when a view and its media went out of step. In that case all
        // children are rebuilt from the map, sorted by ascending zIndex; otherwise they are
        // reordered in place.
        int childCount = mParent.getChildCount();
        int size = mMediasMap.size();
        if (childCount != size) {
            List<PBMedia> resorts = new ArrayList<>();
            for (int i = 0; i < mMediasMap.size(); i++) {
                PBMedia media = mMediasMap.valueAt(i);
                resorts.add(media);
            }
            // Ascending order puts the lowest zIndex first, at the bottom of the drawing order.
            // Example: zIndex 3, -1, 0 are re-added as -1, 0, 3.
            Collections.sort(resorts, (o1, o2) -> o1.config.zIndex - o2.config.zIndex);
            PBLog.e(TAG, "播放器创建异常！！！");
            mParent.removeAllViews();
            for (int i = 0; i < resorts.size(); i++) {
                PBMedia media = resorts.get(i);
                mParent.addView(media.player);
            }
        } else {
            logChildIndex("快排前:", false);
            // If there is no index view this is -1, so the first pass only moves negative-zIndex
            // children to the front.
            int indexChildIndex = mParent.indexOfChild(mIndexView);

            //第一次全量myIndex, x新增或者修改的media位置myIndex之前 和之后, 因为新增都只有是视频和图片,都是单例模式,那么只需要获取复用指定index
            for (int i = 0; i < mParent.getChildCount(); i++) {
                // First pass: moves each child to the correct side of the index view.
                View childAt = mParent.getChildAt(i);
                if (childAt == mIndexView) {
                    continue;
                }
                PBMedia m = mMediasMap.get((Integer) childAt.getTag());
                PBBaseConfig config = m.config;
                // A zIndex that was never sent defaults to -1, below the index view.
                if (config.zIndex == -20000) {
                    config.zIndex = -1;
                    PBLog.e(TAG, "依旧没有设置zIndex,默认为-1");
                }

                // 0 is treated as -1 here, so only the index placeholder keeps 0 and every other
                // media sorts strictly above or below it.
                if (config.zIndex == 0) { //约定0会在index在下面
                    config.zIndex = -1;
                    PBLog.e(TAG, "传递值为0，理解为-1");
                }

                // A child that belongs above the index but sits before it is moved to the end. i--
                // is needed because the removal shifts the next child into slot i, and the index
                // position is re-read because it has changed.
                if (i < indexChildIndex && m.config.zIndex > 0) {
                    mParent.removeView(childAt);
                    mParent.addView(childAt, mParent.getChildCount());
                    logChildIndex("移动index" + i + "  media:" + m.toString(), true);
                    indexChildIndex = mParent.indexOfChild(mIndexView);
                    i--;
                } else if (i > indexChildIndex && m.config.zIndex < 0) {
                    mParent.removeView(childAt);
                    mParent.addView(childAt, 0);
                    logChildIndex("移动index" + i + " media:" + m.toString(), true);
                    indexChildIndex = mParent.indexOfChild(mIndexView);
                }
            }

            logChildIndex("冒泡前:", false);
            //之前新增都是单例模式，所以只考虑修改的情况，由于只修改部分，这种情况只需要冒泡交换更新就可以
            for (int i = 0; i < mParent.getChildCount() - 1; i++) {
                for (int j = i + 1; j < mParent.getChildCount(); j++) {
                    // Re-read on every j because a move replaces the child at position i.
                    PBMedia mj = mMediasMap.get((Integer) mParent.getChildAt(i).getTag());
                    if (mj == null) {
                        PBLog.e(TAG, "播放器创建异常！！！");
                        continue;
                    }
                    View childAt = mParent.getChildAt(j);
                    if (childAt == mIndexView) {
                        continue;
                    }
                    PBMedia mi = mMediasMap.get((Integer) childAt.getTag());
                    if (mi == null) {
                        PBLog.e(TAG, "播放器创建异常！！！");
                        continue;
                    }
                    if (mj.config.zIndex > mi.config.zIndex) { //外面循环小，则将大的渲染往后面挪
                        mParent.removeView(childAt);
                        mParent.addView(childAt, i); //插入在i的位置，因为j是小值，需要插入到i
                        logChildIndex("移动:i：" + i + " j:" + j + ":   media: " + childAt.toString(), true);
                    }
                }
            }
            // Forces a relayout after the children have been reordered.
            mParent.requestLayout();
            logChildIndex("排序后:", false);
        }
    }

    /**
     * 清空所有播放器，保留index view
     */
    @Override
    public void rpDestroyAllMedias() {
        super.rpDestroyAllMedias();
        PBLog.d(TAG, "rpDestroyAllMedias:  start ");
        // If there is no index view, this is -1 and every child is removed.
        int count = mParent.indexOfChild(mIndexView);
        // Children are collected first so the removals below do not shift the positions being
        // iterated.
        List<View> list = new ArrayList<>();
        for (int i = 0; i < mParent.getChildCount(); i++) {
            View child = mParent.getChildAt(i);
            if (count == i) {
                continue;
            }
            list.add(child);
        }
        for (int i = 0; i < list.size(); i++) {
            View view = list.get(i);
            // Every child other than the index view is cast to PBEmptyPlayer.
            PBEmptyPlayer player = (PBEmptyPlayer) view;
            // Only the players' map entries are removed; the index placeholder entry with mid
            // -10000 stays.
            mMediasMap.remove((Integer) player.getTag());
            player.releaseVideos(); //释放掉，而不是设置空
            mParent.removeView(player);
        }
    }

    @Override
    public void rpDestroyMedia(List<PBMedia> medias) {
        super.rpDestroyMedia(medias);
        if (medias == null) {
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            PBMedia clientPlayer = medias.get(i);
            // A mid that is not known is skipped without error.
            PBMedia serverMedia = mMediasMap.get(clientPlayer.mid);
            if (serverMedia == null) {
                continue;
            }
            PBLog.d(TAG, "rpDestroyMedia   " + serverMedia.toString(), true);
            // The player is released before its view and map entry are dropped.
            serverMedia.player.releaseVideos(); //释放掉，而不是设置空
            mParent.removeView(serverMedia.player);
            mMediasMap.remove(serverMedia.mid);
        }
    }

    @Override
    public void rpGetCurrentBuffer(PBMedia clientPlayer) {
        List<PBMedia> allPlayer = new ArrayList<>();
        // The single media is wrapped in a list only so that logMedias can print it.
        allPlayer.add(clientPlayer);
        logMedias("rpGetCurrentBuffers", allPlayer, false);

        if (clientPlayer == null) {
            return;
        }
        PBMedia media = mMediasMap.get(clientPlayer.mid);
        if (media != null) {
            // The buffer percentage is written to both the stored media and the caller's object,
            // and the callback receives the caller's object. An unknown mid produces no callback.
            int buffterPoint = media.player.getBuffterPoint();
            clientPlayer.nativeBuffer = media.nativeBuffer = buffterPoint;
            mCallBack.rpReturnCurrentBuffer(clientPlayer);
        }
    }

    @Override
    public void rpGetCurrentBuffers(List<PBMedia> allMedia) {
        logMedias("rpGetCurrentBuffers", allMedia, false);
        super.rpGetCurrentBuffers(allMedia);
        if (allMedia == null) {
            return;
        }
        for (int i = 0; i < allMedia.size(); i++) {
            PBMedia clientPlayer = allMedia.get(i);
            PBMedia media = mMediasMap.get(clientPlayer.mid);
            if (media != null) {
                int buffterPoint = media.player.getBuffterPoint();
                // Entries with an unknown mid keep whatever nativeBuffer they already carried.
                clientPlayer.nativeBuffer = media.nativeBuffer = buffterPoint;
            }
        }
        for (PBMedia media : allMedia) {
            PBLog.e(TAG, "callback rpReturnCurrentBuffer:" + media.toString());
        }
        // Fires once with the whole list, including entries that were not found.
        mCallBack.rpReturnCurrentBuffers(allMedia);
    }


    @Override
    public void rpPause(List<PBMedia> players) {
        logMedias("rpPause", players, false);
        super.rpPause(players);
        if (players == null) {
            return;
        }
        //只考虑暂停和恢复状态
        for (int i = 0; i < players.size(); i++) {
            PBMedia clientPlayer = players.get(i);
            PBMedia media = mMediasMap.get(clientPlayer.mid);
            if (media != null) {
                PBEmptyPlayer serverPlayer = media.player;
                int duration = serverPlayer.getDuration();
                long currentPosition = serverPlayer.getGSYVideoManager().getCurrentPosition();
                PBLog.d(TAG, "duration:" + duration + "   currentPosition:" + currentPosition + media.toString());
                // Within the last two seconds of a known duration, the pause is skipped and
                // nativeIsNeedPlaying is left unchanged. Example: duration 60000 with position
                // 58500 gives 1500 < 2000, so the media keeps playing.
                if (duration > 0 && duration - currentPosition < 2 * 1000) {
                    PBLog.d(TAG, "在播放即将结束的时候，不支持pause，下一个" + media.toString());
                    continue;
                }
                serverPlayer.onVideoPause();
                serverPlayer.setNextStatusResume(false);
                // Clears the playing flag so a later rpPlayMedias is not rejected as a duplicate.
                media.nativeIsNeedPlaying = false;
            }
        }
    }


    @Override
    public void rpPlayMedias(List<PBMedia> players) {
        super.rpPlayMedias(players);
        logMedias("rpPlayMedias", players, false);
        if (players == null) {
            return;
        }
        for (int i = 0; i < players.size(); i++) {
            PBMedia clientPlayer = players.get(i);
            PBMedia media = mMediasMap.get(clientPlayer.mid);
            if (media == null) {
                continue;
            }
            // Media already marked as playing are ignored, so repeated play calls do not restart
            // them.
            if (media.nativeIsNeedPlaying) {
                PBLog.e(TAG, "playMedia:当前处于播放状态，返回  " + media.toString());
                continue;
            }
            media.nativeIsNeedPlaying = true;
            media.url = clientPlayer.url;
            PBEmptyPlayer serverPlayer = media.player;
            // Installs the state listener if it is missing and a one-shot prepared listener that
            // reports Ready.
            setVideoListener(media);
            // Made visible whatever the config's hidden value is.
            serverPlayer.setVisibility(View.VISIBLE);
            int state = serverPlayer.getCurrentState();
            // A paused player (see MyOnStateListener) continues in place. Any other
            // state restarts from the current position.
            if (state == GSYVideoView.CURRENT_STATE_PAUSE) {   //暂停状态直接拉起即可
                serverPlayer.clickStartIcon();
                PBLog.e(TAG, "playMedia:clickStartIcon  " + media.toString());
            } else {
                rePlay(serverPlayer, media);
            }
        }
    }

    /**
     * 重新seek播放
     */
    private void rePlay(PBEmptyPlayer serverPlayer, PBMedia media) {
        // The position in milliseconds becomes the seek-on-start, so startPlayLogic resumes where
        // the player last was.
        long currentPosition = serverPlayer.getGSYVideoManager().getCurrentPosition();
        PBLog.d(TAG, "rePlay  currentPosition：" + (currentPosition) + media.toString());
        serverPlayer.setSeekOnStart(currentPosition);
        serverPlayer.startPlayLogic();
    }

    @Override
    public void rpPrepareMedias(List<PBMedia> players) {
        super.rpPrepareMedias(players);
        logMedias("rpPrepareMedias", players, true);
        if (players == null) {
            return;
        }
        for (int i = 0; i < players.size(); i++) {
            PBMedia clientPlayer = players.get(i);
            PBMedia media = mMediasMap.get(clientPlayer.mid);

            if (media != null) {
                PBEmptyPlayer serverPlayer = media.player;
                int state = serverPlayer.getCurrentState();
                // Only players in the normal state or -1 are set up. Repeated prepare calls for an already
                // loaded player do nothing.
                if (state == GSYVideoView.CURRENT_STATE_NORMAL || state == -1) {
                    media.url = clientPlayer.url;
                    // Called before setUp so this player does not keep the last frame.
                    serverPlayer.setKeepLastFrame(false); //初始化到这一帧
                    // The error and mobile-network dialogs are turned off before the source is
                    // set.
                    no4GAndNoErrorListener(serverPlayer);
                    // Using GSYVideoPlayer's setUp(url, cacheWithPlay, title), caching while
                    // playing is enabled with an empty title.
                    serverPlayer.setUp(media.url, true, "");
                    setVideoListener(media);
                    // Playback is started so the source loads and prepares, then pause is
                    // requested at once. The prepared listener later reports Ready.
                    serverPlayer.startPlayLogic();
                    serverPlayer.onVideoPause();
                }
            }
        }
    }


    @Override
    public void rpResume(List<PBMedia> players) {
        logMedias("rpResume", players, false);
        super.rpResume(players);
        if (players == null) {
            return;
        }
        for (int i = 0; i < players.size(); i++) {
            PBMedia clientPlayer = players.get(i);
            PBMedia media = mMediasMap.get(clientPlayer.mid);

            if (media != null) {
                PBEmptyPlayer serverPlayer = media.player;
                // Resumes unconditionally and marks the media as playing, without checking the
                // player's state.
                serverPlayer.onVideoResume();
                media.nativeIsNeedPlaying = true;
            }
        }
    }


    /**
     * 异步的，可以拿到回调
     */
    @Override
    public void rpSeek(List<PBMedia> players) {
        logMedias("rpSeek", players, false);
        super.rpSeek(players);
        if (players == null) {
            return;
        }
        SparseBooleanArray array = new SparseBooleanArray();
        for (int i = 0; i < players.size(); i++) {
            PBMedia clientPlayer = players.get(i);
            PBMedia media = mMediasMap.get(clientPlayer.mid);
            if (media != null) {
                array.put(media.mid, false);
                // A negative time is clamped to 0.
                if (clientPlayer.time < 0) {
                    clientPlayer.time = 0;
                }
                PBEmptyPlayer serverPlayer = media.player;
                // Seconds are converted to milliseconds, and 0 becomes 1 ms. Examples: time 2.5
                // seeks to 2500 ms; time 0 seeks to 1 ms.
                float time = clientPlayer.time * 1000;
                if (time <= 0) {
                    time = 1;
                }
                serverPlayer.seekTo((long) time);
                PBLog.d(TAG, " native seekTo:" + time + media.toString());
                // A one-shot listener: after reporting rpSeekOver it clears itself, so a later
                // seek on the same player installs a new one.
                serverPlayer.setSeekOverListener(() -> {
                    long currentPosition = media.player.getGSYVideoManager().getCurrentPosition();
                    PBLog.e(TAG, "callback rpSeekOver: current:" + currentPosition + media.toString());
                    mCallBack.rpSeekOver(media);
                    media.player.setSeekOverListener(null);
                });
            }
        }
    }

    @Override
    public void rpSetCanPlayBufferLength(long time) {
        super.rpSetCanPlayBufferLength(time);
        // Only stored here. It takes effect the next time a media enters the Loading status.
        mCanPlayTime = time;
        PBLog.e(TAG, "rpSetCanPlayBufferLength  start   time:" + time, true);
    }

    /**
     * 设置状态，这个状态先根据用到的时候再进行
     */
    public class MyOnStateListener implements PBOnStateListener {
        /**
         * The media is fixed when the listener is built, but media.player is read at callback
         * time, so it follows a replacement player.
         */
        private final PBMedia media;

        public MyOnStateListener(PBMedia media) {
            this.media = media;
        }

        @Override
        public void setState(int state) {
            switch (state) {
                case GSYVideoView.CURRENT_STATE_NORMAL: // 初始状态
                    PBLog.e(TAG, "callback rpMediaStatus: normal状态" + media.toString());
                    // Returns early, skipping both the status callback and the can-play check
                    // below.
                    media.nativeIsNeedPlaying = false;
                    return;
                case GSYVideoView.CURRENT_STATE_PREPAREING: // 准备中
                    media.nativeStatus = PBClassStatus.Loading;
                    mCallBack.rpMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING: // 播放中
                    media.nativeStatus = PBClassStatus.Playing;
                    // Every entry into Playing cancels and replaces that media's progress task.
                    resetTimerTask(media);
                    mCallBack.rpMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START: // 缓冲中
                    media.nativeStatus = PBClassStatus.Loading;
                    mCallBack.rpMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE: // 播放完成
                    media.nativeIsNeedPlaying = false;
                    media.nativeStatus = PBClassStatus.Finished;
                    // Finish and error cancel progress polling. Pause does not cancel it, but the
                    // task only reports while the player is playing.
                    cancelTask(media);
                    mCallBack.rpMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE: // 暂停
                    media.nativeStatus = PBClassStatus.Paused;
                    mCallBack.rpMediaStatus(media);
                    break;
                case GSYVideoView.CURRENT_STATE_ERROR: // 出错
                    media.nativeStatus = PBClassStatus.Error;
                    media.nativeIsNeedPlaying = false;
                    cancelTask(media);
                    mCallBack.rpMediaStatus(media);
                    break;
                default:
                    media.nativeStatus = PBClassStatus.UnKnow;
                    mCallBack.rpMediaStatus(media);
                    break;
            }
            PBLog.e(TAG, "callback rpMediaStatus: " + media.nativeStatus + "enableAccurate:" + media.player.isEnableAccurate() + "\t" + media.toString());
            // Both preparing and buffering-start map to Loading, so the can-play check can run,
            // and rpCanPlay can fire, more than once per media.
            if (media.nativeStatus == PBClassStatus.Loading) {
                setCanPlayTime(media);
            }
        }
    }


    private void resetConfig(PBMedia media, PBEmptyPlayer player) {
        if (media == null) {
            return;
        }
        PBBaseConfig config = media.config;
        if (config == null) {
            return;
        }
        PBBaseConfig.Rect rect = config.rect;

        // A missing rect or any negative coordinate leaves the layout as it is, but corner, mute,
        // loop and visibility are still applied.
        if (rect != null && rect.x >= 0 && rect.y >= 0 && rect.h >= 0 && rect.w >= 0) {
            PBBaseConfig.Animation animation = config.animation;
            // Animation runs only when it is enabled with value 1 and has a positive duration in
            // seconds.
            if (animation != null && animation.enable == 1 && animation.duration > 0) { //执行动画
                PBLog.e(TAG, "需要执行动画:" + media.toString());
                int startLeft = player.getLeft();
                int startTop = player.getTop();
                int startHeight = player.getHeight();
                int startWidth = player.getWidth();
                //右边和下面是绝对布局增加margin的
                if (startLeft >= 0 && startTop >= 0 && startHeight > 0 && startWidth > 0) {
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    // The duration is converted from seconds to milliseconds.
                    long duration = (long) (animation.duration * 1000);
                    valueAnimator.setDuration(duration);
                    float realDensity = DensityUtils.getRealDensity(mContext);
                    // The deltas are in pixels, from the current bounds to the target rect.
                    // Example: startLeft 0, rect.x 100 at density 2 gives dxLeft -200, so
                    // leftMargin grows from 0 to 200.
                    int dxLeft = (int) (startLeft - rect.x * realDensity);
                    int dxTop = (int) (startTop - rect.y * realDensity);
                    int dxWidth = (int) (startWidth - rect.w * realDensity);
                    int dxHeight = (int) (startHeight - rect.h * realDensity);
                    PBLog.d(TAG, "执行动画中: dxLeft" + dxLeft + "  dxTop:" + dxTop + "  dxWidth:" + dxWidth + "  dxHeight:" + dxHeight);
                    valueAnimator.addUpdateListener(animator -> {
                        float fraction = animator.getAnimatedFraction();
                        // Assumes the player already carries RelativeLayout params, which holds
                        // once it has been added to mParent.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
                        layoutParams.leftMargin = (int) (startLeft - dxLeft * fraction);
                        layoutParams.topMargin = (int) (startTop - dxTop * fraction);
                        layoutParams.width = (int) (startWidth - dxWidth * fraction);
                        layoutParams.height = (int) (startHeight - dxHeight * fraction);
                        player.requestLayout();
                        if (fraction == 1.0f) {
                            PBLog.d(TAG, "动画执行结束:" + layoutParams.leftMargin + "  :" + layoutParams.topMargin + "  :" + layoutParams.width + "  " + layoutParams.height, true);
                        }
                    });
                    valueAnimator.start();
                } else {
                    PBLog.e(TAG, "当前view没有初始化，宽高获取失败，动画无法执行:" + media.toString());
                    setLayoutNoAnimation(player, rect);
                }
            } else { //关闭动画
                PBLog.e(TAG, "直接设置config，不需要执行动画:" + media.toString());
                setLayoutNoAnimation(player, rect);
            }
        }
        double corner = config.corner;
        // A negative corner means unset and leaves the current radius alone.
        if (corner >= 0) {
            int convertCorner = (int) (corner * DensityUtils.getRealDensity(mContext));
            player.setRadius(convertCorner);
        }
        // Only 1 turns mute and looping on. Any other value, including the unset -1, turns them
        // off.
        player.setMute(config.mute == 1);
        player.setLooping(config.playMode == 1);
        // Only hidden == 1 hides the player, using INVISIBLE so it keeps its layout space.
        player.setVisibility(config.hidden == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void setLayoutNoAnimation(PBEmptyPlayer player, PBBaseConfig.Rect rect) {
        float realDensity = DensityUtils.getRealDensity(mContext);
        // Converts density-independent units to pixels. Example: 160 x 90 at density 2 becomes 320
        // x 180 px. The params are replaced entirely, so any other margins are reset.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) ((rect.w) * realDensity), (int) ((rect.h) * realDensity));
        params1.leftMargin = (int) (rect.x * realDensity);
        params1.topMargin = (int) (rect.y * realDensity);
        player.setLayoutParams(params1);
        player.requestLayout();
    }

    /**
     * 设置中间失败监听
     */
    private void setVideoListener(PBMedia media) {
        // The status listener is installed only once per player, so the first media object bound
        // to a player stays its listener's target.
        if (media.player.getStatusListenr() == null) {
            media.player.setStatusListener(new MyOnStateListener(media));
        }
        // A fresh prepared listener is added on every call, and each one removes itself after its
        // first onPrepared.
        media.player.addPreparedListener(new PBPreparedListener() {
            @Override
            public void onPrepared() {
                // Position and duration are stored in seconds as doubles, converted from
                // milliseconds.
                media.nativeCurrent = media.player.getGSYVideoManager().getCurrentPosition() / 1000.0;
                media.nativeDuration = media.player.getGSYVideoManager().getDuration() / 1000.0;
                media.nativeStatus = PBClassStatus.Ready;
                mCallBack.rpMediaStatus(media);
                media.player.removePreparedListener(this);
                PBLog.e(TAG, "mediastatus:ready" + media.toString());
            }
        });
    }

    /**
     * 多media场景下可以定时获取到播放进度，一般media会在该状态下获取到实时进度
     */
    private void resetTimerTask(PBMedia media) {
        //播放中才需要获取进度
        cancelTask(media);
        // Runs on the Timer thread and only posts work, so player reads and callbacks happen on
        // the handler's thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> {
                    PBEmptyPlayer serverPlayer = media.player;
                    //获取回放进度，每250ms给一个
                    if (serverPlayer.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                        GSYVideoViewBridge videoManager = serverPlayer.getGSYVideoManager();
                        media.nativeCurrent = videoManager.getCurrentPosition() / 1000.0;
                        media.nativeDuration = videoManager.getDuration() / 1000.0;
                        PBLog.d("mediaProgress", media.toString());
                        mCallBack.rpMediaProgress(media);
                    }
                });
            }
        };
        // Starts at once and repeats every 250 ms with fixed delay, because Timer.schedule
        // measures each period from the previous run.
        getTimer().schedule(task, 0, 250);
        // Replaces the entry for this mid; cancelTask ran first, so the old task is already
        // stopped.
        mTaskMap.put(media.mid, task);
    }

    private Timer getTimer() {
        // Created lazily and rebuilt after onDestroy clears it.
        if (null == mTimer) {
            mTimer = new Timer();
        }
        return mTimer;
    }

    private void setCanPlayTime(PBMedia media) {
        PBEmptyPlayer serverPlayer = media.player;
        if (serverPlayer == null) {
            PBLog.e(TAG, "执行canplay 数据异常" + media.toString());
            return;
        }
        // With no duration known, the threshold cannot be computed, so the check is retried once
        // after prepare.
        if (serverPlayer.getDuration() <= 0) {
            PBLog.e(TAG, "执行canplay 等待获取总时长" + media.toString());
            serverPlayer.addPreparedListener(new PBPreparedListener() {
                @Override
                public void onPrepared() {
                    setCanPlayTime(media);
                    serverPlayer.removePreparedListener(this);
                }
            });
            return;
        }
        // Threshold as a percentage: seconds to milliseconds, times 100, divided by the duration
        // in milliseconds. Example: 3 s of a 60000 ms video gives 5.0.
        float limitPoint = 1.0f * mCanPlayTime * 1000 * 100 / serverPlayer.getDuration();
        int buffterPoint = serverPlayer.getBuffterPoint();
        //由于数据可能不连交，那么可能第一个点回去会在百分之5左右回调
        if (buffterPoint > limitPoint || buffterPoint >= 5) {
            PBLog.e(TAG, "执行canplay ：立即达到百分比" + media.toString());
            logCanPlayBuffer(buffterPoint, limitPoint, media);
            mCallBack.rpCanPlay(media);
        } else {
            PBLog.e(TAG, "执行canplay ：百分比不足，继续缓存" + media.toString());
            // Replaces any earlier buffering listener on this player, and clears itself after
            // firing once.
            serverPlayer.setBufferingUpdateListener(new PBBufferingUpdateListener() {
                @Override
                public void onUpdate(int progress) {
                    PBLog.e(TAG, "执行canplay :缓存达到指定值percent:" + progress + " limitPoint: " + limitPoint + media.toString());
                    if (null != mCallBack) {
                        if (progress >= limitPoint || progress >= 5) {
                            logCanPlayBuffer(progress, limitPoint, media);
                            mCallBack.rpCanPlay(media);
                            serverPlayer.setBufferingUpdateListener(null);
                        }
                    }
                }

                @Override
                public void onError() {
                    PBLog.e(TAG, "callback rpCanPlay error");
                }
            });
        }
    }

    private void logCanPlayBuffer(int buffterPoint, float limitPoint, PBMedia media) {
        // Logs the buffer value and threshold that triggered rpCanPlay.
        PBLog.e(TAG, "callback rpCanPlay:bufferPoint:" + buffterPoint + "  limitPoint:" + limitPoint + "  " + media.toString());
    }


    private void logMedias(String label, List<PBMedia> allPlayer, boolean isForce) {
        // Lets calls with a null list still be logged before each method's own null check.
        PBLog.d(TAG, label + "  start ");
        if (allPlayer == null) {
            PBLog.d(TAG, label + "  medias null ");
            return;
        }
        for (int i = 0; i < allPlayer.size(); i++) {
            PBLog.d(TAG, label + "   " + allPlayer.get(i).toString(), isForce);
        }
    }

    private void logChildIndex(String label, boolean isForce) {
        // Builds the zIndex sequence in child order, for example "-1:0:3:". Every child's tag must
        // resolve to a media with a config.
        StringBuffer sb = new StringBuffer();
        for (int k = 0; k < mParent.getChildCount(); k++) {
            View childKt = mParent.getChildAt(k);
            PBMedia mediak = mMediasMap.get((Integer) childKt.getTag());
            sb.append(mediak.config.zIndex);
            sb.append(":");
        }
        PBLog.e(TAG, label + "\t" + sb.toString(), isForce);
    }

    /**
     * 不需要关闭4G报错弹框和没网环境弹框
     */
    private void no4GAndNoErrorListener(PBEmptyPlayer player) {
        // Applied before a source is set, both in rpPrepareMedias and on a replacement player.
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(true);
    }
}
