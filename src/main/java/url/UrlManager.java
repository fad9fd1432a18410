/*
 * Tracks one current address per role's stream and moves the streams forward after a failure.
 */
package url;

import com.cyvonex.playbacksdk.player.Role;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of a recording's video streams, per role (teacher, student). Each stream may have
 * several addresses (MediaInfo.MediaBean.url); the players play the current one of each, and after a
 * player error {@link #hasNext()} moves the streams that have one on to their next address.
 */
public class UrlManager {

    private final List<VideoUrl> urls = new ArrayList<>();

    public void addUrl(List<String> addresses, Role role) {
        // A stream with no addresses is never added, so getUrl always has an address to return.
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        urls.add(new VideoUrl(addresses, role));
    }

    /**
     * Moves every stream that has another address on to it; false when none has one left.
     */
    public boolean hasNext() {
        boolean moved = false;
        for (VideoUrl url : urls) {
            // Streams already at their last address stay there. With 3 teacher addresses and 1
            // student address, the calls return true, true, then false.
            if (url.index + 1 < url.addresses.size()) {
                url.index++;
                moved = true;
            }
        }
        return moved;
    }

    public List<VideoUrl> getUrls() {
        // Returns the live list, not a copy.
        return urls;
    }

    public static class VideoUrl {
        public final Role role;
        private final List<String> addresses;
        private int index;

        VideoUrl(List<String> addresses, Role role) {
            // The list is copied, so later changes to the caller's list do not move this stream.
            this.addresses = new ArrayList<>(addresses);
            this.role = role;
        }

        public String getUrl() {
            return addresses.get(index);
        }
    }
}
