/*
 * Runs the recorded-answer upload end to end against the stub server under Robolectric. A
 * 12000-byte zero-filled file in the app's cache goes to PracticeVoiceUtils.evaluateVoice, and the
 * listener's two callbacks each write into their own atomic reference. A polling loop watches both
 * references. The test then requires that no failure message came back and that the address
 * matches the expected key pattern.
 */
package com.cyvonex.aichat.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.taisdk.TAIOralEvaluationRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import app.context.AppContext;
import stubserver.StubServer;

/**
 * A recorded answer of the AI chats is uploaded before it is sent (PracticeVoiceUtils, as the chat
 * presenters call it): the VOS token for its key, the file put into the storage bucket, the upload's
 * end; the answer's address names the stored key under the chat's app id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordedAnswerUploadTest {
    @After
    public void tearDown() {
        // Stopping in @After runs even when an assertion failed, so the next test can start its
        // own stub server.
        StubServer.stop();
    }

    @Test
    public void theRecordingIsStoredAndItsAddressComesBack() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Set before the upload starts, so code that reads AppContext finds the Robolectric
        // application.
        AppContext.setApplication(app);
        File recording = new File(app.getCacheDir(), "answer.m4a");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[12000]);
        }
        // Atomic references because the callbacks may run on a thread other than the test's.
        AtomicReference<String> url = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        new PracticeVoiceUtils().evaluateVoice(app, recording.getAbsolutePath(), new PracticeVoiceUtils.VoiceListener() {
            @Override public void onSuccess(String address, TAIOralEvaluationRet ret) { url.set(address); }
            @Override public void onFail(String msg) { failed.set(msg); }
        });
        // At most 300 rounds of idling plus a 50 ms sleep, about 15 s. The loop stops at the first
        // callback, success or failure.
        for (int i = 0; i < 300 && url.get() == null && failed.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(null, failed.get());
        assertNotNull("the answer's address", url.get());
        // The address must end in the fixed path, 32 lowercase hex characters and .m4a. Passing
        // url as the message shows the actual address on failure.
        assertTrue(url.get(), url.get().matches(".*/ai-answers/adult_ai_chat/ai_chat/voice/[0-9a-f]{32}\\.m4a"));
    }
}
