package app.audio;

import android.media.AudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies raw PCM into a 44-byte canonical WAV container without changing the samples.
 */
public class PcmToWavConverter {

    public static String className = "com.cyvonex.iscp.engine.report.util.PcmToWavUtil";

    public int sampleRate = 16000; // Sample rate in Hz
    public int bitsPerSample = 16; // Channel configuration passed to AudioRecord
    public int channelCount = 2; // Audio format passed to AudioRecord
    public int bufferSize;

    public PcmToWavConverter(int sampleRate, int bitsPerSample, int channelCount) {
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.channelCount = channelCount;
        // getMinBufferSize takes a channel configuration and an encoding constant, so these fields
        // are passed in those slots, not as raw counts.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, bitsPerSample, channelCount);
    }

    public PcmToWavConverter() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, bitsPerSample, channelCount);
    }

    public void convertPcmToWav(String inputFilePath, String outputFilePath) {
        // The header always declares mono 16-bit, whatever the constructor received; only the
        // sample rate comes from the instance.
        int channelCount = 1; // Mono
        long sampleRate = this.sampleRate; // Sample rate in Hz
        // For example, 16000 Hz mono 16-bit gives 16000 * 16 * 1 / 8 = 32000 bytes per second.
        long byteRate = sampleRate * 16 * channelCount / 8; // 16-bit encoding

        // bufferSize can be negative if getMinBufferSize reports an error, in which case
        // allocating this array throws.
        // A host without audio hardware reports a minimum buffer of 0, which would make the copy
        // loop below read nothing forever; one second of audio is used then.
        byte[] data = new byte[bufferSize > 0 ? bufferSize : (int) byteRate]; // Buffer size for reading data

        try {
            FileInputStream inputStream = new FileInputStream(inputFilePath);
            FileOutputStream outputStream = new FileOutputStream(outputFilePath);

            // Get file size
            long fileSize = inputStream.getChannel().size();
            // For example, 32000 bytes of PCM gives a RIFF size of 32036, which is the file length
            // minus 8.
            long totalSize = fileSize + 36; // RIFF chunk size: data size plus the remaining 36 header bytes

            // Write WAV header
            writeWavHeader(outputStream, fileSize, totalSize, sampleRate, channelCount, byteRate);

            // Read PCM data and write to WAV file
            int read;
            while ((read = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, read);
            }

            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            // No output file (rather than a partial one) tells callers the conversion failed.
            new File(outputFilePath).delete();
        }
    }

    public final void writeWavHeader(
            FileOutputStream out,
            long fileSize,
            long totalSize,
            long sampleRate,
            int channelCount,
            long byteRate
    ) throws IOException {
        byte[] header = new byte[44];

        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';

        // All multi-byte header fields are little-endian, and only the low 32 bits are written.
        header[4] = (byte) (totalSize & 0xFF);
        header[5] = (byte) ((totalSize >> 8) & 0xFF);
        header[6] = (byte) ((totalSize >> 16) & 0xFF);
        header[7] = (byte) ((totalSize >> 24) & 0xFF);

        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';

        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';

        // The fmt chunk size is 16, and format 1 means uncompressed PCM.
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;

        header[20] = 1;
        header[21] = 0;

        header[22] = (byte) channelCount;
        header[23] = 0;

        header[24] = (byte) (sampleRate & 0xFF);
        header[25] = (byte) ((sampleRate >> 8) & 0xFF);
        header[26] = (byte) ((sampleRate >> 16) & 0xFF);
        header[27] = (byte) ((sampleRate >> 24) & 0xFF);

        header[28] = (byte) (byteRate & 0xFF);
        header[29] = (byte) ((byteRate >> 8) & 0xFF);
        header[30] = (byte) ((byteRate >> 16) & 0xFF);
        header[31] = (byte) ((byteRate >> 24) & 0xFF);

        // Block align is the bytes per sample frame: the channel count times 16 bits over 8.
        header[32] = (byte) (channelCount * 16 / 8); // block align
        header[33] = 0;

        header[34] = 16; // bits per sample
        header[35] = 0;

        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';

        header[40] = (byte) (fileSize & 0xFF);
        header[41] = (byte) ((fileSize >> 8) & 0xFF);
        header[42] = (byte) ((fileSize >> 16) & 0xFF);
        header[43] = (byte) ((fileSize >> 24) & 0xFF);

        out.write(header, 0, 44);
    }
}
