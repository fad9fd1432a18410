/*
 * Pairs a SpeechResult with a separate serverResult string in one Serializable object; serializing
 * it also serializes the held SpeechResult, and both fields stay null after the no-argument
 * constructor.
 */
package com.cyvonex.appengine.speechservice;

import java.io.Serializable;

public class SpeechResultOut implements Serializable {
    private SpeechResult result;
    private String serverResult;

    public SpeechResultOut(SpeechResult result,String serverResult) {
        this.result = result;
        this.serverResult = serverResult;
    }

    public SpeechResult getResult() {
        return result;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setResult(SpeechResult result) {
        this.result = result;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }
    public SpeechResultOut(){

    }
}
