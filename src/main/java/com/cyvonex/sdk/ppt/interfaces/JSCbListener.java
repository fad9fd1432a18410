/*
 * Three string callbacks: retrieved data, effect playback and speaker-mixing requests.
 */
package com.cyvonex.sdk.ppt.interfaces;

/**
 * JSCallback
 *
 */
public interface JSCbListener {

    void onRetrieve(String data);

    void onPlayEffect(String s);

    void onRequireSpeakerMixing(String s);

}
