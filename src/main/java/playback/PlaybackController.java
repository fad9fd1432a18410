/*
 * Coordinates a playback session. It links an optional media controller to the player, drives a
 * course player, and keeps progress in step through a SyncManager. Each progress tick passed to
 * reportProgress fans out in order: the host callback, a sync check, chat and mic-info delivery,
 * and course playback. Chat and mic delivery read mediaInfo, which stays null until setMediaInfo
 * is called, so those steps deliver nothing before then. The playback callback from the config is
 * used without a null check.
 */
package playback;

import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.PlaybackPlayer;
import com.cyvonex.playbacksdk.player.course.CoursePlayer;
import com.cyvonex.playbacksdk.player.sync.SyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放控制
 */
public class PlaybackController{

    public CoursePlayer coursePlayer; //课件播放
    public SyncManager syncController; //进度同步控制
    public MediaInfo mediaInfo;
    public AbstractController mediaController;
    public IPlaybackCallback playbackCallback;

    /**
     * The media controller from the config may be null; each method that uses it checks for null
     * first.
     */
    public PlaybackController(PlaybackPlayer player, IVKPlaybackController iVKPlaybackController, PlaybackConfig config){
        mediaController = config.mediaController;
        if (mediaController != null){
            mediaController.setMediaPlayer(player);
        }
        playbackCallback = config.playbackCallback;
        coursePlayer = new CoursePlayer(config.courseView,config.classMode,config.appMode,player);
        coursePlayer.setCallBack(playbackCallback); //设置状态回调
        syncController = new SyncManager(player,iVKPlaybackController);
    }

    public void pauseMediaController() {
        if (mediaController != null){
            mediaController.onPause();
        }
    }


    public void pausePlayback() {
        coursePlayer.pause();
    }

    public void reportProgress(int progress) {
        playbackCallback.onPlayProgress(progress);
        syncTimeline();
        dispatchChats(progress);
        playCourse(progress);
        dispatchMicInfo(progress);
    }


    public void resumeMediaController() {
        if (mediaController != null){
            mediaController.onStart();
        }
    }

    public final void dispatchChats(int progress){
        if (mediaInfo == null || mediaInfo.chats == null ){
            return;
        }
        // Progress is relative to the first media segment, so media must hold at least one entry.
        // Example: startTime 1000 and progress 500 give 1500, and every chat stamped at or before
        // 1500 is delivered.
        long currentTime = progress + mediaInfo.media.get(0).startTime;
        List<MediaInfo.ChatsBean> chats = mediaInfo.chats;
        List<MediaInfo.ChatsBean> oldChats = new ArrayList<>();
        int size = chats.size();
        for (int i =0 ;i < size ; i++){
            MediaInfo.ChatsBean chatsBean = chats.get(i);
            if (chatsBean.timestamp <= currentTime){
                oldChats.add(chatsBean);
            }
        }
        // The full list of past chats is rebuilt and passed on every tick, not only the new ones.
        playbackCallback.onChatsCallback(oldChats);
    }

    public final void playCourse(int progress){
        coursePlayer.playCourse(progress);
    }

    public final void dispatchMicInfo(int progress){
        if (mediaInfo == null || mediaInfo.micInfo == null ){
            return;
        }
        // Unlike chats, mic entries must also fall at or after the first segment's start. With
        // start 1000 and progress 500, the window is 1000 to 1500 inclusive.
        long minTime = mediaInfo.media.get(0).startTime;
        long maxTime = progress + minTime;
        List<MediaInfo.MicInfoBean> chats = mediaInfo.micInfo;
        List<MediaInfo.MicInfoBean> oldChats = new ArrayList<>();
        int size = chats.size();
        for (int i =0 ;i < size ; i++){
            MediaInfo.MicInfoBean chatsBean = chats.get(i);
            if (chatsBean.timestamp <= maxTime && chatsBean.timestamp >= minTime){
                oldChats.add(chatsBean);
            }
        }
        playbackCallback.onMicInfoCallback(oldChats);
    }



    public final void syncTimeline() {
        syncController.checkSync();
    }

    public final void onFinish() {
    }


    /**
     * Pauses the media controller and releases the course player; the sync manager is not touched
     * here.
     */
    public void release() {
        if (mediaController != null){
            mediaController.pause();
        }
        coursePlayer.release();
    }

    public void retry() {
        if(coursePlayer!=null){
            coursePlayer.retry();
        }
    }

    public void seekTo(int rate) {
        syncController.resumeAll();
        coursePlayer.seekTo(rate);
    }

    /**
     * Stores the info for chat and mic dispatch and hands the same object to the course player.
     */
    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        coursePlayer.setMediaInfo(mediaInfo);
    }
}
