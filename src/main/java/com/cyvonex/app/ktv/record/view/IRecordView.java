/*
 * Lists the callbacks the KTV recorder makes to its page as a take is prepared, runs, stops,
 * completes or fails.
 */
package com.cyvonex.app.ktv.record.view;

/**
 * What the KTV recorder tells the page.
 */
public interface IRecordView {

    void onRecordPrepared();

    /** The microphone's volume while recording. */
    void onRecording(int db);

    /** The take failed: 1 no permission, 2 an IO error, 0 another. */
    void onRecordFiled(int error);

    void onRecordStoped();

    void onRecordCompleted();
}
