/*
 * Launches either the full-screen or the splash player activity, passing the media URL and title
 * as intent extras under the two shared keys below.
 */
package cn.com.cyvonex.media.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.cyvonex.h5media.ui.SplashPlayerActivity;
import cn.com.cyvonex.media.ui.FullScreenPlayerActivity;

public class MediaUtils {
    // intent for player activity
    public final static String EXTRA_URL = "extra_url";
    public final static String EXTRA_TITLE = "extra_title";


    public static void startMedia(Context context,String url,String title) {
        // An empty or null URL, or a null context, makes the call do nothing; the title is passed
        // on even when it is null.
        if (!TextUtils.isEmpty(url) && null != context) {
            Intent intent = new Intent(context, FullScreenPlayerActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            context.startActivity(intent);
        }
    }

    /**
     * Same guard and extras as startMedia; only the target activity differs.
     */
    public static void startSplashMedia(Context context,String url,String title) {
        if (!TextUtils.isEmpty(url) && null != context) {
            Intent intent = new Intent(context, SplashPlayerActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            context.startActivity(intent);
        }
    }
}
