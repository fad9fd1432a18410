/*
 * Holds the capture parameters for AudioRecord (sample rate, channel mask, PCM encoding, audio
 * source) and the MP3 output parameters (sample rate, bit rate, quality). The no-arg constructor
 * fills defaults of 44100 Hz mono 16-bit from the microphone, bit rate 128 and quality 7. The
 * channel and PCM setters fall back to a supported value, while the full constructor and the other
 * setters store input as given. applyFeasibleAudioFormat can overwrite the capture fields with the
 * first combination the device accepts, and getBytesPerFrame, getChannelNum and getMP3Size derive
 * sizes from these values.
 */
package com.cyvonex.mp3record.bean;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

/**
 * Description:音频录制参数配置类
 */
public class RecordFormat {

    /**
     * 录音频率
     */
    private int recordSampleRate;

    /**
     * 生成mp3的采样率
     */
    private int mp3SampleRate;

    /**
     * 声道配置
     */
    private int channelConfig;

    /**
     * pcm格式
     */
    private int pcmFormat;

    /**
     * 录音文件来源
     * <ul>
     * <li>1：MediaRecorder.AudioSource.MIC</li>
     * <li>0：MediaRecorder.AudioSource.DEFAULT</li>
     * </ul>
     */
    private int audioRecordSource;

    /**
     * bit率
     */
    private int bitRate;

    /**
     * mp3编码质量
     */
    private int mp3Quality;

	/*============================================================
                     计算mp3文件长度静态方法
     ==========================================================*/

    /**
     * 根据采样深度和总帧数计算文件大小
     *
     * @param bitsPerSample    采样深度
     * @param totalFrameNumber 总帧数
     */
    public static long getMP3Size(int bitsPerSample, long totalFrameNumber) {
        // The product is long because totalFrameNumber is long, so large counts don't overflow
        // int, and the division truncates. Example: 16 bits × 44100 frames = 705600 bits, / 8 =
        // 88200 bytes.
        return (bitsPerSample * totalFrameNumber) / 8;
    }

	/*============================================================
                     构造函数
     ==========================================================*/

    /**
     * 默认构造，初始化默认参数值
     */
    public RecordFormat() {
        // Fields take the default values declared below.
        initDefaultParams();
    }

    /**
     * 采用自定义参数进行构造
     */
    public RecordFormat(int recordSampleRate, int mp3SampleRate, int channelConfig, int pcmFormat, int audioRecordSource, int bitRate, int mp3Quality) {
        // No checks here: channelConfig and pcmFormat are stored even where setChannelConfig or
        // setPcmFormat would replace them.
        this.recordSampleRate = recordSampleRate;
        this.mp3SampleRate = mp3SampleRate;
        this.channelConfig = channelConfig;
        this.pcmFormat = pcmFormat;
        this.audioRecordSource = audioRecordSource;
        this.bitRate = bitRate;
        this.mp3Quality = mp3Quality;
    }


	/*============================================================
                     参数常量
     ==========================================================*/

    private static final int CHANNEL_CONFIG_DEFAULT = AudioFormat.CHANNEL_IN_MONO;

    private static final int AUDIO_RECORD_SOURCE_DEFAULT = MediaRecorder.AudioSource.MIC;

    private static final int RECORD_SAMPLE_RATE_DEFAULT = 44100;

    private static final int MP3_SAMPLE_RATE_DEFAULT = 44100;

    /**
     * Unlike the constants above, these are instance fields; their initializers run before any
     * constructor body, so initDefaultParams sees them set.
     */
    private int PCM_FORMAT_DEFAULT = AudioFormat.ENCODING_PCM_16BIT;

    private int BIT_RATE_DEFAULT = 128;

    private int MP3_QUALITY_DEFAULT = 7;


	/*============================================================
                     功能方法
     ==========================================================*/


    /**
     * 设置录音文件来源，一般为录音机和麦克风
     * <ul>
     * <li>1：MediaRecorder.AudioSource.MIC</li>
     * <li>0：MediaRecorder.AudioSource.DEFAULT</li>
     * </ul>
     */
    public void setAudioRecordSource(int audioRecordSource) {
        this.audioRecordSource = audioRecordSource;
    }

    /**
     * 设置生成MP3文件的bitRate(比特率)。
     */
    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }


    /**
     * 设置声道数<br>
     * 可选值为
     * <br>{@link AudioFormat#CHANNEL_IN_MONO}单声道
     * <br>{@link AudioFormat#CHANNEL_IN_STEREO}双声道
     * <br>其他值时使用单声道
     */
    public void setChannelConfig(int channelConfig) {
        if (channelConfig == AudioFormat.CHANNEL_IN_STEREO || channelConfig == AudioFormat.CHANNEL_IN_MONO) {
            this.channelConfig = channelConfig;
        } else {
            // Any other mask, for example CHANNEL_IN_DEFAULT, becomes mono.
            this.channelConfig = CHANNEL_CONFIG_DEFAULT;
        }
    }

    /**
     * 设置生成mp3的编码质量<br>
     * quality=2 -高质量, 7 -中等, 建议使用7
     */
    public void setMp3Quality(int mp3Quality) {
        this.mp3Quality = mp3Quality;
    }

    /**
     * 设置生成mp3文件的采样率。
     */
    public void setMp3SampleRate(int mp3SampleRate) {
        this.mp3SampleRate = mp3SampleRate;
    }

    /**
     * 设置PCM采样精度<br>
     * 可看作是音频分辨率<br>
     * 可选的值
     * <ul>
     * <li>{@link AudioFormat#ENCODING_PCM_8BIT} 8位</li>
     * <li>{@link AudioFormat#ENCODING_PCM_16BIT} 16位</li>
     * </ul>
     *
     * @param pcmFormat 采样精度
     */
    public void setPcmFormat(int pcmFormat) {
        if (pcmFormat == AudioFormat.ENCODING_PCM_8BIT || pcmFormat == AudioFormat.ENCODING_PCM_16BIT) {
            this.pcmFormat = pcmFormat;
        } else {
            // Any other encoding, for example ENCODING_PCM_FLOAT, becomes 16-bit.
            this.pcmFormat = AudioFormat.ENCODING_PCM_16BIT;
        }
    }

    /**
     * 设置录音频率
     */
    public void setRecordSampleRate(int recordSampleRate) {
        this.recordSampleRate = recordSampleRate;
    }


    /**
     * 应用一个适合的录音参数集合
     *
     * @return 应用是否成功
     */
    public boolean applyFeasibleAudioFormat() {
        boolean applied = false;
        // Tried in order: each rate from 44100 down, mono before stereo, 16-bit before 8-bit. So
        // 44100 mono 16-bit wins whenever the device accepts it; if only 48000 works, the fifth
        // probe, 48000 mono 16-bit, is taken.
        int[] sampleRates = {44100, 48000, 32000, 24000, 22050, 16000, 12000, 11025, 8000};
        int[] channelConfigs = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
        int[] formats = {AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
        for (int sampleRate : sampleRates) {
            for (int channelConfig : channelConfigs) {
                for (int format : formats) {
                    int bytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, format);
                    // getMinBufferSize reports unsupported parameters with ERROR or
                    // ERROR_BAD_VALUE; any other value means the combination is usable.
                    if (bytes != AudioRecord.ERROR && bytes != AudioRecord.ERROR_BAD_VALUE) {
                        // Only the capture fields change; mp3SampleRate is left as is and may now
                        // differ from recordSampleRate.
                        recordSampleRate = sampleRate;
                        this.channelConfig = channelConfig;
                        this.pcmFormat = format;
                        applied = true;
                        return applied;
                    }
                }
            }
        }
        // Reached only if no combination was accepted, in which case no field has changed.
        return applied;
    }

    /**
     * 获取录音文件的来源
     * <ul>
     * <li>1：MediaRecorder.AudioSource.MIC</li>
     * <li>0：MediaRecorder.AudioSource.DEFAULT</li>
     * </ul>
     */
    public int getAudioRecordSource() {
        return audioRecordSource;
    }

    /**
     * 获取生成MP3文件的比特率
     */
    public int getBitRate() {
        return bitRate;
    }

    /**
     * 获取一帧PCM数据的字节数。
     * 8位格式为1，其余为2
     *
     * @return 一帧PCM数据的字节数
     */
    public int getBytesPerFrame() {
        int bytesPerFrame;
        switch (pcmFormat) {
            case AudioFormat.ENCODING_PCM_8BIT:
                bytesPerFrame = 1;
                break;
            default:
                // Any encoding other than 8-bit counts as 2 bytes. The value covers one channel; a
                // stereo 16-bit frame spans 2 × getChannelNum() = 4 bytes.
                bytesPerFrame = 2;
                break;
        }
        return bytesPerFrame;
    }


    /**
     * 获取声道数<br>
     * 可选值为
     * <br>{@link AudioFormat#CHANNEL_IN_MONO}单声道
     * <br>{@link AudioFormat#CHANNEL_IN_STEREO}双声道
     */
    public int getChannelConfig() {
        return channelConfig;
    }


    /**
     * 获取声道数量
     */
    public int getChannelNum() {
        // Only the stereo mask counts as two channels; every other value counts as one.
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    /**
     * 获取生成mp3的编码质量
     * quality=2 -高质量, 7 -中等
     */
    public int getMp3Quality() {
        return mp3Quality;
    }

    /**
     * 获取生成mp3文件的采样率
     */
    public int getMp3SampleRate() {
        return mp3SampleRate;
    }

    /**
     * 获取PCM采样精度
     */
    public int getPcmFormat() {
        return pcmFormat;
    }

    /**
     * 获取录音频率
     */
    public int getRecordSampleRate() {
        return recordSampleRate;
    }

    /**
     * 获取设备支持的输出采样率
     *
     * @return 采样率，无法获取时返回0
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getDeviceSupportedOutputSampleRate(Context context) {
        // Requires API 17, where AudioManager.getProperty was added.
        String sampleRate;
        int defaultSampleRate = 0;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // PROPERTY_OUTPUT_SAMPLE_RATE comes back as a string, for example "48000", which is parsed
        // to 48000; null or empty gives 0.
        sampleRate = audioManager
                .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        defaultSampleRate = TextUtils.isEmpty(sampleRate) ? 0 : Integer.parseInt(sampleRate);
        return defaultSampleRate;
    }

    /**
     * 初始化默认配置参数
     */
    private void initDefaultParams() {
        recordSampleRate = RECORD_SAMPLE_RATE_DEFAULT;
        mp3SampleRate = MP3_SAMPLE_RATE_DEFAULT;
        channelConfig = CHANNEL_CONFIG_DEFAULT;
        pcmFormat = PCM_FORMAT_DEFAULT;
        audioRecordSource = AUDIO_RECORD_SOURCE_DEFAULT;
        bitRate = BIT_RATE_DEFAULT;
        mp3Quality = MP3_QUALITY_DEFAULT;
    }

    @Override
    public String toString() {
        // Lists all seven parameters, with channelConfig and pcmFormat shown as raw AudioFormat
        // constants.
        return "RecordFormat{" +
                "recordSampleRate=" + recordSampleRate +
                ", mp3SampleRate=" + mp3SampleRate +
                ", channelConfig=" + channelConfig +
                ", pcmFormat=" + pcmFormat +
                ", audioRecordSource=" + audioRecordSource +
                ", bitRate=" + bitRate +
                ", mp3Quality=" + mp3Quality +
                '}';
    }
}
