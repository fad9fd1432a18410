/*
 * Receives raw string payloads from page JavaScript: effects, speaker-mixing requests and
 * retrieved data.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

/**
 * js回调
 */
public interface JSCbListener {
    void onPlayEffect(String effectJson);
    void onRequireSpeakerMixing(String reqs);
    void onRetrieve(String data);
}
