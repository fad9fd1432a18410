/*
 * Immutable ping result holding a detail text, a loss rate and the min, max and average round-trip
 * times. ConnectionUtils sends the loss rate and the min and max times to the page and adds the
 * detail text to the analytics result. @Keep keeps the class through code shrinking.
 */
package com.cyvonex.hawk;

import androidx.annotation.Keep;

@Keep
public final class PingRsp {

    public final String mDetailStr;

    public final double mLossRate;

    public final double mMinRtt;

    public final double mMaxRtt;

    public final double mAverageRtt;

    public PingRsp(String detailStr, double lossRate, double minRtt, double maxRtt, double averageRtt) {
        this.mDetailStr = detailStr;
        this.mLossRate = lossRate;
        this.mMinRtt = minRtt;
        this.mMaxRtt = maxRtt;
        this.mAverageRtt = averageRtt;
    }

    public double getAverageRtt() {
        return mAverageRtt;
    }

    public String getDetailStr() {
        return mDetailStr;
    }

    public double getLossRate() {
        return mLossRate;
    }

    public double getMaxRtt() {
        return mMaxRtt;
    }

    public double getMinRtt() {
        return mMinRtt;
    }

    @Override
    public String toString() {
        return "PingRsp{" +
                "mDetailStr=" + mDetailStr +
                ",mLossRate=" + mLossRate +
                ",mMinRtt=" + mMinRtt +
                ",mMaxRtt=" + mMaxRtt +
                ",mAverageRtt=" + mAverageRtt +
                "}";
    }
}
