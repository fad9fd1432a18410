package com.cyvonex.app.ktv.record.view;

/**
 * The KTV page as its presenter drives it.
 */
public interface IKtvView {

    /** A take is about to start: the countdown shows. */
    void onPreRecord();

    /** Player, recorder and countdown are ready: the take runs. */
    void onRecordStarted();

    /** A headset is plugged in: while recording (true), or before a take (false, it waits). */
    void onHeadSetOn(boolean recording);
}
