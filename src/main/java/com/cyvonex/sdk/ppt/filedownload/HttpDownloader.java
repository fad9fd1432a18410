/*
 * Fetches a URL over HttpURLConnection and writes the stream to path plus fileName through
 * FileUtils, returning the file's absolute path. An empty string means one of three things: the
 * file already existed, the write returned null, or an IOException occurred, and only the
 * IOException also calls onFail.
 */
package com.cyvonex.sdk.ppt.filedownload;

import com.cyvonex.sdk.falcon.ppt.filedownload.FileUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {
    private URL url = null;
    public FileUtils fileUtils = new FileUtils();

    public interface downloadStateCallBack {
        void onFail();
    }

    public String downfile(String param, String path, String fileName,downloadStateCallBack downloadStateCallBack) {
        //如果目标文件夹中不存在这个文件，则创建一个
        Log.e("lelesss",path+fileName);
        // An existing file is not read again, and its path is not returned; the caller receives ""
        // just as for a failure.
        if (fileUtils.isFileExist(path  + fileName)) {
            return "";
        } else {
            InputStream input = null;
            File file = null;
            try {
                input = getInputStream(param);
                file = fileUtils.write2SDFromInput(path, fileName, input);
            } catch (IOException e) {
                e.printStackTrace();
                // The callback is called without a null check, so callers must pass one.
                downloadStateCallBack.onFail();
                return "";
            }
            if (file == null) {
                return "";
            }
            return file.getAbsolutePath();
        }
    }

    public InputStream getInputStream(String param) throws IOException {
        InputStream input = null;
        HttpURLConnection url_con = null;
        try {
            // A malformed URL is caught here, and null is returned as the stream; the url field
            // keeps the last URL that was parsed.
            url = new URL(param);
            url_con = (HttpURLConnection) url.openConnection();
            input = url_con.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return input;
    }

}
