/*
 * Mutable holder for one cover frame: its bitmap, video path, image URL, frame time and selection
 * flags.
 */
package com.cyvonex.showtimeparent.network.bean;

import android.graphics.Bitmap;

public class CoverFrame {
    public Bitmap bitmap;
    public String videoPath;
    public String imageUrl;
    public boolean isSelect;
    public String frameTime;
    public boolean isRefrosh;
}
