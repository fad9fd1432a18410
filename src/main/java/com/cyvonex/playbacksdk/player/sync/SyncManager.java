/*
 * Drives sync from the playback controller: each checkSync call asks the controller for a SyncInfo
 * and acts on its type. A pause request sets syncing, stores its items as pendingItems and hands
 * them to syncControl with this manager as the completion callback; while syncing is set,
 * checkSync returns at once. onSyncComplete clears the flag and notifies completeListener, and
 * resumeAll clears it and starts every pending control.
 */
package com.cyvonex.playbacksdk.player.sync;

import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;

import app.playback.log.PlaybackLog;

import java.util.List;

public class SyncManager implements ISyncControl.ISyncComplete {

    /**
     * 1000 / 10 evaluates to 100.
     */
    public static final int SYNC_LEVEL_1 = 1000 / 10;

    public static final int SYNC_LEVEL_2 = 2000;

    public List<SyncInfo.SyncItem> pendingItems;

    public ISyncControl syncControl;

    public IVKPlaybackController playbackController;

    public boolean syncing = false;

    public SyncManager(ISyncControl syncControl, IVKPlaybackController controller) {
        this.syncControl = syncControl;
        this.playbackController = controller;
    }

    public ISyncControl.ISyncComplete completeListener;

    public void resumeAll() {
        PlaybackLog.debug("onSyncComplete-----");
        syncing = false;
        if (pendingItems != null) {
            for (SyncInfo.SyncItem item : pendingItems) {
                item.control.start();
            }
        }
    }

    public void checkSync() {
        if (syncing)
            return;
        SyncInfo syncInfo = playbackController.getSyncInfo();
        if (syncInfo == null) {
            // No request drops the pending list, so a later resumeAll starts nothing.
            pendingItems = null;
            return;
        }
        switch (syncInfo.type) {
            case SyncInfo.SYNC_PAUSE:
                PlaybackLog.errorWithTag("checkSync", "checkSync:");
                syncing = true;
                pendingItems = syncInfo.items;
                syncControl.syncPause(pendingItems, this);
                break;
            case SyncInfo.SYNC_SEEK:
                // A seek request passes a null control and waits for no completion, so syncing
                // stays false.
                syncControl.syncSeek(null, syncInfo.time);
                break;
        }
    }

    public boolean isSyncing(){
        return syncing;
    }

    public void setCompleteListener(ISyncControl.ISyncComplete completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onSyncComplete() {
        syncing = false;
        if (completeListener != null)
            completeListener.onSyncComplete();
    }
}
