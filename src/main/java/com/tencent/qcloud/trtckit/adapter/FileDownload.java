/*
 * Downloads a URL on a new background thread into a cache file under the external storage
 * "trtckit/bgm" folder, and reports the result through DownloadHandler on that same thread. If the
 * cache file already exists, it is reported as a success and nothing is fetched. If the static
 * downloading flag is set when a call runs, that call returns with no callback at all.
 * HTTPSTrustManager checks each certificate against the platform's default X509 trust manager. Its
 * allowAllSSL installs a TLS socket factory using that manager as the default for later
 * HttpsURLConnection instances.
 */
package com.tencent.qcloud.trtckit.adapter;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FileDownload {


    /**
     * Set while a transfer runs and cleared in the finally block, whether the transfer worked or
     * failed; it is static, so every call to fileDownload shares it.
     */
    public static boolean downloading = false;
    /**
     * Built once, when the class loads, from the external storage directory; APP_VOICE_PATH below
     * is derived from it at the same time.
     */
    public static String APP_PACKAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "trtckit";
    public static String APP_VOICE_PATH = APP_PACKAGE_PATH + File.separator + "bgm";

    public interface DownloadHandler {
        void downloadSuccess(File file);
        void downloadFail(String msg);
    }

    public static void fileDownload(final String url, DownloadHandler handler) {
        new Thread() {
            @Override
            public void run() {
                // The cache file name is the decimal String.hashCode of the URL, so it may start
                // with "-" when the hash is negative, and two URLs with the same hash map to the
                // same file.
                File file = new File(APP_VOICE_PATH + File.separator + url.hashCode());
                if (file.exists()) {
                    handler.downloadSuccess(file);
                    return;
                }
                // Checked after the cache lookup, so cached files are still reported while another
                // download is running; an uncached call arriving then gets neither success nor
                // failure.
                if (downloading) {
                    return ;
                }
                InputStream is = null;
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    // Set inside the try so the finally block resets it even if connecting throws.
                    downloading = true;
                    // getConnection has already connected, so a bad URL or an unreachable host
                    // throws here and goes to the catch block.
                    URLConnection urlConnection = getConnection(url);
                    is = urlConnection.getInputStream();
                    bis = new BufferedInputStream(is);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream; len is
                    // only the count filled on each pass.
                    while ((len = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    // Flushing before the success callback makes sure the buffered bytes reach the
                    // file stream before the handler sees the file; the streams are closed later,
                    // in finally.
                    bos.flush();
                    if (handler != null) {
                        handler.downloadSuccess(file);
                    }
                    System.out.println("下载文件完成");
                } catch (Exception e) {
                    // Removes a partial file, because the existence check above would otherwise
                    // report it as a finished download next time.
                    file.delete();
                    handler.downloadFail(e.getMessage());
                    e.printStackTrace();
                } finally {
                    downloading = false;
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                        if (bos != null) {
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * 获取链接
     */
    public static URLConnection getConnection(String urlStr) throws Exception {
        // Opens a connection for whatever protocol the URL names, asks for keep-alive and connects
        // before returning, so connection errors surface to the caller here; a malformed string
        // throws MalformedURLException.
        URL url = new URL(urlStr);
        URLConnection conn = url.openConnection();
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.connect();
        return conn;
    }


    public static class HTTPSTrustManager implements X509TrustManager {
        private static TrustManager[] trustManagers;
        private static final X509Certificate[] _AcceptedIssuers = new X509Certificate[]{};

        /**
         * Builds a new TrustManagerFactory on every call; init with a null KeyStore loads the
         * system's default trust store, and the first X509TrustManager it yields is used.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            platformTrustManager().checkClientTrusted(x509Certificates, s);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
            platformTrustManager().checkServerTrusted(x509Certificates, s);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                // If no platform manager can be obtained, the error is swallowed and the empty
                // shared array is returned.
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return _AcceptedIssuers;
            }
        }

        /**
         * The trustManagers array is created on the first call and reused, but each call builds a
         * new TLS context and replaces the process-wide default HTTPS socket factory.
         */
        public static void allowAllSSL() {
            SSLContext context = null;
            if (trustManagers == null) {
                trustManagers = new TrustManager[]{new HTTPSTrustManager()};
            }
            try {
                context = SSLContext.getInstance("TLS");
                context.init(null, trustManagers, new SecureRandom());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        }
    }


}
