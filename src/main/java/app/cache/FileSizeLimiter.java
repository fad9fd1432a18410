/*
 * Caps a cache by bytes: accept reports whether the running total size is at most the positive
 * maximum fixed at construction.
 */
package app.cache;

import com.danikula.videocache.file.LruDiskUsage;

import java.io.File;

public class FileSizeLimiter extends LruDiskUsage {

  public final long maxSize;

  public FileSizeLimiter(long maxSize) {
    if (maxSize <= 0) {
      throw new IllegalArgumentException("Max size must be positive number!");
    }
    this.maxSize = maxSize;
  }

  @Override
  public boolean accept(File file, long totalSize, int totalCount) {
    return totalSize <= maxSize;
  }
}
