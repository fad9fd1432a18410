/*
 * Turns an SRT url into a list of SubtitleCue objects for one player. loadSubtitle reads a cached
 * copy on a new thread if one exists; otherwise it downloads the file with a shared OkHttp client
 * and writes the cache. Either way the text goes through parse, and post hands the cues or the
 * error over. release cancels the download and makes post drop whatever still arrives, and the
 * next loadSubtitle clears that state.
 */
package com.cyvonex.zalrera.media.utils.subtitle;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

import app.context.AppContext;

/**
 * Loads an SRT file of the vlog player and parses it into cues: the first text line of a cue is
 * English, the lines after it Chinese. The listener is called on the main thread. Loaded files are
 * kept in the cache's srt folder while the vlog list is open; the list deletes the folder when it
 * closes.
 */
public class SrtParseUtils {

    public interface SrtParseListener {
        void onError(String error);

        void onGetSubtitle(ArrayList<SubtitleCue> subTitleList);
    }

    /**
     * Matches a timing line such as 00:01:02,500 --> 00:01:04,000. A comma or dot before the
     * fraction and one to three fraction digits are accepted, and find allows extra text after the
     * second time.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    /**
     * One client is shared by every instance and created on first use; the method is synchronized
     * so two threads cannot each create one.
     */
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
        // Cleared at every load, so an instance used again after release can deliver results.
        released = false;
        final File cached = srtFile(url);
        if (cached != null && cached.isFile()) {
            // The cached read is not a Call, so release cannot stop it; the released check in post
            // drops its result instead.
            new Thread(() -> {
                try {
                    post(listener, parse(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8)), null);
                } catch (IOException e) {
                    post(listener, null, e.getMessage());
                }
            }).start();
            return;
        }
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
                // string() reads the whole body and closes it. The text is cached before parsing,
                // and a failed write only loses the cache.
                String text = body.string();
                if (cached != null) {
                    try {
                        cached.getParentFile().mkdirs();
                        Files.write(cached.toPath(), text.getBytes(StandardCharsets.UTF_8));
                    } catch (IOException ignored) {
                        // the file is only a cache
                    }
                }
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
                // The error text comes from getMessage, so onError can receive null.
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
        // The byte order mark and carriage returns are removed so files with Windows line ends
        // split cleanly on newlines.
        String[] lines = srt.replace("\uFEFF", "").replace("\r", "").split("\n");
        SubtitleCue cue = null;
        int textLines = 0;
        for (String raw : lines) {
            String line = raw.trim();
            Matcher m = TIME_LINE.matcher(line);
            // Cue numbers need no special case: they follow a blank line, when cue is null, so
            // they are skipped. Example: the lines "1", "00:00:01,500 --> 00:00:03,000", "Hello",
            // "World" and "" give one cue from 1500 to 3000 ms with enText "Hello" and cnText
            // "World". A third text line would be appended to cnText after a newline.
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
        // The fraction is padded to milliseconds, so "4" becomes 400, "04" becomes 40 and "123"
        // stays 123. Example: 01:02:03,4 gives ((1*60+2)*60+3)*1000+400 = 3723400.
        String frac = (ms + "00").substring(0, 3);
        return ((Long.parseLong(h) * 60 + Long.parseLong(m)) * 60 + Long.parseLong(s)) * 1000
                + Long.parseLong(frac);
    }

    private static File srtDir() {
        // Null until AppContext.application is set; loadSubtitle then skips the cache and always
        // downloads.
        return AppContext.application == null ? null : new File(AppContext.application.getCacheDir(), "srt");
    }

    private static File srtFile(String url) {
        File dir = srtDir();
        // The name is the url's hashCode in hex; a negative hash gives eight digits, so -1 becomes
        // ffffffff.srt.
        return dir == null ? null : new File(dir, Integer.toHexString(url.hashCode()) + ".srt");
    }

    /**
     * Deletes the srt folder a few seconds after the vlog list closed, when its players have let go
     * of their subtitles.
     */
    public static void deleteSrtDirDelayed() {
        final File dir = srtDir();
        if (dir == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Only files directly inside the folder are deleted, and the folder itself is removed
            // only once it is empty. A missing folder makes listFiles return null, and nothing
            // happens.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            dir.delete();
        }, 3000);
    }

    public void release() {
        released = true;
        if (call != null) {
            // Cancelling makes OkHttp call onFailure, and its post is then dropped because
            // released is already set.
            call.cancel();
            call = null;
        }
    }
}
