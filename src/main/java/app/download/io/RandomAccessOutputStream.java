/*
 * Gives FileDownloader a seekable output stream over a file. Writes pass through a buffer into a
 * FileOutputStream opened on the same descriptor as the RandomAccessFile, so seek and setLength
 * act on the same file position and size that the writes use. flushAndSync pushes the buffer out
 * and then syncs the descriptor to storage.
 */
package app.download.io;

import com.liulishuo.filedownloader.stream.FileDownloadOutputStream;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessOutputStream implements FileDownloadOutputStream {
	public final BufferedOutputStream bufferedStream;
	/** Descriptor of the file opened by {@link #randomAccessFile} */
	public final FileDescriptor fileDescriptor;
	public final RandomAccessFile randomAccessFile;

	public RandomAccessOutputStream(File file) throws IOException {
		randomAccessFile = new RandomAccessFile(file, "rw");
		fileDescriptor = randomAccessFile.getFD();
		bufferedStream = new BufferedOutputStream(
				new FileOutputStream(randomAccessFile.getFD()));
	}

	/**
	 * Closing the buffered stream flushes pending bytes first, then the RandomAccessFile is
	 * closed.
	 */
	@Override public void close() throws IOException {
		bufferedStream.close();
		randomAccessFile.close();
	}

	@Override public void flushAndSync() throws IOException {
		bufferedStream.flush();
		fileDescriptor.sync();
	}

	@Override public void seek(long offset) throws IOException {
		randomAccessFile.seek(offset);
	}

	@Override public void setLength(long newLength) throws IOException {
		randomAccessFile.setLength(newLength);
	}

	@Override public void write(byte[] b, int offset, int length) throws IOException {
		bufferedStream.write(b, offset, length);
	}

	/**
	 * Factory handed to FileDownloader. supportSeek returns true to declare that the streams it
	 * creates accept seek and setLength.
	 */
	public static class RandomAccessStreamCreator implements FileDownloadHelper.OutputStreamCreator {
		@Override public FileDownloadOutputStream create(File file) throws IOException {
			return new RandomAccessOutputStream(file);
		}

		@Override
		public boolean supportSeek() {
			return true;
		}
	}
}
