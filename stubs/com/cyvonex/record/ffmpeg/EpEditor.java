/*
 * Stand-in for the ffmpeg-based video editor (EpEditor), whose native engine is not to be had. merge
 * cannot re-encode: it writes the output file as the clips' bytes one after another (clips that are
 * missing are left out) on a worker thread and reports success, or failure when no clip exists.
 */
package com.cyvonex.record.ffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import video.VideoSource;

public class EpEditor {

    public static class Options {
        final String outputPath;
        int width;
        int height;

        public Options(String outputPath) {
            this.outputPath = outputPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public static void merge(List<VideoSource> clips, Options options, OnEditorListener listener) {
        final List<VideoSource> inputs = new ArrayList<>(clips);
        new Thread(() -> {
            int written = 0;
            try (OutputStream out = new FileOutputStream(options.outputPath)) {
                byte[] buffer = new byte[8192];
                for (int i = 0; i < inputs.size(); i++) {
                    String path = inputs.get(i).getVideoPath();
                    if (path == null || !new File(path).isFile()) {
                        continue;
                    }
                    try (InputStream in = new FileInputStream(path)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    written++;
                    listener.onProgress((i + 1f) / inputs.size());
                }
            } catch (IOException e) {
                listener.onFailure();
                return;
            }
            if (written == 0) {
                listener.onFailure();
            } else {
                listener.onSuccess();
            }
        }, "EpEditor-merge").start();
    }
}
