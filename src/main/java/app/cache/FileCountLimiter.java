/*
 * Caps a cache by file count: accept reports whether the running total count is at most the
 * positive maximum fixed at construction.
 */
package app.cache;

import com.danikula.videocache.file.LruDiskUsage;

import java.io.File;

public class FileCountLimiter extends LruDiskUsage {

  public final int maxCount;

  public FileCountLimiter(int maxCount) {
    if (maxCount <= 0) {
      throw new IllegalArgumentException("Max count must be positive number!");
    }
    this.maxCount = maxCount;
  }

  @Override
  public boolean accept(File file, long totalSize, int totalCount) {
    return totalCount <= maxCount;
  }
}
