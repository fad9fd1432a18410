package com.cyvonex.zalrera.media.utils.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import subtitle.SubtitleCue;

/**
 * Loads an SRT file of the vlog player and parses it into cues: the first text line of a cue is
 * English, the lines after it Chinese. The listener is called on the main thread.
 */
public class SrtParseUtils {

    public interface SrtParseListener {
        void onError(String error);

        void onGetSubtitle(ArrayList<SubtitleCue> subTitleList);
    }

    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    private static OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Call call;
    private boolean released;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * position is the player's place in its list; it only tags the request.
     */
    public void loadSubtitle(String url, int position, final SrtParseListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError("empty srt url");
            }
            return;
        }
        released = false;
        Request request = new Request.Builder().url(url).tag(position).build();
        call = client().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(listener, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    post(listener, null, "http " + response.code());
                    response.close();
                    return;
                }
                String text = body.string();
                post(listener, parse(text), null);
            }
        });
    }

    private void post(final SrtParseListener listener, final ArrayList<SubtitleCue> cues, final String error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (cues == null) {
                    listener.onError(error);
                } else {
                    listener.onGetSubtitle(cues);
                }
            }
        });
    }

    public static ArrayList<SubtitleCue> parse(String srt) {
        ArrayList<SubtitleCue> cues = new ArrayList<>();
        if (srt == null) {
            return cues;
        }
        String[] lines = srt.replace("\uFEFF", "").replace("\r", "").split("\n");
        SubtitleCue cue = null;
        int textLines = 0;
        for (String raw : lines) {
            String line = raw.trim();
            Matcher m = TIME_LINE.matcher(line);
            if (m.find()) {
                cue = new SubtitleCue();
                cue.startTime = millis(m.group(1), m.group(2), m.group(3), m.group(4));
                cue.endTime = millis(m.group(5), m.group(6), m.group(7), m.group(8));
                cue.enText = "";
                cue.cnText = "";
                cues.add(cue);
                textLines = 0;
            } else if (line.isEmpty()) {
                cue = null;
            } else if (cue != null) {
                if (textLines == 0) {
                    cue.enText = line;
                } else {
                    cue.cnText = cue.cnText.isEmpty() ? line : cue.cnText + "\n" + line;
                }
                textLines++;
            }
        }
        return cues;
    }

    private static long millis(String h, String m, String s, String ms) {
        String frac = (ms + "00").substring(0, 3);
        return ((Long.parseLong(h) * 60 + Long.parseLong(m)) * 60 + Long.parseLong(s)) * 1000
                + Long.parseLong(frac);
    }

    public void release() {
        released = true;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
