/*
 * Serves media bytes from a local file opened read-only, caching its length at construction for
 * getSize. readAt seeks only when the file pointer differs from the requested position, so
 * sequential reads skip the seek. It returns the count from RandomAccessFile.read, which is -1 at
 * end of file.
 */
package app.media.player;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    public RandomAccessFile mFile;
    public long size;

    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file, "r");
        this.size = mFile.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if (mFile.getFilePointer() != position) {
            mFile.seek(position);
        }
        if (size == 0) {
            return 0;
        }
        return mFile.read(buffer, 0, size);
    }

    @Override
    public long getSize() throws IOException {
        return this.size;
    }

    @Override
    public void close() throws IOException {
        this.size = 0;
        mFile.close();
        mFile = null;
    }
}
