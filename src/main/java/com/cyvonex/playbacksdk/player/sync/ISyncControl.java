/*
 * Contract for the two sync actions: pausing a list of items with a completion callback, and
 * seeking a control to a position.
 */
package com.cyvonex.playbacksdk.player.sync;

import android.widget.MediaController;

import java.util.List;

public interface ISyncControl {

    void syncPause(List<SyncInfo.SyncItem> item, ISyncComplete complete);

    void syncSeek(MediaController.MediaPlayerControl control, int currentPosition);

    public interface ISyncComplete {
        void onSyncComplete();
    }

}
