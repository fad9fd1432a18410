/*
 * Holds a playback record that Gson decodes from JSON. It carries the classroom, a course URL, and
 * timestamped lists of mic status changes, chat messages, and media segments with start and end
 * times, sizes and URLs.
 */
package com.cyvonex.playbacksdk.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvonex.playbacksdk.proguard.IKeep;

import java.util.List;

public class MediaInfo implements IKeep {
    public String classroom;
    public String courseUrl;
    public List<MicInfoBean> micInfo;
    public List<ChatsBean> chats;
    public List<MediaBean> media;


    /**
     * Gson matches JSON keys to the public field names and leaves absent keys at null or 0. It
     * returns null for a null or empty response and throws JsonSyntaxException on malformed JSON.
     */
    public static MediaInfo parse(String response) {
        final Gson gson = new GsonBuilder().create();
        return gson.fromJson(response, MediaInfo.class);
    }

    public static class MicInfoBean implements IKeep {
        public String uid;
        public String role;
        public String username;
        public String micStatus;
        public long timestamp;

    }

    public static class ChatsBean implements IKeep {
        public String imageurl;
        public String uid;
        public String role;
        public String username;
        public String message;
        public long timestamp;

    }

    public static class MediaBean implements IKeep {
        public String uid;
        public String role;
        public long startTime;
        public long endTime;
        public int width;
        public int height;
        /**
         * A list, so one segment can carry several URLs.
         */
        public List<String> url;

    }
}
