/*
 * Pulls preview frames out of video files or URLs and saves bitmaps as PNG files. The two
 * AsyncTask classes open the source with MediaMetadataRetriever on a background thread, sample six
 * frames spread over the duration, and hand the list to an OnLoadVideoImageListener on the UI
 * thread. The trimmed variant first skips a leading and a trailing segment whose lengths come from
 * two fixed clips. createMediaFile names files by the current time under an image folder of
 * StoragePaths.parentDir and records the last one in a shared static field, and saveBitmap writes
 * through it.
 */
package com.cyvonex.showtimeparent.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;


import storage.StoragePaths;

public class MediaUtils {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Set by each successful createMediaFile call and left unchanged when that call returns null;
     * it is shared by all callers.
     */
    public static File lastCreatedFile;

    /**
     * 抓取第一帧图片
     *
     * @param url
     * @return
     */
    public static Bitmap extractFrame(String url) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // Blocks the calling thread while the source is opened and a frame is decoded.
        mediaMetadataRetriever.setDataSource(url);
        return mediaMetadataRetriever.getFrameAtTime();
    }

    /**
     * 抓取列表内容帧
     */
    public static void loadFrames(String url, OnLoadVideoImageListener listener) {
        // A null or empty url returns silently, so the listener is never called in that case.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new FrameExtractTask(listener).execute(url);
    }

    public static File createMediaFile(int type) {
        File mediaStorageDir = new File(StoragePaths.parentDir, "image");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            // Create the storage directory if it does not exist
            return null;
        }

        // Create a media file name
        long timeStamp = System.currentTimeMillis();
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            // File names use the current millisecond, as in IMG_<millis>.png, so two calls in the
            // same millisecond yield the same File. A type other than 1 or 2 gives null.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".png");

        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }
        lastCreatedFile = mediaFile;
        return mediaFile;
    }


    /**
     * 异步取任务执行帧
     */
    public static class FrameExtractTask extends AsyncTask<String, Integer, ArrayList<Bitmap>> {

        public OnLoadVideoImageListener listener;

        public FrameExtractTask(OnLoadVideoImageListener listener) {
            this.listener = listener;
        }

        @Override
        public ArrayList<Bitmap> doInBackground(String... params) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                if (params == null) {
                    return bitmaps;
                }
                String url = params[0];
                if (TextUtils.isEmpty(url)) {
                    return bitmaps;
                }
                // Sources starting with http go through the overload that takes headers, here an
                // empty map; anything else is passed as a plain path string.
                if (url.startsWith("http")) {
                    mediaMetadataRetriever.setDataSource(url, new HashMap<String, String>());
                } else {
                    mediaMetadataRetriever.setDataSource(url);
                }
                // 获得视频的长度
                long duration = Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
                // Duration metadata is in milliseconds and is scaled to microseconds, the unit
                // getFrameAtTime takes. A 12,000 ms clip gives 12,000,000 µs and offsets of 0, 2,
                // 4, 6, 8 and 10 seconds, so the last sixth is never sampled.
                for (int i = 0; i < 6; i++) {
                    // 获得视频播放过程中的帧图像
                    long clipOffsetTimeUs = (duration / 6) * i;
                    Bitmap frame;
                    // Offset 0 uses the no-argument call. Other offsets use OPTION_CLOSEST, which
                    // decodes the frame nearest that time rather than the nearest sync frame.
                    if (clipOffsetTimeUs != 0) {
                        frame = mediaMetadataRetriever.getFrameAtTime(clipOffsetTimeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                    } else {
                        frame = mediaMetadataRetriever.getFrameAtTime();
                    }
                    bitmaps.add(frame);
                }
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                //ignore
            }
            // Any failure, such as missing duration metadata making Long.valueOf throw, falls into
            // the catch, and whatever frames were added so far are returned, possibly none.
            return bitmaps;
        }

        @Override
        public void onPostExecute(ArrayList<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            if (listener != null) {
                listener.onLoadImage(bitmaps);
            }
        }

    }

    public interface OnLoadVideoImageListener {
        void onLoadImage(ArrayList<Bitmap> bitmaps);
    }


    /**
     * 获取拼接后的图片
     */
    public static void loadTrimmedFrames(String url, OnLoadVideoImageListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new TrimmedFrameExtractTask(listener).execute(url);
    }


    public static class TrimmedFrameExtractTask extends AsyncTask<String, Integer, ArrayList<Bitmap>> {

        public OnLoadVideoImageListener listener;

        public TrimmedFrameExtractTask(OnLoadVideoImageListener listener) {
            this.listener = listener;
        }

        @Override
        public ArrayList<Bitmap> doInBackground(String... params) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            try {
                if (params == null) {
                    return bitmaps;
                }
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                //获取头部视频时长
                mediaMetadataRetriever.setDataSource(FileUtils.getUstVideoPath("beginvideo.mp4"));
                String headerTimeStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                //获取结尾段视频时长
                mediaMetadataRetriever.setDataSource(FileUtils.getUstVideoPath("endvideo.mp4"));
                String footerTimeStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long beginEndduration = 0;
                long footerDuration = 0;
                // A missing duration string leaves that segment at 0 ms, so nothing is trimmed
                // from that end.
                if (!TextUtils.isEmpty(headerTimeStr)) {
                    beginEndduration = Long.parseLong(headerTimeStr);
                }
                if (!TextUtils.isEmpty(footerTimeStr)) {
                    footerDuration = Long.parseLong(footerTimeStr);
                }

                String url = params[0];
                if (url.startsWith("http")) {
                    mediaMetadataRetriever.setDataSource(url, new HashMap<>());
                } else {
                    mediaMetadataRetriever.setDataSource(url);
                }
                //实际视频时长,去除标准首尾剪辑时长
                long trimmedDuration = Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L - (beginEndduration + footerDuration) * 1000L;
                // With a 20,000 ms source, a 3,000 ms head and a 2,000 ms tail, trimmedDuration is
                // 15,000,000 µs and the step is 2,500,000 µs. The head offset then shifts the
                // samples to 3.0, 5.5, 8.0, 10.5, 13.0 and 15.5 seconds.
                for (int i = 0; i < 6; i++) {
                    /**
                     * 获取帧图片时间原先时间需再加上开始剪辑的时间
                     */
                    long clipOffsetTimeUs = (trimmedDuration / 6) * i + beginEndduration * 1000L;
                    Bitmap frame;
                    // An offset of 0 happens only when the head length is 0 and i is 0.
                    if (clipOffsetTimeUs != 0) {
                        frame = mediaMetadataRetriever.getFrameAtTime(clipOffsetTimeUs, MediaMetadataRetriever.OPTION_CLOSEST);
                    } else {
                        frame = mediaMetadataRetriever.getFrameAtTime();
                    }
                    bitmaps.add(frame);
                }
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                //ignore
            }
            return bitmaps;
        }

        @Override
        public void onPostExecute(ArrayList<Bitmap> bitmaps) {
            super.onPostExecute(bitmaps);
            if (listener != null) {
                listener.onLoadImage(bitmaps);
            }
        }

    }

    /**
     * 保存 Bitmap 图片的基本方法
     */
    public static String saveBitmap(Bitmap bitmap) {
        // Returns null only when no file could be named. Otherwise the absolute path is returned
        // whether or not the bitmap was null or the write failed.
        File f = createMediaFile(MediaUtils.MEDIA_TYPE_IMAGE);
        if (f == null) {
            return null;
        }
        if (f.exists()) {
            f.delete();
        }
        if (null != bitmap) {
            try {
                FileOutputStream out = new FileOutputStream(f);
                // PNG is lossless, so the quality argument of 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                // ignore
            }
        }
        return f.getAbsolutePath();
    }

}
