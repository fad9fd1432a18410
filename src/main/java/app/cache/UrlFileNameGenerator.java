package app.cache;

import android.text.TextUtils;

import com.danikula.videocache.file.FileNameGenerator;

import cacheutil.CacheUtils;

public class UrlFileNameGenerator implements FileNameGenerator {

  public static final int EXTENSION_MARGIN = 4;

  // The text after the last dot counts as extension only when it is short and in the last path segment.
  public final String getExtension(String url) {
    String extension;
    int dotIndex = url.lastIndexOf('.');
    int slashIndex = url.lastIndexOf('/');
    // A suffix counts only when the dot follows the last slash and at most four characters come
    // after it, e.g. "a/clip.mp4" gives "mp4" but "a/file.longext" gives "".
    extension = (dotIndex != -1) && (dotIndex > slashIndex) &&
        (dotIndex + 2 + EXTENSION_MARGIN > url.length()) ?
        url.substring(dotIndex + 1, url.length()) : "";
    return extension;
  }

  @Override
  public String generate(String url) {
    String extension = getExtension(url);
    String name = CacheUtils.urlToName(url);
    // An empty extension leaves the name without a trailing dot.
    return !TextUtils.isEmpty(extension) ? name + "." + extension : name;
  }

}
