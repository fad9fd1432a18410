/*
 * Holds one song of a page's play list and offers getters only. The player rejects a song whose
 * url is empty.
 */
package com.cyvonex.app.lib.audio.player.model;

/**
 * 歌曲：页面传入的歌单条目
 */
public class SongModel {
    /**
     * 歌曲（故事）id
     */
    private long id;
    /**
     * 中文名、英文名
     */
    private String cname;
    private String ename;
    /**
     * 音频地址
     */
    private String url;
    /**
     * 封面地址
     */
    private String cover;

    public long getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }
}
