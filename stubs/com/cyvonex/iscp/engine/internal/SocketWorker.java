package com.cyvonex.iscp.engine.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ISCP evaluation engine (the maker's websocket scoring service can't be had).
 * It takes the session's init parameters and the recorded 16-bit PCM and, at the end of the audio,
 * scores the recording itself: the reference text is split into words (or characters for Chinese),
 * the audio into as many equal parts, and each word scores from how loud and how long its part is;
 * the overall score is their mean, scaled down when the recording is shorter than the text needs
 * (accuracy: the mean; integrity: the share of words heard).
 * The answer has the service's shape (code 10000, {scoreId, last, view:{overall, details...}}) and
 * points audioUrl at a wav copy of the recording, since there is no CDN.
 */
public class SocketWorker {
    public static final int CODE_OK = 10000;
    public static final int CODE_NO_INIT = 10001;
    private static final int SAMPLE_RATE = 16000;

    public interface SocketWorkerCallback {
        void onError(int errCode, String message);

        void onMessage(int errCode, String message, String data, int status);
    }

    private final Handler handler;
    private final String magicNumber;
    private final String appId;
    private final String scoreCoeff;
    private final Handler callbackHandler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private JSONObject initPayload;
    private SocketWorkerCallback callback;
    private volatile boolean closed;
    private final List<StructData> pending = new ArrayList<>();

    public SocketWorker(Handler handler, String magicNumber, String appId, String scoreCoeff) {
        this.handler = handler;
        this.magicNumber = magicNumber;
        this.appId = appId;
        this.scoreCoeff = scoreCoeff;
    }

    public synchronized void connect(SocketWorkerCallback callback) {
        this.callback = callback;
        for (StructData data : pending) {
            handle(data);
        }
        pending.clear();
    }

    public synchronized void enqueue(StructData data) {
        if (closed || data == null) {
            return;
        }
        if (callback == null) {
            pending.add(data);
            return;
        }
        handle(data);
    }

    private void handle(StructData data) {
        switch (data.status) {
            case init:
                initPayload = data.payload;
                break;
            case voice:
                if (data.data != null) {
                    audio.write(data.data, 0, data.data.length);
                }
                break;
            case last:
                final SocketWorkerCallback target = callback;
                if (initPayload == null) {
                    post(target, CODE_NO_INIT, "no init message", null);
                    return;
                }
                String result;
                try {
                    result = score().toString();
                } catch (JSONException e) {
                    post(target, -1, e.getMessage(), null);
                    return;
                }
                post(target, CODE_OK, "success", result);
                break;
        }
    }

    private void post(final SocketWorkerCallback target, final int code, final String message, final String data) {
        if (target == null) {
            return;
        }
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                if (data == null) {
                    target.onError(code, message);
                } else {
                    target.onMessage(code, message, data, 1);
                }
            }
        });
    }

    private JSONObject score() throws JSONException {
        byte[] pcm = audio.toByteArray();
        int samples = pcm.length / 2;
        List<String> words = splitWords(refText());
        int count = Math.max(words.size(), 1);
        JSONArray details = new JSONArray();
        double total = 0;
        int heard = 0;
        for (int i = 0; i < count; i++) {
            int from = (int) ((long) samples * i / count);
            int to = (int) ((long) samples * (i + 1) / count);
            int score = partScore(pcm, from, to);
            total += score;
            if (score >= 60) {
                heard++;
            }
            if (!words.isEmpty()) {
                details.put(new JSONObject().put("char", words.get(i)).put("score", score));
            }
        }
        double seconds = samples / (double) SAMPLE_RATE;
        // About 0.4 s a word is needed; a shorter recording scales the mean down.
        double needed = 0.4 * count;
        double overall = total / count * Math.min(1.0, seconds / needed);
        JSONObject view = new JSONObject();
        view.put("overall", Math.round(overall));
        // the parts: how well the words sound and the share of words heard (no fluency: the app reads it
        // as a number in one place and as an object in another)
        view.put("accuracy", Math.round(total / count));
        view.put("integrity", Math.round(100.0 * heard / count));
        view.put("details", details);
        view.put("recordDuration", Math.round(seconds * 1000));
        view.put("rec", TextUtils.join(" ", words));
        view.put("tipId", overall < 60 ? 1 : 0);
        view.put("audioUrl", saveWav(pcm));
        view.put("urlStatus", 1);
        view.put("longTermUrl", view.getString("audioUrl"));
        view.put("stopRecord", false);
        JSONObject result = new JSONObject();
        result.put("scoreId", magicNumber.replace('|', '_'));
        result.put("appId", appId);
        result.put("last", true);
        result.put("type", "result");
        result.put("view", view);
        return result;
    }

    private String refText() {
        String ref = initPayload.optString("refText");
        if (initPayload.optInt("textMode") != 0) {
            try {
                JSONObject obj = new JSONObject(ref);
                ref = obj.optString("text", obj.optString("refText", ref));
            } catch (JSONException ignore) {
            }
        }
        return ref == null ? "" : ref;
    }

    private static List<String> splitWords(String text) {
        List<String> words = new ArrayList<>();
        for (String part : text.trim().split("\\s+")) {
            if (part.isEmpty()) {
                continue;
            }
            if (part.codePointAt(0) >= 0x2E80) {
                // Chinese text is scored character by character.
                for (int i = 0; i < part.length(); i++) {
                    words.add(String.valueOf(part.charAt(i)));
                }
            } else {
                words.add(part);
            }
        }
        return words;
    }

    /**
     * 0..100 from the part's loudness: silence scores 0, speech at a tenth of full scale or louder
     * scores 100.
     */
    private static int partScore(byte[] pcm, int from, int to) {
        if (to <= from) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < to; i++) {
            int s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / (to - from)) / 32768.0;
        return (int) Math.round(100 * Math.min(1.0, rms / 0.1));
    }

    private String saveWav(byte[] pcm) {
        try {
            File file = File.createTempFile("iscp_" + magicNumber.hashCode(), ".wav");
            file.deleteOnExit(); // the recording is the engine's temporary copy: it goes with the run
            FileOutputStream out = new FileOutputStream(file);
            int byteRate = SAMPLE_RATE * 2;
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            writeInt(out, 36 + pcm.length);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, SAMPLE_RATE);
            writeInt(out, byteRate);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            writeInt(out, pcm.length);
            out.write(pcm);
            out.close();
            return "file://" + file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    private static void writeInt(FileOutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private static void writeShort(FileOutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }

    public void flushReceiveInfo(boolean last) {
    }

    public synchronized void resetQueue() {
        closed = true;
        pending.clear();
        audio.reset();
    }

    public synchronized void finishQueue() {
        closed = true;
        pending.clear();
    }
}
