/*
 * Runs one process-wide FM player. A page hands over a song list, and then play, pause, seek,
 * skip, cycle mode and a sleep timer all act on a single MediaPlayer, with currentIndex pointing
 * into that list. status, playing and currentIndex are the state every method reads. status moves
 * from CLOSE to READY on setSongs, to PREPARE_ING in play, to WORKING once prepared, and to ERROR,
 * or back to CLOSE on close. Every change in what is playing also sends an action to AudioService
 * so its notification follows, and registered listeners are told in the order they registered.
 */
package com.cyvonex.app.lib.audio.player.core;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cyvonex.app.lib.audio.player.enums.AudioStatus;
import com.cyvonex.app.lib.audio.player.enums.SongPlayType;
import com.cyvonex.app.lib.audio.player.enums.SyncAudioStatus;
import com.cyvonex.app.lib.audio.player.listener.PlayListener;
import com.cyvonex.app.lib.audio.player.model.SongModel;
import com.cyvonex.app.lib.audio.player.utils.CountDownView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.log.VipLog;

/**
 * The FM audio player: the play list of the page, one MediaPlayer, the cycle mode, the sleep
 * timer, and the foreground {@link AudioService} with its notification while something plays.
 * Listeners registered by tag hear start, pause, completion and failure.
 */
public class AudioPlayerManager {
    public static final String TAG = "AudioPlayerManager";

    private static volatile AudioPlayerManager instance;

    /**
     * Application context, set once by getInstance(Context). While it is null, startService does
     * nothing.
     */
    private Context context;
    private SongInfoHelper songInfoHelper;
    private MediaPlayer player;
    private AudioStatus status = AudioStatus.CLOSE;
    /**
     * True only between a started player and its pause, completion, error or stop. status WORKING
     * with playing false means paused.
     */
    private boolean playing;
    /**
     * Position of the current song in the list, or -1 when the list is empty or closed. addSongs
     * and removeSongs shift it so it keeps pointing at the same song.
     */
    private int currentIndex = -1;
    private SongPlayType playType = SongPlayType.ORDER;
    /**
     * Non-null only while a countdown started by setTimeOff is running.
     */
    private CountDownView timeOffView;
    /**
     * Keyed by tag, so registering the same tag again replaces the old listener. The LinkedHashMap
     * keeps notification in registration order.
     */
    private final Map<String, PlayListener> listeners = new LinkedHashMap<>();
    private String businessCode;
    private String targetUrl;
    private String webUrl;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The first non-null context wins and later ones are ignored. Its application context is kept,
     * so the singleton does not hold on to an activity.
     */
    public static AudioPlayerManager getInstance(Context context) {
        AudioPlayerManager manager = getInstance();
        if (manager.context == null && context != null) {
            manager.context = context.getApplicationContext();
            manager.songInfoHelper = new SongInfoHelper(manager.context);
        }
        return manager;
    }

    /**
     * Creates the helper lazily, for callers that used getInstance() without a context.
     */
    private SongInfoHelper songs() {
        if (songInfoHelper == null) {
            songInfoHelper = new SongInfoHelper(context);
        }
        return songInfoHelper;
    }

    public void register(String tag, PlayListener listener) {
        if (tag != null && listener != null) {
            listeners.put(tag, listener);
        }
    }

    public void unregister(String tag) {
        listeners.remove(tag);
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Stops any current player first, so its callbacks cannot fire against the new list. An empty
     * list leaves the index at -1 and status at READY, yet isActive still reports inactive because
     * the count is 0.
     */
    public void setSongs(List<SongModel> list) {
        stopPlayer();
        songs().setSongs(list);
        currentIndex = songs().getSongCount() > 0 ? 0 : -1;
        status = AudioStatus.READY;
    }

    public int getSongCount() {
        return songs().getSongCount();
    }

    public SongModel getCurrentSong() {
        return songs().getSong(currentIndex);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isActive() {
        return status != AudioStatus.CLOSE && getSongCount() > 0;
    }

    public AudioStatus getStatus() {
        return status;
    }

    /**
     * Plays the song at the index of the play list; an index outside the list is ignored.
     */
    public void play(int index) {
        final SongModel song = songs().getSong(index);
        // A null song or an empty url is reported as a failure, and currentIndex and the old
        // player are left untouched.
        if (song == null || TextUtils.isEmpty(song.getUrl())) {
            notifyFailed(song, "song not found");
            return;
        }
        currentIndex = index;
        // stopPlayer clears the field before releasing the old player, so the mp != player checks
        // below drop any late callbacks from it.
        stopPlayer();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        status = AudioStatus.PREPARE_ING;
        try {
            player.setDataSource(song.getUrl());
        } catch (Exception e) {
            status = AudioStatus.ERROR;
            notifyFailed(song, e.getMessage());
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores a prepare that finishes after another play, or a stop, has replaced this
                // player.
                if (mp != player) {
                    return;
                }
                status = AudioStatus.WORKING;
                mp.start();
                playing = true;
                startService(AudioService.NOTIFICATION_UPDATE);
                // Listeners are called over a copy of the map's values, so one may register or
                // unregister while being notified.
                for (PlayListener l : new ArrayList<>(listeners.values())) {
                    l.playStart(song);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                playing = false;
                for (PlayListener l : new ArrayList<>(listeners.values())) {
                    l.playCompleted(song);
                }
                // SINGLE replays the same index and other modes move forward. After the last song,
                // playback stops and only the notification is refreshed; it does not wrap to the
                // first song as next() does.
                if (playType == SongPlayType.SINGLE) {
                    play(currentIndex);
                } else if (currentIndex + 1 < getSongCount()) {
                    play(currentIndex + 1);
                } else {
                    startService(AudioService.NOTIFICATION_UPDATE);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status = AudioStatus.ERROR;
                playing = false;
                notifyFailed(song, "play error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.prepareAsync();
    }

    /**
     * Resumes a paused song, or starts the current one when nothing was prepared.
     */
    public void start() {
        // WORKING with playing false is the paused case and resumes in place. Any other state,
        // such as READY after setSongs or ERROR, prepares the current song again from its start.
        if (player != null && status == AudioStatus.WORKING) {
            if (!playing) {
                player.start();
                playing = true;
                startService(AudioService.NOTIFICATION_UPDATE);
                SongModel song = getCurrentSong();
                for (PlayListener l : new ArrayList<>(listeners.values())) {
                    l.playStart(song);
                }
            }
        } else if (currentIndex >= 0) {
            play(currentIndex);
        }
    }

    public void pause() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            startService(AudioService.NOTIFICATION_UPDATE);
            SongModel song = getCurrentSong();
            for (PlayListener l : new ArrayList<>(listeners.values())) {
                l.playPause(song);
            }
        }
    }

    public void togglePlayPause() {
        if (playing) {
            pause();
        } else {
            start();
        }
    }

    /**
     * Moves to the position, in seconds, of the current song.
     */
    public void slide(int progress) {
        if (player != null && status == AudioStatus.WORKING && progress >= 0) {
            // Seconds become milliseconds, so 5 seeks to 5000 ms. Negative positions and players
            // that are not prepared are ignored.
            player.seekTo(progress * 1000);
        }
    }

    public void pre() {
        if (getSongCount() == 0) {
            return;
        }
        // Adding the count before the modulo keeps the result non-negative: with 3 songs and
        // currentIndex 0, the previous index is (0 - 1 + 3) % 3 = 2. SINGLE stays on the same
        // song, and Math.max turns an index of -1 into 0.
        int index = playType == SongPlayType.SINGLE ? currentIndex : (currentIndex - 1 + getSongCount()) % getSongCount();
        play(Math.max(index, 0));
    }

    public void next() {
        if (getSongCount() == 0) {
            return;
        }
        // Wraps past the end: with 3 songs and currentIndex 2, the next index is (2 + 1) % 3 = 0.
        int index = playType == SongPlayType.SINGLE ? currentIndex : (currentIndex + 1) % getSongCount();
        play(Math.max(index, 0));
    }

    public void setCycleMode(String mode) {
        SongPlayType type = SongPlayType.parse(mode);
        // A null parse result keeps the current play type.
        if (type != null) {
            playType = type;
        }
    }

    /**
     * Pauses the player after time units of unitMillis; a time of 0 or less cancels the timer.
     */
    public boolean setTimeOff(int time, long unitMillis) {
        // Any running timer is cancelled first, so at most one countdown exists at a time.
        if (timeOffView != null) {
            timeOffView.stop();
            timeOffView = null;
        }
        if (time <= 0) {
            return true;
        }
        // A positive time with a non-positive unit is rejected, and the call returns false with no
        // timer left running.
        if (unitMillis <= 0) {
            return false;
        }
        timeOffView = new CountDownView(new CountDownView.CountDownListener() {
            @Override
            public void onTick(long remaining) {
            }

            @Override
            public void onFinish() {
                timeOffView = null;
                pause();
            }
        });
        // The total is time * unitMillis, ticking every second: time 10 with unitMillis 60000
        // pauses after 600000 ms. Because unitMillis is a long, the product is computed as a long.
        timeOffView.start(time * unitMillis, 1000L);
        return true;
    }

    public JSONObject getSyncStatus() {
        JSONObject json = new JSONObject();
        try {
            SyncAudioStatus syncStatus;
            // The checks run in order, so CLOSE and ERROR win over playing, and a player that is
            // WORKING but not playing reports PAUSE. READY and PREPARE_ING both report READY.
            if (status == AudioStatus.CLOSE) {
                syncStatus = SyncAudioStatus.CLOSE;
            } else if (status == AudioStatus.ERROR) {
                syncStatus = SyncAudioStatus.ERROR;
            } else if (playing) {
                syncStatus = SyncAudioStatus.PLAY;
            } else if (status == AudioStatus.WORKING) {
                syncStatus = SyncAudioStatus.PAUSE;
            } else {
                syncStatus = SyncAudioStatus.READY;
            }
            json.put("status", syncStatus.status);
            json.put("index", currentIndex);
            json.put("cycleMode", playType.playType);
            json.put("businessCode", businessCode);
            // The timer's remaining value divided by 1000, so 90500 becomes 90. It is 0 when no
            // timer is running.
            json.put("timeOff", timeOffView != null && timeOffView.isRunning() ? timeOffView.getRemaining() / 1000 : 0);
        } catch (JSONException e) {
        }
        return json;
    }

    public JSONObject getProgress() {
        JSONObject json = new JSONObject();
        try {
            // Position and duration are read only from a prepared player; otherwise both are 0.
            // Integer division gives whole seconds, so 61500 becomes 61.
            boolean prepared = player != null && status == AudioStatus.WORKING;
            json.put("index", currentIndex);
            json.put("progress", prepared ? player.getCurrentPosition() / 1000 : 0);
            json.put("duration", prepared ? player.getDuration() / 1000 : 0);
        } catch (JSONException e) {
        }
        return json;
    }

    public boolean addSongs(int index, List<SongModel> list) {
        boolean added = songs().insertSongs(index, list);
        // A current song at or after the insert position moves with it: inserting 2 songs at 1
        // while currentIndex is 3 makes it 5. An index of -1 is left alone.
        if (added && currentIndex >= index && currentIndex >= 0) {
            currentIndex += list.size();
        }
        return added;
    }

    /**
     * Removes the songs at the ascending positions ids; removing the playing song stops it.
     */
    public boolean removeSongs(List<Integer> ids) {
        List<SongModel> list = songs().getSongs();
        boolean removedCurrent = false;
        // Positions are removed from last to first, so the ascending ids stay valid as the list
        // shrinks. With ids [1, 3] and currentIndex 4, removing 3 makes it 3 and removing 1 makes
        // it 2.
        for (int i = ids.size() - 1; i >= 0; i--) {
            int id = ids.get(i);
            if (id < 0 || id >= list.size()) {
                return false;
            }
            list.remove(id);
            if (id == currentIndex) {
                removedCurrent = true;
            } else if (id < currentIndex) {
                currentIndex--;
            }
        }
        if (removedCurrent) {
            stopPlayer();
            // After the current song is removed, the player stops and the index is clamped to the
            // new last position. A list that ends up empty closes the player.
            currentIndex = list.isEmpty() ? -1 : Math.min(currentIndex, list.size() - 1);
            status = list.isEmpty() ? AudioStatus.CLOSE : AudioStatus.READY;
            startService(AudioService.NOTIFICATION_UPDATE);
        }
        return true;
    }

    /**
     * Stops playing, forgets the play list and takes the notification away.
     */
    public void close() {
        stopPlayer();
        // With time 0 this only cancels the timer.
        setTimeOff(0, 0);
        songs().clearSongs();
        currentIndex = -1;
        status = AudioStatus.CLOSE;
        for (PlayListener l : new ArrayList<>(listeners.values())) {
            l.cancelPlay();
        }
        startService(AudioService.NOTIFICATION_CLOSE);
    }

    private void stopPlayer() {
        // playing is cleared even when there is no player.
        playing = false;
        if (player != null) {
            MediaPlayer old = player;
            // The field is cleared before release, so callbacks from the old player see mp !=
            // player and do nothing.
            player = null;
            try {
                old.reset();
                old.release();
            } catch (Exception e) {
                VipLog.debug(TAG, "release: " + e);
            }
        }
    }

    private void notifyFailed(SongModel song, String message) {
        for (PlayListener l : new ArrayList<>(listeners.values())) {
            l.playFailed(song, message);
        }
    }

    private void startService(String action) {
        // Without a context, as after getInstance() alone, the notification is not updated. A
        // failure to start the service is only logged.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AudioService.class);
        intent.setAction(action);
        try {
            context.startService(intent);
        } catch (Exception e) {
            VipLog.debug(TAG, "startService: " + e);
        }
    }
}
