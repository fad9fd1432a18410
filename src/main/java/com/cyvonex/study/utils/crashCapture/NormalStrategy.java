/*
 * Every log call opens the file in append mode, writes the message and closes it again, so nothing
 * stays open between calls.
 */
package com.cyvonex.study.utils.crashCapture;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Log strategy that appends each line to a file in the given folder (the log writers keep one).
 */
public class NormalStrategy implements LogStrategy {
    private final String folder;
    private final String fileName;

    public NormalStrategy(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public void log(int priority, String tag, String message) {
        File dir = new File(folder);
        // If the folder is missing and cannot be created, the message is dropped.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The try-with-resources closes the writer even if append fails; an IOException loses only
        // this message.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.append(message);
        } catch (IOException ignored) {
        }
    }
}
