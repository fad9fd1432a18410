/*
 * Converts unsigned 8-bit PCM samples into signed 16-bit samples in an array the caller supplies.
 */
package vl;

/**
 * PCM sample conversion for the recorders.
 */
public final class PcmUtils {

    private PcmUtils() {
    }

    /**
     * Widens the first size unsigned 8-bit samples of src into signed 16-bit samples of dst.
     */
    public static void convertBytesToShorts(byte[] src, short[] dst, int size) {
        // Caps the count at both array lengths, so a size larger than either array never writes
        // out of range.
        int n = Math.min(size, Math.min(src.length, dst.length));
        for (int i = 0; i < n; i++) {
            // Re-centres, then scales to 16 bits: 0xFF gives (255-128)<<8 = 32512, and 0x00 gives
            // -32768.
            dst[i] = (short) (((src[i] & 0xff) - 128) << 8);
        }
    }
}
