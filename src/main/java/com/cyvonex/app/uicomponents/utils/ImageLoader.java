/*
 * Loads an image URL into an ImageView. Non-GIF URLs go straight to Glide. A GIF is decoded with
 * GifDrawable from a file in the app cache's "gif" directory, named by the URL-encoded URL. If
 * that file is missing, it is first downloaded there through DownloadUtils, which saves it under
 * the same encoded name. If decoding or the download fails, Glide loads the URL with the given
 * placeholder and error images instead.
 */
package com.cyvonex.app.uicomponents.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import download.DownloadInfo;

import java.io.File;
import java.net.URLEncoder;

import pl.droidsonroids.gif.GifDrawable;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        loadWithGlide(context, url, imageView, placeholderId, errorId);
    }

    public static void loadImageDefault(Context context, String url, ImageView imageView) {
        // Passes 0 for both images, so an empty URL leaves the view unchanged.
        loadImageOrGif(context, url, imageView,0, 0);
    }

    /**
     * An empty URL only sets the placeholder, and only when its id is positive. A non-empty URL is
     * loaded through one of the three paths described above.
     */
    public static void loadImageOrGif(final Context context,
                                      final String url,
                                      final ImageView view,
                                      final int placeholderId,
                                      final int errorId) {
        // 1.判断网络资源是否为空
        if (TextUtils.isEmpty(url)) {
            // 是否指定默认图片
            if (placeholderId > 0) view.setImageResource(placeholderId);
            return;
        }

        // 2.不是gif用Glide加载
        if (!url.toLowerCase().endsWith(".gif")) {
            // The check looks only at the end of the whole URL, ignoring case, so ".GIF" counts
            // while a GIF URL that ends in a query string goes to Glide.
            loadWithGlide(context, url, view, placeholderId, errorId);
            return;
        }

        final String baseGifPath = context.getCacheDir().getAbsolutePath() + File.separator + "gif";
        File gifFile = new File(baseGifPath + File.separator + URLEncoder.encode(url));
        // A cached file is reused as it is. Its age is never checked and it is never fetched
        // again.
        if (gifFile.exists()) {
            try {
                final GifDrawable drawable = new GifDrawable(gifFile);
                view.setImageDrawable(drawable);
            } catch (Exception e) {
                // GIF读取失败，用Glide加载图片
                loadWithGlide(context, url, view, placeholderId, errorId);
            }

        } else {
            // The download runs outside this call. The view is set only later, from onCompleted,
            // or through Glide if the download reports an error.
            DownloadUtils.download(context, baseGifPath, url, new DownloadCallback() {
                @Override
                public void onStart(DownloadInfo downloadInfo) {

                }

                @Override
                public void onPause(DownloadInfo downloadInfo) {

                }

                @Override
                public void onProgress(DownloadInfo downloadInfo) {

                }

                @Override
                public void onCompleted(DownloadInfo downloadInfo) {
                    // Rebuilds the same path used before the download. If no file is found there,
                    // the view is left unchanged.
                    File gifFile = new File(baseGifPath + File.separator + URLEncoder.encode(url));
                    if (gifFile.exists()) {
                        try {
                            final GifDrawable drawable = new GifDrawable(gifFile);
                            view.setImageDrawable(drawable);
                        } catch (Exception e) {
                            // GIF读取失败，走Glide加载图片
                            loadImage(context, url, view, placeholderId, errorId);
                        }
                    }
                }

                @Override
                public void onError(DownloadInfo downloadInfo, int errorCode, String msg) {
                    // 下载异常，走Glide加载图片
                    loadImage(context, url, view, placeholderId, errorId);
                }
            });
        }
    }

    public static void loadWithGlide(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId).into(imageView);
    }
}
