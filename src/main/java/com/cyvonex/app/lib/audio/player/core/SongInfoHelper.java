/*
 * Holds an ordered list of SongModel entries with index-checked reads and inserts. Because the
 * songs field is public and can be set to null from outside, every method either recreates the
 * list or treats null as empty.
 */
package com.cyvonex.app.lib.audio.player.core;

import android.content.Context;

import com.cyvonex.app.lib.audio.player.model.SongModel;

import common.app.modules.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SongInfoHelper {

    public Context context;
    /**
     * 歌曲列表
     */
    public List<SongModel> songs;

    public static final String TAG = "SongInfoHelper";

    public SongInfoHelper(Context context) {
        super();
        this.context = context;
        songs = new ArrayList<>();
    }

    /**
     * 确保列表已初始化
     */
    private void ensureSongList() {
        if (null == songs) {
            //初始化
            songs = new ArrayList<>();
        }
    }

    /**
     * Copies the given entries into the helper's own list; a null argument just empties it.
     */
    public void setSongs(List<SongModel> songs) {
        ensureSongList();
        this.songs.clear();
        if (null != songs) {
            this.songs.addAll(songs);
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect the helper.
     */
    public List<SongModel> getSongs() {
        return this.songs;
    }

    public int getSongCount() {
        return (null == songs) ? 0 : songs.size();
    }

    /**
     * 插入歌曲
     *
     * @param songIndex 位置
     * @param playlist  列表
     * @return 是否插入成功
     */
    public boolean insertSongs(int songIndex, List<SongModel> playlist) {
        // An empty or null playlist returns false without touching the list.
        if (null == playlist || playlist.size() == 0) {
            return false;
        }
        ensureSongList();
        // Allowed positions run from 0 to size inclusive: with 3 songs, index 3 appends, while
        // index 4 or -1 returns false.
        if (songIndex >= 0 && songIndex <= this.songs.size()) {
            return this.songs.addAll(songIndex, playlist);
        } else {
            return false;
        }
    }

    /**
     * 获取音乐对象
     *
     * @param id 歌曲在列表中的位置
     * @return 如果没找到则返回null
     */
    public SongModel getSong(int id) {
        if (null == songs || songs.size() == 0) {
            return null;
        }
        // Valid ids run from 0 to size-1; with 3 songs, id 3 logs and returns null.
        if (id >= 0 && id <= songs.size() - 1) {
            return songs.get(id);
        } else {
            Logger.log(TAG, "index invalid");
            return null;
        }
    }

    public void clearSongs() {
        // Empties the list in place and leaves null unchanged.
        if (null != songs) {
            songs.clear();
        }
    }
}
