/*
 * Write-only request bean with setters and no getters, so its private fields can only be read back
 * by reflection.
 */
package cyvonex.app.uploadsdk.model;

import androidx.annotation.Keep;

/**
 * The body of an upload-token request: who uploads, and how many pictures and audio files of which
 * suffix; the server answers a key for each file.
 */
@Keep
public class TokenReqModel {
    private String lessonId;
    private String studentId;
    private String requestToken;
    /**
     * The field names are plural, but each holds one info object with a single suffix and a count.
     */
    private HeadInfo headInfos;
    private AudioInfo audioInfos;

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setHeadInfos(HeadInfo headInfos) {
        this.headInfos = headInfos;
    }

    public void setAudioInfos(AudioInfo audioInfos) {
        this.audioInfos = audioInfos;
    }

    @Keep
    public static class HeadInfo {
        private String suffix;
        /**
         * num is an int, so an unset count is zero rather than null.
         */
        private int num;

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    @Keep
    public static class AudioInfo {
        private String suffix;
        private int num;

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
