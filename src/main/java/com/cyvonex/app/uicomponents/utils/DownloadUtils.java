package com.cyvonex.app.uicomponents.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import download.DownloadEngine;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DownloadUtils {
    public static Map<String, DownloadEngine> downloaders = new HashMap<>();

    /**
     * 开始下载
     *
     * @param context             上下文
     * @param currentDownloadPath 文件所在目录
     * @param url                 下载链接
     * @param listener            下载的回调监听
     */
    public static void download(Context context, String currentDownloadPath, String url, DownloadCallback listener) {
        // Each download gets an engine of its own, kept by URL, so that a download started
        // meanwhile does not take its callback. Callback, init and directory are set on it here.
        DownloadEngine downloader = DownloadEngine.getInstance();
        downloaders.put(url, downloader);
        downloader.setCallback(listener);
        downloader.init(context, false);
        downloader.setDownloadDir(currentDownloadPath);
        // The file name is the URL-encoded URL, so "/" and ":" become escapes and each URL maps to
        // one flat file. ImageLoader looks the file up under the same name.
        downloader.startDownload(url, URLEncoder.encode(url));
    }


    /**
     * 停止下载
     */
    public static void cancelDownload(String url) {
        // Does nothing for an empty URL or a URL that no download has started.
        DownloadEngine downloader = downloaders.get(url);
        if (!TextUtils.isEmpty(url) && null != downloader) {
            downloader.pause(url);
        }
    }
}
