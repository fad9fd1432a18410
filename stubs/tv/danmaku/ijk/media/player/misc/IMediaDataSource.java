// Stand-in for ijkplayer-java 0.8.8 (tv.danmaku.ijk.media.player): a source of media bytes read by position.
package tv.danmaku.ijk.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
