/*
 * A Glide cache key made from media type, timestamp and orientation. Two keys are equal only when
 * all three values match, and the same values feed the disk cache digest.
 */
package app.cachekey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A {@link Key} built from a media type, a timestamp and an orientation.
 */
public class ContentSignature implements Key {
    @NonNull
    public final String mediaType;
    public final long timestamp;
    public final int orientation;

    public ContentSignature(@Nullable String mt, long timestamp, int orientation) {
        // A null media type is stored as an empty string, so equals, hashCode and the digest never
        // see null.
        mediaType = mt == null ? "" : mt;
        this.timestamp = timestamp;
        this.orientation = orientation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        final ContentSignature other = (ContentSignature) obj;
        if (this.timestamp != other.timestamp) {
            return false;
        } else if (this.orientation != other.orientation) {
            return false;
        }
        return mediaType.equals(other.mediaType);
    }

    @Override
    public int hashCode() {
        int result = mediaType.hashCode();
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + orientation;
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes 12 bytes, 8 for the timestamp and 4 for the orientation, followed by the media
        // type bytes. This order has to stay fixed, or digests for existing disk cache entries
        // will stop matching.
        messageDigest.update(ByteBuffer.allocate(Long.SIZE / Byte.SIZE + Integer.SIZE / Byte.SIZE).
                putLong(timestamp).putInt(orientation)
                .array());
        messageDigest.update(mediaType.getBytes(CHARSET));
    }
}
