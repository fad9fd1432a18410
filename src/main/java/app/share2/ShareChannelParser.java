/*
 * Turns a comma-separated channel list into ShareChannel values, falling back to the two default
 * channels when nothing usable is given.
 */
package app.share2;

import android.text.TextUtils;

import com.cyvonex.app.share.model.ShareChannel;

import java.util.ArrayList;

public class ShareChannelParser {

    public static ArrayList<ShareChannel> parseChannels(String value) {
        if (TextUtils.isEmpty(value)) {
            return defaultChannels();
        }

        // Order and duplicates are kept and unrecognised entries are dropped, so moments,x,wechat
        // yields moments then wechat.
        String[] strArray = value.split(",");
        ArrayList<ShareChannel> channels = null;
        for (String channel : strArray) {
            ShareChannel shareChannel = ShareChannel.parseChannel(channel);
            if (shareChannel != null) {
                if (channels == null) {
                    channels = new ArrayList<>();
                }
                channels.add(shareChannel);
            }
        }

        // Still null only when no entry parsed, so the returned list is never empty.
        if (channels == null) {
            return defaultChannels();
        }

        return channels;
    }

    /**
     * A new list is built on each call, so callers can change it without affecting other callers.
     */
    public static ArrayList<ShareChannel> defaultChannels(){
        ArrayList<ShareChannel> channels = new ArrayList<>();
        channels.add(ShareChannel.wechat);
        channels.add(ShareChannel.moments);
        return channels;
    }
}
