/*
 * Holds the payload for a course video playback call: a media list, a background, a buffer length
 * and a parameter type code. Each field is public and also reachable through a getter and setter.
 * Extending the empty playback base type lets it pass wherever that type is expected.
 */
package com.cyvonex.studypad.aicourse.base;

import cn.com.cyvonex.h5media.bean.Background;
import cn.com.cyvonex.h5media.bean.Media;

import com.cyvonex.study.baseelement.BackVideoParamType;

import java.util.ArrayList;

public class AICourseVideoData extends BaseJsMethodBackPlay {

    public ArrayList<Media> media;
    public Background mbackground;
    public long canplayBufferLength;
    public BackVideoParamType code;

    /**
     * Leaves media, mbackground and code null and canplayBufferLength 0 until a setter or direct
     * assignment fills them.
     */
    public AICourseVideoData(){

    }

    public long getCanplayBufferLength() {
        return canplayBufferLength;
    }

    public BackVideoParamType getCode() {
        return code;
    }

    public Background getMbackground() {
        return mbackground;
    }

    public ArrayList<Media> getMedia() {
        return media;
    }

    public void setCanplayBufferLength(long canplayBufferLength) {
        this.canplayBufferLength = canplayBufferLength;
    }

    public void setCode(BackVideoParamType code) {
        this.code = code;
    }

    public void setMbackground(Background mbackground) {
        this.mbackground = mbackground;
    }

    public void setMedia(ArrayList<Media> media) {
        this.media = media;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show up here too.
     */
    public AICourseVideoData(ArrayList<Media> media, Background mbackground, long canplayBufferLength, BackVideoParamType code) {
        this.media = media;
        this.mbackground = mbackground;
        this.canplayBufferLength = canplayBufferLength;
        this.code = code;
    }

    /**
     * Labels the output BackVideoData rather than the class name, and prints the media list
     * through its own toString.
     */
    @Override
    public String toString() {
        return "BackVideoData{" +
                "media=" + media +
                ", mbackground=" + mbackground +
                ", canplayBufferLength=" + canplayBufferLength +
                ", code=" + code +
                '}';
    }
}
