/*
 * Keeps the view and module for handling heartbeat messages through handleLogin, and wraps
 * SensorsTracker.track so a tracking failure only prints a stack trace.
 */
package com.cyvonex.studypad.module_hyper.presenter;

import com.cyvonex.zalrera.obvira.bean.hyper.Heartbeat;
import com.cyvonex.studypad.module_hyper.module.CommWebActivityModule;
import com.cyvonex.studypad.module_hyper.view.ComWebActivityView;

import studycommon.sensors.SensorsTracker;

import java.util.HashMap;

public class HeartBeatPresenter {
    public CommWebActivityModule module = null;
    public ComWebActivityView view = null;

    public HeartBeatPresenter(ComWebActivityView view, CommWebActivityModule module){
        this.view = view;
        this.module = module;
    }

    /**
     * Same wrapper as in the other presenters: exceptions from tracking are printed and never
     * propagate to the caller.
     */
    private void sensorData(String eventName, String msg, HashMap<String, String> param) {
        try {
            SensorsTracker.track(eventName, msg, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleLogin(Heartbeat heartbeat){
    }
}
