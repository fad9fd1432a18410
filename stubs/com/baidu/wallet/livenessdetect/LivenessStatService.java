// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect): statistics of a liveness check (logged only).
package com.baidu.wallet.livenessdetect;

import android.util.Log;

import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.wallet.livenessdetect.base.LivenessRecogDTO;

public class LivenessStatService {
    public int previewWidth;
    public int previewHeight;
    public long startTime;

    public LivenessStatService(LivenessRecogDTO dto) {
    }

    public void recordEvent(String event) {
        Log.d("LivenessStat", event);
    }

    public void recordEventValue(String value) {
        Log.d("LivenessStat", "value " + value);
    }

    public void recordFaceEvent(FaceTracker.ErrCode code) {
    }

    public void recordFaceResult(FaceTracker.ErrCode code) {
    }

    public void recordFrame() {
    }

    public void recordFrameCost(long cost) {
    }

    public void recordRecognizeCost(long cost) {
    }
}
