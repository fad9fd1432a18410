/*
 * Reaches the ijkplayer engine behind a generic player to read and change its selected tracks, and
 * builds short player names for display or logs. The track methods all go through toIjkPlayer and
 * do nothing, or return -1, when no IjkMediaPlayer can be found.
 */
package app.media.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class PlayerTrackUtils {

    public static void deselectTrack(IMediaPlayer player, int index) {
        IjkMediaPlayer mediaPlayer = toIjkPlayer(player);
        if (null == mediaPlayer) return;

        mediaPlayer.deselectTrack(index);
    }

    /**
     * 获取 ijkplayer
     */
    public static IjkMediaPlayer toIjkPlayer(IMediaPlayer player) {
        if (null == player) return null;

        IjkMediaPlayer mediaPlayer = null;
        // A direct IjkMediaPlayer is used as is; a proxy is unwrapped only one level, so a proxy
        // around another proxy, or any other player type, yields null.
        if (player instanceof IjkMediaPlayer) {
            mediaPlayer = (IjkMediaPlayer) player;
        } else if (player instanceof MediaPlayerProxy) {
            MediaPlayerProxy proxy = (MediaPlayerProxy) player;
            IMediaPlayer iMediaPlayer = proxy.getInternalMediaPlayer();
            if (iMediaPlayer instanceof IjkMediaPlayer)
                mediaPlayer = (IjkMediaPlayer) iMediaPlayer;
        }
        return mediaPlayer;
    }

    /**
     * 获取播放器描述
     */
    public static String describePlayer(IMediaPlayer player) {
        if (player == null) {
            return "null";
        }
        // A texture player is described with its inner player's simple name, e.g.
        // "TextureMediaPlayer <IjkMediaPlayer>", or "TextureMediaPlayer <null>" when it wraps
        // nothing.
        if (player instanceof TextureMediaPlayer) {
            TextureMediaPlayer proxy = (TextureMediaPlayer) player;
            StringBuilder builder = new StringBuilder();
            builder.append("TextureMediaPlayer <");
            IMediaPlayer internal = proxy.getInternalMediaPlayer();
            if (internal == null) {
                builder.append("null>");
            } else {
                builder.append(internal.getClass().getSimpleName());
                builder.append(">");
            }
            return builder.toString();
        }
        return player.getClass().getSimpleName();
    }

    /**
     * 获取已选择轨道
     */
    public static int getSelectedTrack(IMediaPlayer player, int index) {
        IjkMediaPlayer mediaPlayer = toIjkPlayer(player);
        // -1 is returned when no ijk player can be reached.
        if (null == mediaPlayer) return -1;

        return mediaPlayer.getSelectedTrack(index);
    }

    /**
     * 选中轨道
     */
    public static void selectTrack(IMediaPlayer player, int index) {
        IjkMediaPlayer mediaPlayer = toIjkPlayer(player);
        if (null == mediaPlayer) return;

        mediaPlayer.selectTrack(index);
    }
}
