/*
 * Bundles a SpeechResult with a raw serverResult string in one Serializable wrapper, filled by the
 * two-argument constructor or by the setters after the empty one.
 */
package com.cyvonex.studypad.module_hyper.data;

import java.io.Serializable;

public class SpeechResultOut implements Serializable {

    /**
     * Serializing the wrapper also serializes this SpeechResult, so that class's serialization
     * rules apply here too.
     */
    public SpeechResult result;
    public String serverResult;

    public SpeechResultOut(SpeechResult result, String serverResult) {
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

    public SpeechResultOut() {
    }
}
