// Stand-in for ijkplayer-java 0.8.8 (tv.danmaku.ijk.media.player): which player and decoders play the media.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public String mMediaPlayerName;
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
