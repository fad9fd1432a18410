/*
 * Enumerates the picker's twelve image and video types, each holding its MIME string and a set of
 * lowercase file extensions. Static factories return EnumSets of common groups, the static
 * predicates classify a bare MIME string, and checkType matches actual content against one
 * constant.
 */
package com.cyvonex.app.lib_photo_select;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The media types the picker can offer, each with its MIME type and file extensions.
 */
public enum MimeType {

    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),

    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    AVI("video/avi", "avi");

    public final String mimeTypeName;
    public final Set<String> extensions;

    MimeType(String mimeTypeName, String... extensions) {
        this.mimeTypeName = mimeTypeName;
        // Copies the varargs into a HashSet for constant-time contains in checkType.
        this.extensions = new HashSet<>(Arrays.asList(extensions));
    }

    /**
     * Each call builds a new EnumSet, so a caller may change the returned set without affecting
     * other callers.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofImageNoGif() {
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }

    public static Set<MimeType> ofGif() {
        return EnumSet.of(GIF);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, MKV, WEBM, AVI);
    }

    /**
     * Prefix test on the MIME string, e.g. image/webp counts as an image; null gives false.
     */
    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isGif(String mimeType) {
        return GIF.mimeTypeName.equals(mimeType);
    }

    /**
     * Whether the content at uri is of this type, by the resolver's MIME type or else by the
     * file extension.
     */
    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = resolver == null ? null : resolver.getType(uri);
        // A resolver type decides alone, e.g. type image/png makes JPEG false even when the path
        // ends in .jpg.
        if (!TextUtils.isEmpty(type)) {
            return mimeTypeName.equals(type);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // The extension is lowercased before lookup, so a.JPG matches JPEG.
        return !TextUtils.isEmpty(extension) && extensions.contains(extension.toLowerCase(Locale.US));
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
