/*
 * Stand-in for the ffmpeg editor library's input clip (its EpVideo): the path of one clip to edit.
 */
package video;

public class VideoSource {
    private final String videoPath;

    public VideoSource(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
