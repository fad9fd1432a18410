package com.cyvonex.libraryeva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvonex.libraryeva.core.EvStatus;
import com.cyvonex.libraryeva.listener.EvaluateCallback;
import com.cyvonex.libraryeva.model.EvError;
import com.cyvonex.libraryeva.model.EvResult;
import com.cyvonex.libraryeva.model.EvaluateParam;
import com.cyvonex.libraryeva.model.RefTextType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.evaluation.EvalParams;

/**
 * A recording is scored through the evaluation service, its ISCP engine and the
 * engine's stand-in: two spoken words score high, and the result names each word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechEvaluationTest {
    private EvResult result;
    private EvError error;
    private boolean started;
    private boolean stopped;

    /**
     * A 440 Hz sine sampled at 16 kHz; amplitude is a fraction of full scale, so 0.3 peaks near
     * 9830.
     */
    private static short[] tone(int samples, double amplitude) {
        short[] frame = new short[samples];
        for (int i = 0; i < samples; i++) {
            frame[i] = (short) (amplitude * 32767 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        }
        return frame;
    }

    /**
     * Polls for at most 15 s and does not fail by itself; the assertions that follow report what
     * did not arrive.
     */
    private void pumpUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void recordingIsScored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EvaluateService service = EvaluateService.getService();
        service.init(app, false);
        PlatformConfig.setISCPConfig(new EvalParams("app-key", "student-7"));

        EvaluateParam param = new EvaluateParam("hello world");
        param.setRefTextType(RefTextType.en_sentence);
        // With fed audio, the service records the frames passed to feedAudio.
        param.setWillFeedAudio(true);
        param.setMaxRecordTime(10000);
        assertTrue(service.start(param, new EvaluateCallback() {
            @Override
            public void onRecordStart() {
                started = true;
            }

            @Override
            public void onRecordStop() {
                stopped = true;
            }

            @Override
            public void onVolume(float volume) {
            }

            @Override
            public void onResult(EvResult evResult) {
                result = evResult;
            }

            @Override
            public void onError(EvError evError) {
                error = evError;
            }
        }));
        // Frames can only be fed once the service is RECORDING.
        pumpUntil(() -> service.getStatus() == EvStatus.RECORDING);
        assertTrue(started);

        // One second of clear speech-level audio, fed as 100 ms frames.
        for (int i = 0; i < 10; i++) {
            // 1600 samples at 16 kHz is 100 ms, so ten frames make one second.
            assertTrue(service.feedAudio(tone(1600, 0.3)));
        }
        // The recorder takes the fed frames at once; stopping ends the recording.
        Thread.sleep(500);
        service.stop();
        pumpUntil(() -> result != null || error != null);

        // The error's message is the assertion text, so a failed evaluation explains itself.
        assertNull(error == null ? null : error.getMessage(), error);
        assertNotNull(result);
        assertTrue(stopped);
        assertTrue("score " + result.getScore(), result.getScore() >= 90);
        // "hello world" splits into two scored words, in reference order.
        assertEquals(2, result.getDetails().size());
        assertEquals("hello", result.getDetails().get(0).getWord());
        assertTrue(result.getAudioUrl().startsWith("file://"));
    }
}
