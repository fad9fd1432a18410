/*
 * Downloads a URL into a file under external storage through FileUtils, skipping names that
 * already exist. downfile opens the stream with getInputStream and passes it to write2SDFromInput.
 */
package com.cyvonex.sdk.falcon.ppt.filedownload;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader {

    private URL url = null;
    public FileUtils fileUtils;

    public HttpDownloader(){
        fileUtils = new FileUtils();
    }

    public String downfile(String urlStr, String path, String fileNmme, downloadStateCallBack callBack){
        Log.e("downloader",path+fileNmme);
        // An existing file also returns "", the same as a failed download.
        if(!fileUtils.isFileExist(path  + fileNmme)){

            InputStream input = null;
            File resultFile = null;
            try {
                input = getInputStream(urlStr);
                resultFile = fileUtils.write2SDFromInput(path , fileNmme , input);
            } catch (IOException e) {
                e.printStackTrace();
                // Only an IOException reaches onFail. A null result from the write returns ""
                // without calling it.
                callBack.onFail();
                return "";
            }

            if (resultFile == null) {
                return "";
            }
            return resultFile.getAbsolutePath();
        }else{
            return "";
        }
    }

    public InputStream getInputStream(String urlStr) throws IOException {
        InputStream in = null;
        HttpURLConnection urlConn = null;
        try {
            url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            in = urlConn.getInputStream();
        } catch (MalformedURLException e) {
            // A malformed URL yields null here. The write then fails on the null stream, and
            // downfile returns "".
            e.printStackTrace();
        }
        return in;
    }

    public interface downloadStateCallBack{
        void onFail();
    }

}
