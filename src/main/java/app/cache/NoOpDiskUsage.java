/*
 * Disk-usage policy whose touch ignores every file, so no tracking or trimming happens.
 */
package app.cache;

import com.danikula.videocache.file.DiskUsage;

import java.io.File;
import java.io.IOException;

public class NoOpDiskUsage implements DiskUsage {
  @Override
  public void touch(File file) throws IOException {
  }
}
