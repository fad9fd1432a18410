/*
 * Receives the chosen items as two parallel lists: the content uris and their file paths at the
 * same index.
 */
package com.cyvonex.app.lib_photo_select.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Told each time the selection changes.
 */
public interface OnSelectedListener {
    void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList);
}
