/*
 * Drives a stack of video players inside one RelativeLayout for replay. An outside controller
 * calls the rp* methods with lists of Media keyed by mid, and this class creates, lays out,
 * stacks, prepares, plays, pauses, seeks and destroys the matching EmptyPlayer views. mediaMap
 * holds the live Media for each mid, and each view carries its mid as its view tag, so child order
 * and map entries stay linked both ways. An optional placeholder view lives in the same container
 * under mid -10000 and splits players with negative and positive zIndex. Player state changes go
 * through MediaStatusListener to the IClassCallback, and the playing state starts a 250 ms timer
 * task that reports position and duration. A player that reports a playing error is swapped for a
 * new one that resumes at the old position.
 */
package app.renmelix;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import cn.com.cyvonex.zalrera.media.R;

import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.zalrera.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.cyvonex.zalrera.h5media.bean.BaseConfig;
import com.cyvonex.zalrera.h5media.bean.Media;
import com.cyvonex.zalrera.h5media.player.EmptyPlayer;
import com.cyvonex.zalrera.h5media.protocol.IClassCallback;
import com.cyvonex.zalrera.media.callback.BufferingUpdateListener;
import com.cyvonex.zalrera.media.callback.OnStateListener;
import com.cyvonex.zalrera.media.player.BaseVKPlayer;
import com.cyvonex.zalrera.media.callback.PreparedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import control.PlayerControl;

import util.LogUtils;
import com.cyvonex.appengine.utils.DeviceUtils;

/**
 * 回放视频控制：管理播放器的创建、层级排序、播放状态及进度回调
 */

public class ReplayVideoControl extends PlayerControl {
    public static final String TAG = "ReplayVideoControl";
    public final RelativeLayout container;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds this
     * control; timer tasks post through it so reads of the player and the callbacks run on that
     * thread, not on the Timer thread.
     */
    public final Handler mainHandler = new Handler();
    public final Context context;
    /**
     * One Timer, made lazily by getProgressTimer and shared by every media's progress task;
     * onDestroy cancels it and sets it to null, so a later start builds a new one.
     */
    public Timer progressTimer;
    /**
     * Kept so reorderPlayers and rpDestroyAllMedias can find it among the children; null unless
     * the constructor got one.
     */
    public View placeholderView = null;
    /**
     * Live Media per mid; every child view's Integer tag must have an entry here, because
     * reorderPlayers and logZOrder unbox and dereference the lookup.
     */
    public SparseArray<Media> mediaMap = new SparseArray<>();
    /**
     * Latest progress task per mid, so a new start or an error or completion can cancel the
     * running one.
     */
    public SparseArray<TimerTask> progressTasks = new SparseArray<>();
    //最小允许播放的缓冲值
    public long canPlayBufferLength;
    public final IClassCallback callback;
    //seek到0时候的最小seek值
    public static final float MIN_SEEK_TIME = 1.0F;

      /**
       * Turns player states into numeric nativeStatus codes for one Media: 2 preparing or
       * buffering, 3 playing, 4 paused, 5 completed, 6 error, -1 anything else; each of these is
       * reported through rpMediaStatus.
       */
      public class MediaStatusListener implements OnStateListener {
        public final Media statusMedia;

        public MediaStatusListener(Media media) {
            statusMedia = media;
        }

        @Override
        public void setState(int state) {
            // The normal state returns at once, so it sends no report, skips the status log and
            // never triggers tryCanPlay.
            switch (state){
                case GSYVideoView.CURRENT_STATE_NORMAL:
                    LogUtils.logError(TAG, "callback rpMediaStatus: normal状态" + statusMedia.toString());
                    return;
                case GSYVideoView.CURRENT_STATE_PREPAREING:
                case GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START:
                    statusMedia.nativeStatus = 2;
                    callback.rpMediaStatus(statusMedia);
                    break;
                case GSYVideoView.CURRENT_STATE_PLAYING:
                    statusMedia.nativeStatus = 3;
                    // Runs on every entry to playing; startProgressTimer cancels the previous task
                    // for this mid first, so resumes do not stack extra tasks.
                    startProgressTimer(statusMedia);
                    callback.rpMediaStatus(statusMedia);
                    break;
                case GSYVideoView.CURRENT_STATE_PAUSE:
                    statusMedia.nativeStatus = 4;
                    callback.rpMediaStatus(statusMedia);
                    break;
                case GSYVideoView.CURRENT_STATE_ERROR:
                    statusMedia.nativeStatus = 6;
                    // Error and completion stop the progress task; pause leaves it running, but
                    // report sends nothing unless the player is playing.
                    cancelProgressTask(statusMedia);
                    callback.rpMediaStatus(statusMedia);
                    break;
                case GSYVideoView.CURRENT_STATE_AUTO_COMPLETE:
                    statusMedia.nativeStatus = 5;
                    cancelProgressTask(statusMedia);
                    callback.rpMediaStatus(statusMedia);
                    break;
                default:
                    statusMedia.nativeStatus = -1;
                    callback.rpMediaStatus(statusMedia);
                    break;
            }
            LogUtils.logErrorWithReport(TAG, "callback rpMediaStatus: " + statusMedia.nativeStatus + "enableAccurate:" + statusMedia.player.isEnableAccurate() +"\t" + statusMedia.toString(),true);
            // Status 2 covers both preparing and each new buffering start, so the canPlay check
            // runs again after every stall.
            if (statusMedia.nativeStatus == 2){
                tryCanPlay(statusMedia);
            }

        }
    }


    /**
     * Runs on the shared Timer thread and only posts to mainHandler; report checks the state again
     * on that thread, so a task that fires after a pause sends nothing.
     */
    public class MediaProgressReport extends TimerTask {
        private final Media media;

        public MediaProgressReport(Media m) {
            this.media = m;
        }
        @Override
        public void run() {
            mainHandler.post(()->report(media));
        }
        private void report(Media target){
            EmptyPlayer p = target.player;
            if (p.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING){
                GSYVideoViewBridge vdm = p.getGSYVideoManager();
                // Position and duration come in milliseconds and are cast to double before
                // dividing, keeping fractions: 12345 ms gives 12.345 seconds.
                target.nativeCurrent = (double)vdm.getCurrentPosition()/1000;
                target.nativeDuration = (double)vdm.getDuration()/1000;
                LogUtils.logDebug("mediaProgress",target.toString());
                callback.rpMediaProgress(target);
            }

        }
    }

    /**
     * Lazily creates the single Timer; calls from any media reuse it until onDestroy clears it.
     */
    public final Timer getProgressTimer(){
        if (progressTimer == null){
            progressTimer = new Timer();
        }
        return progressTimer;
    }

    public final void startProgressTimer(Media media) {
        cancelProgressTask(media);
        TimerTask task = new MediaProgressReport(media);
        // Zero delay and a 250 ms period: the first report comes at once, then about four per
        // second.
        getProgressTimer().schedule(task,0,250);
        // Replaces any older entry for this mid; the older task was already cancelled two lines
        // up.
        progressTasks.put(media.mid, task);

    }

    /**
     * 缓冲百分比达到可播放值时立即回调canPlay，否则监听缓存直至达到
     */
    public final void tryCanPlay(Media media) {
        // Without a player there is nothing to measure, so no rpCanPlay is ever sent for this
        // media.
        EmptyPlayer p = media.player;
        if (p == null){
            LogUtils.logError(TAG,"执行canplay 数据异常" + media.toString());
            return;
        }
        // A duration of zero or less means the player is not prepared yet; a one-shot prepared
        // listener retries this check once and then removes itself.
        if (p.getDuration() <= 0){
            LogUtils.logError(TAG,"执行canplay 等待获取总时长" + media.toString());
            p.addPreparedListener(new PreparedListener() {
                @Override
                public void onPrepared() {
                    tryCanPlay(media);
                    p.removePreparedListener(this);
                }
            });
            return;
        }

        // Threshold in percent of the whole video: 3 seconds of buffer on a 60000 ms video gives
        // 3*1000*100/60000 = 5.0; on 600000 ms it gives 0.5; with canPlayBufferLength 0 it is 0.
        float limitPoint = canPlayBufferLength*1000.0F*100.0F/p.getDuration();
        int buffterPoint = p.getBuffterPoint();
        // The 5 percent test caps the threshold: with limitPoint 30 a buffer point of 6 still
        // fires. This immediate test is strictly greater for limitPoint, while the listener below
        // uses greater or equal.
        if (buffterPoint > limitPoint || buffterPoint >= 5) {
           LogUtils.logError(TAG,"执行canplay ：立即达到百分比" + media.toString());
            logCanPlay(buffterPoint, limitPoint, media);
            callback.rpCanPlay(media);
        }else {//监听缓存
            LogUtils.logError(TAG,"执行canplay ：百分比不足，继续缓存" + media.toString());
            // Setting this replaces any buffering listener already on the player; limitPoint stays
            // as computed now even if rpSetCanPlayBufferLength changes the length later.
            p.setBufferingUpdateListener(new BufferingUpdateListener() {
                @Override
                public void onUpdate(int percent) {
                    LogUtils.logError(TAG,"执行canplay :缓存达到指定值" +"percent:" + percent +" limitPoint: " + limitPoint + media.toString());
                    if (callback != null){
                        if (percent >= limitPoint || percent >= 5){
                            logCanPlay(percent, limitPoint, media);
                            callback.rpCanPlay(media);
                            // Cleared after the first pass, so one wait yields one rpCanPlay.
                            p.setBufferingUpdateListener(null);
                        }
                    }
                }

                @Override
                public void onError() {
                    LogUtils.logError(TAG, "callback rpCanPlay error" );
                }
            });
        }
    }

    public final void logCanPlay(int buffterPoint, float limitPoint, Media media) {
        LogUtils.logError(TAG,"callback rpCanPlay:bufferPoint:" + buffterPoint +"  limitPoint:" + limitPoint +"  " +  media.toString());
    }

    /**
     * Cancels but leaves the entry in progressTasks; the next startProgressTimer for this mid
     * overwrites it, and cancelling a finished task again does nothing.
     */
    public final void cancelProgressTask(Media statusMedia) {
        TimerTask task = progressTasks.get(statusMedia.mid);
        if (task != null){
            task.cancel();
        }
    }

    /**
     * Empties the given parent, puts the inflated replay container into it and, when a placeholder
     * view is given, moves that view into the container as the z-order divider.
     */
    public ReplayVideoControl(Context context, ViewGroup p, IClassCallback callback, View placeholderView) {
        LogUtils.setReplayVideoTag(TAG);
        this.context = context;
        this.callback = callback;
        ViewGroup parent = p;
        //替换画布
        parent.removeAllViews();
        LayoutInflater inflaterUtil = LayoutInflater.from(context);
        // Inflated with attachToRoot false and added explicitly on the next line, so the cast is
        // on the layout's own root.
        container = (RelativeLayout) inflaterUtil.inflate(R.layout.dk_media_fragment_replay_player,parent,false);
        parent.addView(container);
        //通知java我可以被控制
        callback.canControl(this);
        if (placeholderView != null) {
            this.placeholderView = placeholderView;
            View vd = placeholderView;
            ViewParent parent1 = vd.getParent();
            // A placeholder with no parent is kept in the field but neither added to the container
            // nor put in mediaMap.
            if (parent1 != null){
                ViewGroup group = (ViewGroup) parent1;
                group.removeView(vd);
                // The entry gives the placeholder view a tag lookup in mediaMap and keeps
                // mediaMap.size() equal to the child count tested in reorderPlayers; its zIndex 0
                // places it between -1 and positive layers, and its EmptyPlayer is never added to
                // the container.
                Media media = new Media();
                media.mid = -10000;
                BaseConfig config = new BaseConfig();
                config.zIndex = 0;
                media.config = config;
                EmptyPlayer player = new EmptyPlayer(context);
                media.player = player;
                vd.setTag(media.mid);
                container.addView(vd);
                mediaMap.put(media.mid,media);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Media views go first, then the shared timer, then each remembered task, so no progress
        // report fires for a player after release.
        super.onDestroy();
        rpDestroyAllMedias();
        if (progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
        }

        for (int i = 0; i < progressTasks.size(); i++) {
            TimerTask task = progressTasks.valueAt(i);
            task.cancel();
        }
    }

    @Override
    public void rpConfig(List<Media> medias) {
        logMedias("rpConfig",medias,true);
        super.rpConfig(medias);
        // A null list returns before reorderPlayers, while an empty list still re-sorts.
        if (medias == null )return;
        if (medias != null && medias.size() > 0) {
            for (int i = 0; i < medias.size(); i++) {
                Media media = medias.get(i);
                Media old = mediaMap.get(media.mid);
                if (old != null && old.config != null){
                    // Fields the caller left unset are filled in place from the old config before
                    // the new config replaces it.
                    inheritConfigDefaults(old.config,media.config);
                    old.config = media.config;
                    applyConfig(old,old.player);
                }
            }
        }
        reorderPlayers();
    }

    //复用之前的数据
    public final void inheritConfigDefaults(BaseConfig old, BaseConfig newConfig) {
        //如果没有传递zIndex值，那么复用之前的值
        if (newConfig.zIndex == -20000){
            // Missing values are marked by sentinels: zIndex -20000, negative numbers for corner,
            // hidden, mute, playMode and imageVisible, null for bgColor and bgImage, and the
            // literal DEFAULT_STREAM_ID for streamId. Only zIndex and streamId are copied whatever
            // the old value; the other numbers are copied only when the old one is zero or more.
            newConfig.zIndex = old.zIndex;
            LogUtils.logDebug(TAG,"====如果没有传递zIndex值，那么复用之前的值===");
        }
        if (newConfig.corner < 0 && old.corner >= 0){
            newConfig.corner = old.corner;
            LogUtils.logDebug(TAG,"====如果没有传递corner值，那么复用之前的值===");
        }
        if (newConfig.hidden < 0 && old.hidden >= 0){
            newConfig.hidden = old.hidden;
            LogUtils.logDebug(TAG,"====如果没有传递hidden值，那么复用之前的值===");
        }
        if (newConfig.mute < 0 && old.mute >= 0){
            newConfig.mute = old.mute;
            LogUtils.logDebug(TAG,"====如果没有传递mute值，那么复用之前的值===");
        }
        if (newConfig.playMode < 0 && old.playMode >= 0){
            newConfig.playMode = old.playMode;
            LogUtils.logDebug(TAG,"====如果没有传递playMode值，那么复用之前的值===");
        }
        if (newConfig.bgColor == null && old.bgColor != null){
            newConfig.bgColor = old.bgColor;
            LogUtils.logDebug(TAG,"====如果没有传递bgColor值，那么复用之前的值===");
        }
        if (newConfig.bgImage == null && old.bgImage != null){
            newConfig.bgImage = old.bgImage;
            LogUtils.logDebug(TAG,"====如果没有传递bgImage值，那么复用之前的值===");
        }
        if (newConfig.imageVisible < 0 && old.imageVisible >= 0){
            newConfig.imageVisible = old.imageVisible;
            LogUtils.logDebug(TAG,"====如果没有传递imageVisible值，那么复用之前的值===");
        }
        if ("DEFAULT_STREAM_ID".equals(newConfig.streamId)){
            newConfig.streamId = old.streamId;
            LogUtils.logDebug(TAG,"====如果没有传递streamId值，那么复用之前的值=== " +old.streamId);
        }
    }


    @Override
    public void rpCreateMedia(List<Media> medias) {
        // Config or rect must be present, else the media is skipped and never enters mediaMap; a
        // mid that already has a view reuses that view and keeps unset config fields from the old
        // entry.
        super.rpCreateMedia(medias);
        logMedias("rpCreateMedia",medias,true);
        if (medias == null) return;
        /**1.创建Player
         * 2.保存Player
         * 3.addView
         */
        for (int i = 0; i < medias.size(); i++) {
            //创建View
            //添加到容器
            //保存
            Media media = medias.get(i);
            if (media.config == null ||
                    media.config.rect == null){
                continue;
            }
            EmptyPlayer player;
            // Tags are boxed Integers compared with equals, so any view tagged with the same mid
            // matches, including an earlier player for that mid.
            if (container.findViewWithTag(media.mid) != null){
                player = (EmptyPlayer) container.findViewWithTag(media.mid);
                Media old = mediaMap.get(media.mid);
                LogUtils.logDebug(TAG,"skCreateMedia 复制属性" + media.toString());
                inheritConfigDefaults(old.config, media.config);
            }else {
                player = new EmptyPlayer(context) ;
                player.isClearScreenOn(false);
                // Concatenation gives a tag unique to this instance: mid 7 with hash 12345 gives
                // "712345".
                player.setPlayTag(String.valueOf(media.mid) + player.hashCode());
                player.setPlayPosition(media.mid);
                //开启播放状态的监听，用于监听播放状态
                player.setPlayingStatusCheck(true);
                EmptyPlayer newPlayer = player;
                // The lambda captures this exact player, so replacePlayer gets the one that
                // failed.
                player.setPlayingErrorListener(()->handlePlayerError(newPlayer));
                //按照zindex排列
                if (media.config.zIndex > 0){
                    container.addView(player,container.getChildCount());
                }else {
                    container.addView(player,0);
                }
            }
            media.player = player;
            // The Integer tag is what ties the view back to mediaMap for later ordering,
            // replacement and destruction.
            player.setTag(media.mid);
            mediaMap.put(media.mid,media);
            applyConfig(media,player);
        }
        reorderPlayers();
    }

    /**
     * Rebuilds a failed player in place: replacePlayer copies its live state into the config and
     * starts a new player from the same position.
     */
    private void handlePlayerError(EmptyPlayer p) {
         /* 需要有一个逻辑专门处理异常
             1.获取到异常的player，通过mediaMap获取到player中对应的视频原始数据
             2.对媒体进行重建
                 2.1 对异常的播放器进行换壳
                 2.2 更新mediaMap
             3.播放：
                   需要从当前进度继续播放
          */
         replacePlayer(p);
     }

    /**
     * Builds a fresh EmptyPlayer in the same parent slot, with the same mid, geometry, mute,
     * looping, visibility, corner and URL, and restarts it from the old position.
     */
    public final void replacePlayer(EmptyPlayer p) {
        ViewGroup pt = (ViewGroup) p.getParent();
        if (pt == null) {
            LogUtils.logErrorWithReport(TAG,"数据异常: 替换player过程中发现parent为null的情况" ,true);
            return;
        }
        Media media = mediaMap.get((int) p.getTag());
        if (media == null || media.config == null) {
            LogUtils.logErrorWithReport(TAG,"数据异常: 替换player过程中发现config为null的情况" ,true);
            return;
        }
        LogUtils.logErrorWithReport(TAG,"开始替换出错的player" ,true);
        BaseConfig config = media.config;
        BaseConfig.Rect rect = new BaseConfig.Rect();
        float scaleRate = DeviceUtils.getDensity(context);
        // Pixels become dp by dividing by density, matching the scale applyLayoutRect multiplies
        // by: left 300 px at density 3 gives x 100.
        rect.x = (int) (p.getLeft()/scaleRate);
        rect.y = (int) (p.getTop()/scaleRate);
        rect.w = (int) (p.getWidth()/scaleRate);
        rect.h = (int) (p.getHeight()/scaleRate);
        config.rect = rect;
        config.mute = p.isMute() ? 1 : 0;
        config.playMode = p.isLooping() ? 1 : 0;
        config.hidden = p.getVisibility() == View.VISIBLE ? 0 : 1;
        config.corner = p.getRadius() * 1.0F/DeviceUtils.getDensity(context);
        media.url = p.getUrl();
        // Stored in seconds and multiplied back to milliseconds below for setSeekOnStart.
        media.nativeCurrent = (p.getGSYVideoManager().getCurrentPosition()/1000);
        // The slot is read before removal so the new player keeps the old stacking position.
        int index = pt.indexOfChild(p);
        // Clearing the status listener before release keeps the old player's teardown states from
        // being reported for this media.
        p.setStatusListener(null);
        p.releaseVideos();
        p.clearCurrentCache();
        pt.removeView(p);
        EmptyPlayer pNew = new EmptyPlayer(context) ;
        pt.addView(pNew,index);
        media.player = pNew;
        pNew.setTag(media.mid);
        pNew.setPlayTag(media.mid + pNew.hashCode() + "");
        pNew.enableAccurateSeek(false);
        pNew.setPlayPosition(media.mid);
        pNew.isClearScreenOn(false);
        // The new player has no status listener yet, so this installs a MediaStatusListener plus a
        // one-shot ready report.
        addPreparedStatusListener(media);
        pNew.setPlayingStatusCheck(true);
        // A failure of the new player goes through handlePlayerErrorReplace back into
        // replacePlayer, so each later error swaps the player again.
        pNew.setPlayingErrorListener(()->handlePlayerErrorReplace(pNew));
        applyConfig(media,pNew);
        //从当前进度继续播放
        String url = media.url;
        pNew.setSeekOnStart((long)(media.nativeCurrent * 1000));
        pNew.startPlay(url);
    }

    private void handlePlayerErrorReplace(EmptyPlayer pNew) {
        replacePlayer(pNew);
    }

    /**
     * Puts children in ascending zIndex order, lowest at the back, with the placeholder as
     * divider. If child count and map size differ, the container is simply rebuilt from mediaMap
     * sorted by zIndex, adding each entry's player.
     */
    public final void reorderPlayers() {
        if (container.getChildCount() != mediaMap.size()){
            List<Media> list = new ArrayList<>();
            for (int k = 0; k < mediaMap.size(); k++) {
                list.add(mediaMap.valueAt(k));
            }
            // Subtraction is the ordering: zIndex -1 before 0 before 2.
            Collections.sort(list, (Media o1, Media o2) -> o1.config.zIndex - o2.config.zIndex);
            LogUtils.logError(TAG,"播放器创建异常！！！");
            container.removeAllViews();
            for (int k = 0; k < list.size(); k++) {
                Media medio = list.get(k);
                container.addView(medio.player);
            }
            return;
        }

        //快排
        logZOrder("快排前:" ,false);
        //placeholderView的index
        int index = container.indexOfChild(placeholderView);
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            if (v == placeholderView) {
                continue;
            }
            Media media = mediaMap.get((int) v.getTag());
            // An unset zIndex (-20000) and 0 both become -1, so such players sit behind the
            // placeholder, whose own entry is never changed here and keeps 0.
            if (media.config.zIndex == -20000){
                media.config.zIndex = -1;
                LogUtils.logError(TAG,"依旧没有设置zIndex,默认为-1");
            }
            if (media.config.zIndex == 0) {
                media.config.zIndex = -1;
                LogUtils.logError(TAG,"传递值为0，理解为-1");
            }
            // A positive layer before the placeholder moves to the end; i steps back because the
            // next child has shifted into slot i, and index steps back because the placeholder
            // moved down one.
            if (index > i && media.config.zIndex > 0) {//在img下面了
                container.removeView(v);
                container.addView(v,container.getChildCount());
                logZOrder("移动index" + i + "  media:"+media.toString() ,true);
                index--;
                i--;
            }else if (i > index && media.config.zIndex < 0) {//在img上面了
                container.removeView(v);
                container.addView(v,0);
                logZOrder("移动index" + i + " media:"+media.toString() ,true);
            }
        }
        //冒泡
        logZOrder("冒泡前:" ,false);
        // For each slot i, any later child with a lower zIndex is moved into slot i: [3,1,2]
        // becomes [1,3,2] for j=1, then [1,2,3] when i=1 and j=2. The placeholder is never moved
        // as vj and compares at zIndex 0 as vi.
        for (int i = 0; i < container.getChildCount()-1; i++) {
            for (int j = i + 1; j < container.getChildCount(); j++) {
                //如果i层级比j高，则把j移动到i前面
                View vi = container.getChildAt(i);
                Media mi = mediaMap.get((int) vi.getTag());
                if (mi == null) {
                    LogUtils.logError(TAG,"播放器创建异常！！！");
                    continue;
                }
                View vj = container.getChildAt(j);
                if (vj == placeholderView){
                    continue;
                }
                Media mj = mediaMap.get((int) vj.getTag());
                if (mj == null) {
                    LogUtils.logError(TAG,"播放器创建异常！！！");
                    continue;
                }
                //需要将vj移动到vi下面
                if (mi.config.zIndex > mj.config.zIndex) {
                    container.removeView(vj);
                    container.addView(vj,i);
                    logZOrder("移动:" + "i：" + i + " j:" + j + ":   media: " + vj.toString(),true);
                }
            }
        }
        // Children were removed and re-added, so a new layout pass is requested once after all
        // moves.
        container.requestLayout();
        logZOrder("排序后:" ,false);
    }

    /**
     * Logs zIndex values in child order, joined with colons, as in "-1:0:2:".
     */
    public final void logZOrder(String tag,boolean report) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            View vj = container.getChildAt(i);
            Media mj = mediaMap.get((int) vj.getTag());
            sb.append(mj.config.zIndex).append(":");
        }
        LogUtils.logErrorWithReport(TAG,tag + "\t" +sb.toString(),report);
    }

    /**
     * A null list logs one line and returns.
     */
    public final void logMedias(String action,List<Media> medias,boolean report) {
        LogUtils.logDebug(TAG,action + "  start ");
        if (medias == null){
            LogUtils.logDebug(TAG,action + "  medias null ");
            return;
        }
        for (int i = 0; i < medias.size(); i++) {
            LogUtils.logDebugWithReport(TAG,action +  "   " +medias.get(i).toString(),report);
        }
    }

    /**
     * A status listener is installed only if the player has none, so repeated plays keep the first
     * one; each call adds a prepared listener that reports status 1 with position and duration in
     * seconds and then removes itself.
     */
    public final void addPreparedStatusListener(Media media) {
        if (media.player.getStatusListenr() == null){
            media.player.setStatusListener(new MediaStatusListener(media));
        }
        media.player.addPreparedListener(new PreparedListener() {
            @Override
            public void onPrepared() {
                media.nativeCurrent = (media.player.getGSYVideoManager().getCurrentPosition()/1000.0);
                media.nativeDuration = (media.player.getGSYVideoManager().getDuration()/1000.0);
                media.nativeStatus = 1;
                callback.rpMediaStatus(media);
                media.player.removePreparedListener(this);
                LogUtils.logError(TAG,"mediastatus:ready" + media.toString());
            }
        });
    }

    @Override
    public void rpDestroyAllMedias() {
        super.rpDestroyAllMedias();
        LogUtils.logDebug(TAG,"rpDestroyAllMedias:  start ");
        int index = container.indexOfChild(placeholderView);
        List<View> list = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (index != i){
                list.add(container.getChildAt(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            EmptyPlayer p = (EmptyPlayer) v;
            mediaMap.remove((int)p.getTag());
            p.releaseVideos();
            container.removeView(p);
        }
    }

    @Override
    public void rpDestroyMedia(List<Media> medias) {
        super.rpDestroyMedia(medias);
        if (medias == null) return;
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media originMedia = mediaMap.get(media.mid);
            if (originMedia == null) continue;
            LogUtils.logDebugWithReport(TAG,"rpDestroyMedia   " + originMedia.toString(),true);
            originMedia.player.releaseVideos();
            container.removeView(originMedia.player);
            mediaMap.remove(originMedia.mid);
        }
    }

    @Override
    public void rpGetCurrentBuffer(Media media) {
        List<Media> list = new ArrayList<>();
        list.add(media);
        logMedias("rpGetCurrentBuffers",list,true);
        if (media == null) return;
        Media m = mediaMap.get((int) media.mid);
        if (m != null) {
            // The buffer point is written both to the caller's Media and to the stored one; an
            // unknown mid gets no callback at all.
            media.nativeBuffer = m.nativeBuffer = m.player.getBuffterPoint();
            callback.rpReturnCurrentBuffer(media);
        }
    }

    @Override
    public void rpGetCurrentBuffers(List<Media> medias) {
        logMedias("rpGetCurrentBuffers",medias,true);
        super.rpGetCurrentBuffers(medias);
        if (medias == null) return;
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media m = mediaMap.get((int) media.mid);
            if (m != null) {
                media.nativeBuffer = m.nativeBuffer = m.player.getBuffterPoint();
            }
        }
        for (Media med: medias) {
            LogUtils.logError(TAG,"callback rpReturnCurrentBuffer:" + med.toString());
        }
          callback.rpReturnCurrentBuffers(medias);

    }

    @Override
    public void rpPause(List<Media> medias) {
        logMedias("rpPause",medias,true);
        super.rpPause(medias);
        if (medias == null) return;
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media m = mediaMap.get((int) media.mid);
            if (m != null) {
                m.player.onVideoPause();
                // Clearing nativeIsNeedPlaying lets a later rpPlayMedias act on this media instead
                // of skipping it.
                m.player.setNextStatusResume(false);
                m.nativeIsNeedPlaying = false;
            }
        }
    }


    @Override
    public void rpPlayMedias(List<Media> medias) {
        super.rpPlayMedias(medias);
        logMedias("rpPlayMedias",medias,true);
        if (medias == null) return;
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media m = mediaMap.get((int) media.mid);
            if (m == null){
                continue;
            }
            if (m.nativeIsNeedPlaying) {
                LogUtils.logError(TAG,"playMedia:当前处于播放状态，返回  " + m.toString());
                continue;
            }
            m.nativeIsNeedPlaying = true;
            // The stored URL takes the incoming one even though the paused branch does not reload
            // it.
            m.url = media.url;
            EmptyPlayer player = m.player;
            addPreparedStatusListener(m);
            player.setVisibility(View.VISIBLE);
            if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_PAUSE){
                player.clickStartIcon();
                LogUtils.logError(TAG,"playMedia:clickStartIcon  " + m.toString());
            }else {
                resumePlayback(player, m);
            }
        }

    }

    @Override
    public void rpResume(List<Media> medias) {
        logMedias("rpResume",medias,true);
        super.rpResume(medias);
        if (medias == null) return;
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media m = mediaMap.get((int) media.mid);
            if (m != null) {
                m.player.onVideoResume();
                m.nativeIsNeedPlaying = true;
            }
        }
    }


    /**
     * Restarts from the manager's current position in milliseconds, so a player that never played
     * starts from wherever that position reads.
     */
    public final void resumePlayback(EmptyPlayer player, Media media) {
        //非播放状态的process
        long current = player.getGSYVideoManager().getCurrentPosition();
        LogUtils.logDebug(TAG,"rePlay  currentPosition：" + current + media.toString());
        player.setSeekOnStart(current);
        player.startPlayLogic();
    }

    @Override
    public void rpPrepareMedias(List<Media> medias) {
        super.rpPrepareMedias(medias);
        logMedias("rpPrepareMedias",medias,true);
        if (medias == null) return;
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media m = mediaMap.get((int) media.mid);
            if (m == null) continue;
            EmptyPlayer player = m.player;
            if (player.getCurrentState() == GSYVideoView.CURRENT_STATE_NORMAL || player.getCurrentState() == BaseVKPlayer.DEFAULT_PLAYER_STATUS){
                m.url = media.url;
                player.setKeepLastFrame(false);
                configurePlayerDialogs(player);
                player.setUp(m.url,true,"");
                addPreparedStatusListener(m);
                // The load is started and paused at once, leaving playback to a later rpPlayMedias
                // or rpResume.
                player.startPlayLogic();
                player.onVideoPause();
            }
        }
    }

    /**
     * No error dialog and no Wi-Fi prompt, with the prompt's allow-play answer set to false.
     */
    public final void configurePlayerDialogs(EmptyPlayer player) {
        player.setShowErrorDialog(false);
        player.setIgnoreWifiDialog(true);
        player.setWifiDialogAllowPlay(false);
    }




    @Override
    public void rpSeek(List<Media> medias) {
        logMedias("rpSeek",medias,true);
        super.rpSeek(medias);
        if (medias == null) return;
        SparseBooleanArray seekHistory = new SparseBooleanArray();
        for (int i = 0; i < medias.size(); i++) {
            Media media = medias.get(i);
            Media originMedia = mediaMap.get((int) media.mid);
            if (originMedia == null) continue;
            seekHistory.put(originMedia.mid,false);
            if (media.time < 0) media.time = 0;
            float time = media.time*1000;
            if (time <= 0 ){
                time = MIN_SEEK_TIME;
            }
            originMedia.player.seekTo((long) time);
            LogUtils.logDebug(TAG," native seekTo:" + time +  originMedia.toString());
            // One seek-over listener per media, set after seekTo; a second seek before completion
            // replaces the earlier listener.
            originMedia.player.setSeekOverListener(() -> onSeekOver(originMedia));
        }
    }

    private void onSeekOver(Media originMedia) {
        LogUtils.logError(TAG,"callback rpSeekOver: current:" + originMedia.player.getGSYVideoManager().getCurrentPosition() + originMedia.toString());
        callback.rpSeekOver(originMedia);
        // Cleared after reporting, so each listener yields one rpSeekOver.
        originMedia.player.setSeekOverListener(null);
    }

    @Override
    public void rpSetCanPlayBufferLength(long time) {
        super.rpSetCanPlayBufferLength(time);
        // Applies only to later tryCanPlay calls; a buffering listener already waiting keeps its
        // earlier limit.
        canPlayBufferLength = time;
        LogUtils.logErrorWithReport(TAG,"rpSetCanPlayBufferLength  start"  + "   time:" + time,true);
    }


    /**
     * A rect is used only when all four values are zero or more. It animates only when animation
     * is enabled with a positive duration and the view already has a size and position; otherwise
     * layout params are set at once.
     */
    public final void applyConfig(Media media, EmptyPlayer p) {
        if (media == null ||
                media.config == null
                ) return;
        BaseConfig config = media.config;
        BaseConfig.Rect rect = config.rect;
        if ( rect != null &&
                rect.x >= 0 &&
                rect.y >= 0 &&
                rect.h >= 0 &&
                rect.w >= 0) {
            BaseConfig.Animation animation = config.animation;
            if (animation != null && animation.enable == 1 && animation.duration > 0) {
                //需要执行动画
                LogUtils.logErrorWithReport(TAG,"需要执行动画:"+ media.toString() ,true);
                int l = p.getLeft();
                int t = p.getTop();
                int h = p.getHeight();
                int w = p.getWidth();
                if (l < 0 || t < 0 || h <= 0 || w <= 0){
                    LogUtils.logError(TAG,"当前view没有初始化，宽高获取失败，动画无法执行:" +  media.toString());
                    applyLayoutRect(p,config.rect);
                }else {
                    //开始动画
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
                    valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator()); //非线性的差值器
                    // Duration is given in seconds: 0.3 becomes 300 ms.
                    valueAnimator.setDuration((long) (animation.duration * 1000)); //持续的时间

                    float scaleRate = DeviceUtils.getDensity(context);
                    // Each delta is current pixels minus target pixels: left 300 with x 50 at
                    // density 2 gives dxLeft 300 - 100 = 200.
                    int dxLeft = (int) (l - rect.x * scaleRate);
                    int dxTop = (int) (t - rect.y * scaleRate);
                    int dwidth = (int) (w - rect.w * scaleRate);
                    int dheight = (int) (h - rect.h * scaleRate);
                    LogUtils.logDebug(TAG,"执行动画中: dxLeft" + dxLeft + "  "
                    + "dxTop:" +dxTop + "  dxWidth:" + dwidth
                    +"  dxHeight:" +dheight
                            );
                    valueAnimator.addUpdateListener(anim ->
                            ReplayVideoControl.runAnimationFrame(p,l,dxLeft,t,dxTop,w,dwidth,h,dheight,anim)
                    );
                    valueAnimator.start();
                }
            }else {
                LogUtils.logError(TAG,"直接设置config，不需要执行动画:"+ media.toString() );
                applyLayoutRect(p,config.rect);
            }

        }
        // Corner, mute, looping and visibility are applied even when the rect was rejected; a
        // negative corner leaves the radius unchanged.
        if (config.corner >= 0) {
            p.setRadius((int) (config.corner * DeviceUtils.getDensity(context)));
        }
        p.setMute(config.mute == 1);
        p.setLooping(config.playMode == 1);
        // Only hidden 1 hides, and as INVISIBLE so the view keeps its space; any other value,
        // including the -1 sentinel, shows it.
        p.setVisibility(config.hidden == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Static bridge used by the animator lambda; it passes every argument through unchanged.
     */
    public static void runAnimationFrame(EmptyPlayer p, int l, int dxLeft, int t, int dxTop, int w, int dwidth, int h, int dheight, ValueAnimator valueAnimator) {
        applyAnimationFrame(p, l, dxLeft, t, dxTop, w, dwidth, h, dheight, valueAnimator);
    }

    /**
     * dp become pixels: 160x90 at x 20, y 10 and density 2 gives 320x180 with margins 40 and 20. A
     * new params object replaces any earlier rules on the view.
     */
    public final void applyLayoutRect(EmptyPlayer p, BaseConfig.Rect rect) {
        float scaleRate = DeviceUtils.getDensity(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (rect.w *scaleRate), (int) (rect.h *scaleRate));
        params.leftMargin = (int) (rect.x *scaleRate);
        params.topMargin = (int) (rect.y *scaleRate);
        p.setLayoutParams(params);
        p.requestLayout();

    }

    /**
     * Each frame subtracts delta times the eased fraction from the starting values: with left 300
     * and dxLeft 200, fraction 0.5 gives margin 200 and fraction 1 gives 100. The cast assumes the
     * player sits in the RelativeLayout container.
     */
    public static void applyAnimationFrame(EmptyPlayer p, int l, int dxLeft, int t, int dxTop, int w, int dwidth, int h, int dheight, ValueAnimator valueAnimator) {
        float now = (float) valueAnimator.getAnimatedFraction();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) p.getLayoutParams();
        params.leftMargin = (int) (l - dxLeft * now);
        params.topMargin = (int) (t - dxTop * now);
        params.width = (int) (w - dwidth * now);
        params.height = (int) (h - dheight * now);
        p.requestLayout();
        // The fraction equals exactly 1 only on the final frame, so the end is logged once.
        if (now == 1){
            LogUtils.logDebugWithReport(TAG,"动画执行结束:" + params.leftMargin + "  :" +params.topMargin + "  :" +params.width + "  " +params.height,true);
        }
    }
}
