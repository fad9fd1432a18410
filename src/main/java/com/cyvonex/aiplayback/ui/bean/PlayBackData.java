/*
 * A serializable command record passed from the JavaScript bridge to EventBus subscribers. It
 * holds a command type, a media list, a background and a buffer length. Builder fills it through
 * with* methods that parse fastjson strings. Those methods swallow any parse failure, so bad input
 * shows up as null or 0 fields rather than as an exception.
 */
package com.cyvonex.aiplayback.ui.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyvonex.aiplayback.webmedia.bean.PBBackground;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayBackData implements Serializable {

    /**
     * Null when no media string was given, it was empty, or parsing failed.
     */
    public ArrayList<PBMedia> media;

    public PBBackground background;

    /**
     * -1 when withCanPlayBufferLength was never called, 0 when it was called with text that is not
     * a number; "5000" gives 5000.
     */
    public long canPlayBufferLength;

    public PlayBackJsType type;

    @Override
    public String toString() {
        return "PlayBackData{" +
                "media=" + media +
                ", background=" + background +
                ", canPlayBufferLength=" + canPlayBufferLength +
                ", type=" + type +
                '}';
    }

    public static final class Builder {
        private PlayBackJsType type;
        private ArrayList<PBMedia> media;
        private PBBackground background;
        private long canPlayBufferLength = -1;

        /**
         * Private, so obtain() is the only way to get a builder.
         */
        private Builder() {
        }

        public static Builder obtain() {
            return new Builder();
        }

        /**
         * Copies the field references; the media list is the same object the builder parsed.
         */
        public PlayBackData build() {
            PlayBackData playBackData = new PlayBackData();
            playBackData.type = this.type;
            playBackData.media = this.media;
            playBackData.canPlayBufferLength = this.canPlayBufferLength;
            playBackData.background = this.background;
            return playBackData;
        }

        public Builder withBackground(String background) {
            PBBackground data = null;
            try {
                // A null string skips parsing; a parse exception is caught, and background ends up
                // null either way.
                if (background != null) {
                    data = JSON.parseObject(background, PBBackground.class);
                }
            } catch (Exception e) {

            }
            this.background = data;
            return this;
        }

        public Builder withCanPlayBufferLength(String canPlayBufferLength) {
            long data = 0;
            try {
                // Long.parseLong throws NumberFormatException on null or non-numeric text; the
                // catch leaves data at 0, replacing the -1 default.
                data = Long.parseLong(canPlayBufferLength);
            } catch (Exception e) {

            }
            this.canPlayBufferLength = data;
            return this;
        }


        public Builder withMedia(String media) {
            ArrayList<PBMedia> data = null;
            try {
                // Null and "" both skip parsing. If fastjson throws, or returns a list that is not
                // an ArrayList so the cast fails, the exception is caught and media stays null.
                if (!TextUtils.isEmpty(media)) {
                    data = (ArrayList<PBMedia>) JSON.parseArray(media, PBMedia.class);
                }
            } catch (Exception e) {

            }
            this.media = data;
            return this;
        }

        public Builder withType(PlayBackJsType type) {
            this.type = type;
            return this;
        }
    }
}
