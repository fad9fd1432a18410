/*
 * Describes one sync request built by create: type selects SYNC_SEEK or SYNC_PAUSE, time is the
 * target position for a seek, and addItem collects controls with their positions for a pause.
 */
package com.cyvonex.playbacksdk.player.sync;

import android.widget.MediaController;

import java.util.ArrayList;
import java.util.List;

public class SyncInfo {

    public final static int SYNC_SEEK = 0;

    public final static int SYNC_PAUSE = 1;

    //SYNC_SEEK|SYNC_PAUSE
    public int type;

    /**
     * use for current position SYNC_SEEK
     */
    public int time;

    /**
     * Null until the first addItem, so a request with no items exposes null rather than an empty
     * list.
     */
    public List<SyncItem> items;

    private SyncInfo(int type, int time) {
        this.type = type;
        this.time = time;
    }

    public static SyncInfo create(int type, int time) {
        return new SyncInfo(type, time);
    }

    public void addItem(SyncItem item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }

    /**
     * Pairs one player control with a position; both fields are public and mutable.
     */
    public static class SyncItem {
        public MediaController.MediaPlayerControl control;
        public int position;

        public SyncItem(MediaController.MediaPlayerControl control, int position) {
            this.control = control;
            this.position = position;
        }

        public static SyncItem create(MediaController.MediaPlayerControl control, int position) {
            return new SyncItem(control, position);
        }
    }

}
