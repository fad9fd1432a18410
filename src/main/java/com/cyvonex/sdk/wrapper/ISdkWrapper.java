/*
 * Declares the control operations of a live audio/video wrapper, from start with room-info JSON
 * through pause, exit and release.
 */
package com.cyvonex.sdk.wrapper;

public interface ISdkWrapper {

    void start(String roomInfoJSON);

    void retry();

    void pause();

    void resume();

    void exitRoom();

    void release();

    void speakerCtrl(String userId);

    void releaseApi();

    void requireSpeakerMixing(String s);

    public void retrivesDynamicCourse(String pageId);

}
