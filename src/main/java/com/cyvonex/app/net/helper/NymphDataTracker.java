/*
 * Forwards each network call record it receives, unchanged, to TrackHelper.trackNet, which reports
 * it to the APM engine.
 */
package com.cyvonex.app.net.helper;

import me.lanvitia.lib.network.Tracker;

public class NymphDataTracker implements Tracker {

    @Override
    public void track(Tracker.CallInfo callInfo, Tracker.RequestInfo request, Tracker.ResponseInfo response, String exception) {
        TrackHelper.trackNet(callInfo, request, response, exception);
    }
}
