/*
 * Builds the playback model for one recorded class from a server JSON object and the classroom
 * auth result. create routes each file name in the videos and audios arrays through
 * PlaybackHosts.buildMediaInfo. Each file goes into the track whose stream name equals the parsed
 * user id, using the teacher id or the user's own id. The events array is then parsed, and every
 * DataEvent payload is moved out of the list into a timestamp-keyed JSON string. The constructor
 * sorts each track's media and the remaining events, then derives startTime and endTime from the
 * tracks.
 */
package com.cyvonex.app.dbysdk;

import android.text.TextUtils;
import android.util.Log;

import app.classroom.bean.ClassroomAuthResult;
import app.classroom.bean.ClassroomInfo;

import com.cyvonex.app.dbysdk.event.DataEvent;
import com.cyvonex.app.dbysdk.event.PlaybackEvent;
import com.cyvonex.app.dbysdk.event.TextEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackInfo {
    public static final String TAG = "PlaybackInfo";

    public PlaybackTrack videoTrack;        //教师track
    public PlaybackTrack audioTrack;        //学生track

    public ArrayList<PlaybackEvent> events; //事件列表
    public String eventsJson;               //事件数据的json串
    public String sessionId;

    public long startTime;                  //开始时间
    public long endTime;                    //结束时间
    public long seekOffset = 0;             //开始位移
    public ClassroomAuthResult classRoomInfo;
    public JSONArray videoJson;                  //录像json
    public JSONArray audioJson;                  //音频json

    public static PlaybackInfo create(ClassroomAuthResult classRoomInfo, JSONObject json) {
        ClassroomInfo classroomInfo = classRoomInfo.getAuthInfo();
        String streamName1 = classroomInfo.getTeacherUniqueUserId();
        String streamName2 = classroomInfo.getUniqueUserId();
        String classId = classroomInfo.getRoomId();
        PlaybackTrack videoTrack = new PlaybackTrack(streamName1);
        PlaybackTrack audioTrack = new PlaybackTrack(streamName2);
        JSONArray videoJson = json.optJSONArray("videos");
        JSONArray audioJson = json.optJSONArray("audios");
        JSONArray eventJson = json.optJSONArray("events");
        // Both arrays go through the same routing. The audio or video list is chosen by the type
        // inside each file name, not by which array the name came from.
        addMediaInfos(videoJson, classId, videoTrack, audioTrack);
        addMediaInfos(audioJson, classId, videoTrack, audioTrack);
        ArrayList<PlaybackEvent> events = parseEvents(eventJson);
        // This must run between parseEvents and the constructor, because it removes DataEvents
        // from events; only the remaining events are sorted and kept.
        String eventsJson = eventsToJson(events);
        return new PlaybackInfo(classRoomInfo,videoTrack, audioTrack, events, videoJson, audioJson, eventsJson);
    }

    /**
     * 把DataEvent的数据按时间戳写入json，并把这些事件从列表中移除
     *
     * @param events 原始事件列表
     * @return 事件数据的json串，列表为空时返回空串
     */
    public static String eventsToJson(ArrayList<PlaybackEvent> events) {
        String eventsJson = "";
        // A null or empty list yields an empty string, while a list with no DataEvent yields {}.
        if (events != null && events.size() > 0) {
            JSONObject json = new JSONObject();
            Iterator<PlaybackEvent> iterator = events.iterator();
            while (iterator.hasNext()) {
                PlaybackEvent event = iterator.next();
                if (event == null) {
                    continue;
                }
                if (!(event instanceof DataEvent)) {
                    continue;
                }
                try {
                    // put replaces an existing key. Two DataEvents with the same timestamp leave
                    // only the later payload in the JSON, yet both are removed from the list.
                    json.put(String.valueOf(event.timestamp), ((DataEvent) event).data);
                    // Removing through the iterator avoids a ConcurrentModificationException. On a
                    // JSONException this line is skipped, so the event stays in the list with its
                    // data intact.
                    iterator.remove();
                    ((DataEvent) event).data = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            eventsJson = json.toString();
        }
        return eventsJson;
    }

    public static ArrayList<PlaybackEvent> parseEvents(JSONArray eventArray) {
        ArrayList<PlaybackEvent> events = null;
        if (eventArray != null) {
            int len = eventArray.length();
            // The result is null, not an empty list, when the array is null. Entries the parser
            // returns null for are dropped.
            events = new ArrayList<>(len);
            PlaybackEvent.PlaybackEventParser parser = new PlaybackEvent.PlaybackEventParser();
            for (int index = 0; index < len; index++) {
                PlaybackEvent event = parser.parse(eventArray.optJSONObject(index));
                if (event != null) {
                    events.add(event);
                }
            }
        }
        return events;
    }

    public PlaybackInfo(ClassroomAuthResult classRoomInfo, PlaybackTrack videoTrack, PlaybackTrack audioTrack, ArrayList<PlaybackEvent> events, JSONArray videoJson, JSONArray audioJson, String eventsJson) {
        this.classRoomInfo = classRoomInfo;
        if (null != classRoomInfo) {
            Log.e(TAG, "classRoomInfo=" + classRoomInfo.toString());
        }
        this.videoTrack = videoTrack;
        this.audioTrack = audioTrack;
        this.audioJson = audioJson;
        this.videoJson = videoJson;
        // Both tracks must be non-null here. Sorting before computeTimeRange makes index 0 and the
        // last index the first and last segments in the media's ordering.
        this.videoTrack.sortMedia();
        this.audioTrack.sortMedia();
        this.eventsJson = eventsJson;
        this.events = events;
        if (this.events != null) {
            Collections.sort(this.events);
        }
        computeTimeRange();
    }

    /**
     * 把文件名解析成媒体信息，按用户id放入对应track的视频或音频列表
     */
    public static void addMediaInfos(JSONArray files, String baseUrl, PlaybackTrack... tracks) {
        if (files == null) {
            return;
        }
        int len = files.length();
        for (int i = 0; i < len; i++) {
            try {
                PlaybackMediaInfo info = PlaybackHosts.buildMediaInfo(baseUrl, files.getString(i));
                if (info != null) {
                    // The first track with a matching stream name wins, so if both ids are equal,
                    // every file goes to the first track passed. Names that fail the pattern or
                    // match no track are dropped.
                    for (PlaybackTrack track : tracks) {
                        if (TextUtils.equals(track.streamName, info.userId)) {
                            if (info.mediaType == PlaybackMediaInfo.Type.AUDIO) {
                                track.audios.add(info);
                            } else {
                                track.videos.add(info);
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // A bad entry is printed and skipped; the remaining files are still processed.
                e.printStackTrace();
            }
        }
    }

    public JSONArray getAudioJson() {
        return audioJson;
    }

    public ClassroomAuthResult getClassRoomInfo() {
        return classRoomInfo;
    }

    public String getEventsJson() {
        return eventsJson;
    }

    public ArrayList<PlaybackEvent> getEvents() {
        return events;
    }

    public long getSeekOffset() {
        return seekOffset;
    }

    public PlaybackTrack getAudioTrack() {
        return audioTrack;
    }

    public PlaybackTrack getVideoTrack() {
        return videoTrack;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public JSONArray getVideoJson() {
        return videoJson;
    }

    /**
     * 计算timeRange
     */
    public final void computeTimeRange() {
        // An empty track gives Long.MAX_VALUE and 0, so it drops out of the min and max. If both
        // tracks are empty, startTime stays Long.MAX_VALUE and endTime stays 0.
        startTime = Math.min(videoTrack.getStartTime(), audioTrack.getStartTime());
        endTime = Math.max(videoTrack.getEndTime(), audioTrack.getEndTime());
    }

    public boolean hasTextEvent() {
        boolean has = false;
        if (this.events != null) {
            for (PlaybackEvent event : this.events) {
                if (event != null && event instanceof TextEvent) {
                    TextEvent textEvent = (TextEvent) event;
                    // Only type 0 text events with non-empty text count, and the loop stops at the
                    // first one.
                    if (textEvent.type == 0 && !TextUtils.isEmpty(textEvent.text)) {
                        has = true;
                        break;
                    }
                }
            }
        }
        return has;
    }

    public void setSeekOffset(long seekOffset) {
        this.seekOffset = seekOffset;
    }

    /**
     * Replacing a track does not recompute startTime or endTime. Call computeTimeRange afterwards
     * if they must follow the new track.
     */
    public void setAudioTrack(PlaybackTrack audioTrack) {
        this.audioTrack = audioTrack;
    }

    public void setVideoTrack(PlaybackTrack videoTrack) {
        this.videoTrack = videoTrack;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStartTime(long startTime) {
        // This only moves the start later, and only strictly inside the current range. With start
        // 100 and end 500, the values 50 and 500 are ignored and 300 is accepted.
        if (startTime > this.startTime && startTime < endTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Track中的时间轴是从流中数组的第一个时间戳开始
     */
    public static class PlaybackTrack {
        public String streamName;
        public ArrayList<PlaybackMediaInfo> videos = new ArrayList<>();
        public ArrayList<PlaybackMediaInfo> audios = new ArrayList<>();

        public PlaybackTrack(String streamName) {
            this.streamName = streamName;
        }

        /**
         * @return 视频和音频最后一段流中较大的duration值，没有流时为0
         */
        public long getEndTime() {
            long time = 0;
            if (videos.size() > 0) {
                // The end is the duration of the last segment (the _t_ number), not its timestamp
                // plus its duration.
                time = Math.max(videos.get(videos.size() - 1).duration, time);
            }
            if (audios.size() > 0) {
                time = Math.max(audios.get(audios.size() - 1).duration, time);
            }
            return time;
        }

        /**
         * @return 找到第一段流 把他的时间戳数值返回
         */
        public long getStartTime() {
            // Returning Long.MAX_VALUE when empty keeps an empty track from winning the min in
            // computeTimeRange.
            long time = Long.MAX_VALUE;
            if (videos.size() > 0) {
                time = Math.min(videos.get(0).timestamp, time);
            }
            if (audios.size() > 0) {
                time = Math.min(audios.get(0).timestamp, time);
            }

            return time;
        }

        /**
         * 对视频和音频列表进行排序
         */
        public void sortMedia() {
            Collections.sort(videos);
            Collections.sort(audios);
        }
    }

}
