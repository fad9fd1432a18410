/*
 * Loads a text asset, such as shader source, into a String through the application context held by
 * ApplactionProxy.
 */
package com.cyvonex.record.utils;

import android.content.res.Resources;

import com.cyvonex.record.comment.ApplactionProxy;

import java.io.InputStream;

public class OpenGlUtils {

    /**
     * 处理shander文件语句用
     * @param content 文件路径
     */
    public static String uRes(String content) {
        Resources res = ApplactionProxy.context.getResources();
        InputStream is;
        StringBuilder result = new StringBuilder();
        try {
            is = res.getAssets().open(content);
            int ch;
            byte[] buffer = new byte[1024];
            while (-1 != (ch = is.read(buffer))) {
                result.append(new String(buffer, 0, ch));
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, returns null instead of throwing, so callers
            // must check for null.
            return null;
        }
        // CRLF line endings become LF, so the text is the same however the file was saved.
        return result.toString().replaceAll("\\r\\n", "\n");
    }
}
