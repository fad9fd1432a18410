/*
 * Holds a speech evaluation result: the recording's audio URL, overall score, accuracy, integrity
 * and fluency, and a list of per-item details. Fields are private and reached only through getters
 * and setters.
 */
package com.cyvonex.zalrera.h5media.bean;

import androidx.annotation.Keep;

import com.cyvonex.libraryeva.model.EvResult;

import java.util.ArrayList;

@Keep
public class SpeechDetailsBean {

    private String audioUrl;
    private int accuracy;
    private int score;
    private int integrity;
    private int fluency;

    /**
     * Entries are EvResult.Item from the evaluation library, not the nested Item class below; null
     * until setDetails is called.
     */
    private ArrayList<EvResult.Item> details;

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public ArrayList<EvResult.Item> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<EvResult.Item> details) {
        this.details = details;
    }

    public int getIntegrity() {
        return integrity;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    @Keep
    public static class Item {
        private int score;
        private String word;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
