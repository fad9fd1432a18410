/*
 * Declares callbacks for remote audio, delivering frames and volume levels keyed by a string id.
 */
package com.cyvonex.raptor.interfaces;

import com.cyvonex.seminole.ISAudioFrame;

public interface AudioDataCallBack {

    void onRemoteAudioFrame(String id, ISAudioFrame frame);

    void onRemoteAudioVolume(String id, int volum);
}
