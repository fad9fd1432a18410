/*
 * Turns a file chooser's activity result into the uris a web page's file input receives. Anything
 * but RESULT_OK, or no intent at all, gives null.
 */
package com.cyvonex.app.host;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device's WebView provider behind WebChromeClient.FileChooserParams.parseResult
 * (the host has no WebView provider): a chooser's result gives the picked file's uri (or the uris of
 * its clip data); a cancelled or empty one gives null, as on a device.
 */
@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {

    @Implementation
    protected static Uri[] parseResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        ClipData clip = data.getClipData();
        // Clip data with items wins over getData. A pick of three files gives three uris in clip
        // order, and an empty clip falls through to the single data uri.
        if (clip != null && clip.getItemCount() > 0) {
            Uri[] uris = new Uri[clip.getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = clip.getItemAt(i).getUri();
            }
            return uris;
        }
        return data.getData() == null ? null : new Uri[]{data.getData()};
    }
}
