/*
 * Only two nested types, each mapped by Gson through @SerializedName: one image address per
 * DataInfo and the starting index in CurrentPage. The outer class has no fields of its own.
 */
package com.cyvonex.app.uicomponents.hybrid.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Arguments of the hybrid "gallery/show" call: the images and the page to open first.
 */
@Keep
public class GalleryInfo {

    @Keep
    public static class DataInfo {
        @SerializedName("imageUrl")
        public String imageUrl;
    }

    @Keep
    public static class CurrentPage {
        @SerializedName("index")
        public int index;
    }
}
